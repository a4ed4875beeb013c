package com.welririo.awt;

// try to login, taking a string to pass to the server
// adapt to server responses
public class LoginPanel extends java.awt.Panel {
  private com.welririo.client.Client client;
  private java.awt.Button loginButton;
  private java.awt.TextField nameField;
  /**
   * Also the width of the name field in columns.
   */
  public static final int MAX_NAME_SIZE = 12;

  public LoginPanel( com.welririo.client.Client client ) {
    super();
    this.client = client;
    this.add( new java.awt.Label( "Enter your real name, or a handle." ) );
    java.awt.event.ActionListener loginListener =
      new java.awt.event.ActionListener() {
        public void actionPerformed ( java.awt.event.ActionEvent e ) {
          String name = nameField.getText();
          // truncate name if it is too long
          if ( name.length() > MAX_NAME_SIZE ) {
            // Only the text sent is cut to 12 characters; the field keeps what was typed.
            name = name.substring( 0, MAX_NAME_SIZE );
          }
          try {
            client.requestLogin( name );
          } catch ( java.io.IOException exc ) {
            exc.printStackTrace();
          }
        }
      };
    // generate a default name, in case the user is too damn lazy
    String name = "ur" + ((int)(1000 + Math.random()*8999.0));
    this.add( this.nameField = new java.awt.TextField( name, MAX_NAME_SIZE ) );
    this.nameField.addActionListener( loginListener );
    this.add( this.loginButton = new java.awt.Button( "Login" ) );
    this.loginButton.addActionListener( loginListener );
    this.validate();
  }
}
