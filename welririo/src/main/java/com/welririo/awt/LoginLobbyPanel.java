package com.welririo.awt;

// A panel that allows a user to log in, and then ``join'' a lobby (room).
// Manages remove/add of a login panel, with a lobby panel.

public class LoginLobbyPanel extends java.awt.Panel {
  private com.welririo.client.Client client;
  private com.welririo.client.ClientAdapter loginAdapter;
  private com.welririo.client.ClientAdapter lobbyAdapter;

  private LoginPanel loginPanel;
  private LobbyPanel lobbyPanel;
  private String lobbyName;

  /** lobby panel allows ``max clients'' to join a room */
  public LoginLobbyPanel( java.awt.Frame frame,
                          com.welririo.client.Client client,
                          String lobbyName, int maxClients ) {
    this.client = client;
    this.lobbyName = lobbyName;

    this.setLayout( new java.awt.BorderLayout() );
    java.awt.Label label = new java.awt.Label( "WelriRio Login",
                                               java.awt.Label.CENTER );
    label.setFont( new java.awt.Font( "Serif", java.awt.Font.BOLD, 18 ) );
    this.add( "North", label );
    this.add( "Center",
          this.loginPanel = new LoginPanel( this.client ) );
    // Created now but added only on the first enteredRoom, replacing the login panel.
    this.lobbyPanel = new LobbyPanel( frame, this.client, maxClients );

    // create a ClientAdapter for the login Panel
    this.loginAdapter = new com.welririo.client.ClientAdapter() {
      public void grantedLogin( int userLevel ) throws java.io.IOException {
        // The login panel is removed as soon as login is granted, before the lobby is joined.
        LoginLobbyPanel.this.remove( loginPanel );
        // join the ``lobby'' room
        client.joinRoom( lobbyName );
      }
    };

    // create client adapter for the lobbyPanel
    this.lobbyAdapter = new com.welririo.client.ClientAdapter() {
      public void enteredRoom( String roomName, int userLevel )
                      throws java.io.IOException {
        // Repeated enteredRoom events must not add the lobby panel a second time.
        if ( ! isAncestorOf( lobbyPanel ) ) {
          LoginLobbyPanel.this.add( "Center", lobbyPanel );
          // Re-lays out this container so the newly added lobby panel appears.
          syncContainer();
        }
      }
      public void exitedRoom( String roomName, int userLevel )
                      throws java.io.IOException {
        // Removed on exit; the next enteredRoom adds it back.
        LoginLobbyPanel.this.remove( lobbyPanel );
      }
    };

  }

  private void syncContainer() {
    ContainerHack.syncContainer( this );
  }

  public com.welririo.client.Client getClient() {
    return this.client;
  }

  public void start() {
    // Stopping first keeps repeated start calls from registering each listener twice.
    this.stop();
    this.lobbyPanel.start();
    // listen for the login reply at the server level
    this.client.addMessageListener( this.loginAdapter, 0 );
    // add our adapter so we wakeup
    this.client.addMessageListener( this.lobbyAdapter, 1 );
  }

  /**
   * Levels must match those used in start: 0 for login, 1 for the lobby.
   */
  public void stop() {
    this.lobbyPanel.stop();
    this.client.removeMessageListener( this.loginAdapter, 0 );
    this.client.removeMessageListener( this.lobbyAdapter, 1 );
  }

}
