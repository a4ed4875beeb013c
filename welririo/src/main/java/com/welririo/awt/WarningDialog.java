/*
 * Shows a message in a modal dialog, centered above a single button whose press hides the dialog.
 */
package com.welririo.awt;

public class WarningDialog extends java.awt.Dialog {
  java.awt.Label msgLabel;
  java.awt.Button button;

  public WarningDialog( java.awt.Frame frame, String msg, String button ) {
    // Modal, so a caller's show() blocks until the dialog is hidden.
    super( frame, "WelriRio Message", true );
    this.setLayout( new java.awt.BorderLayout() );
    this.resize( 400, 150 );
    this.msgLabel = new java.awt.Label( msg, java.awt.Label.CENTER );
    this.add( "Center", this.msgLabel );
    java.awt.Container p = new java.awt.Panel();
    this.add( "South", p );
    p.add( this.button = new java.awt.Button( button ) );
    this.button.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent event ) {
        // Hiding returns control to the caller of show(), such as deniedRoom.
        hide();
      }
    });
  }

}
