package com.welririo.awt;

/**
 * One cached room; toString is the Choice label that LobbyPanel parses and removes by.
 */
class RoomMenuItem {
  // max number of clients (e.g. users)
  // 0 or less means there is no limit
  public int maxClients;
  // number of clients (e.g. users)
  public int numClients;
  // name of the room
  public String name;

  RoomMenuItem( String name, int numClients, int maxClients ) {
    this.maxClients = maxClients;
    this.numClients = numClients;
    this.name = name;
  }

  void setNumClients( int numClients ) {
    this.numClients = numClients;
  }

  int getNumClients() {
    return this.numClients;
  }

  /**
   * e.g. "jammers (3)"; the join action relies on this exact format.
   */
  public String toString() {
    return this.name + " (" + this.numClients + ")";
  }
  
}
