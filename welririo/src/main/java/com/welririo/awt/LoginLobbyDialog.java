package com.welririo.awt;

// a Dialog box which contains a LoginLobbyPanel
public class LoginLobbyDialog  extends java.awt.Dialog {
  private com.welririo.client.Client client;
  private LoginLobbyPanel loginLobbyPanel;
  private com.welririo.client.ClientAdapter clientAdapter;

  /** shows itself when a room is entered, hides when a room is exited */
  public LoginLobbyDialog( java.awt.Frame frame, String title, boolean modal,
                            LoginLobbyPanel loginLobbyPanel ) {
    super( frame, title, modal );
    this.setLayout( new java.awt.BorderLayout() );

    this.client = loginLobbyPanel.getClient();
    this.add( "North", loginLobbyPanel );
    // Starts the panel's login and lobby listeners as soon as the dialog is built.
    loginLobbyPanel.start();

    this.setSize( 500, 300 );
    this.validate();

    // Shows and raises the dialog on every enteredRoom, hides it on every exitedRoom.
    this.clientAdapter = new com.welririo.client.ClientAdapter() {
      public void enteredRoom( String roomName, int userLevel )
                      throws java.io.IOException {
        LoginLobbyDialog.this.show();
        LoginLobbyDialog.this.toFront();
      }
      public void exitedRoom( String roomName, int userLevel )
                      throws java.io.IOException {
        LoginLobbyDialog.this.hide();
      }
    };

    // add our adapter so we wakeup
    this.client.addMessageListener( this.clientAdapter, 1 );
  }

}
