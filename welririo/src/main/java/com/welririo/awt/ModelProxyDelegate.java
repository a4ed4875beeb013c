package com.welririo.awt;

// a panel delegate (of a control panel for the proxy) that allows
// the user to ``own'' the proxy, if they are able to, and then
// show the panel

public class ModelProxyDelegate extends java.awt.Panel {
  private com.welririo.client.ModelProxy modelProxy;
  private java.awt.Panel coDelegate;
  private java.awt.Label ownerLabel;
  private java.awt.Button ownButton;
  /**
   * Owner names are cut to 8 characters; with no owner the label shows 8 dashes.
   */
  private int maxNameCharacters = 8;

  /* Create a panel with an ``Own'' button that calls the
   *  modelProxy's ``requestLock'' operation.
   * When the modelProxy changes owners we show the new name,
   * and enable the ``coDelegate'' while the modelProxy is owned.
   */

  public ModelProxyDelegate( java.awt.Panel coDelegate,
                             com.welririo.client.ModelProxy modelProxy ) {
    this.coDelegate = coDelegate;
    this.modelProxy = modelProxy;
    // Set before the observer is added, so it shows whoever owns the proxy now.
    this.add( this.ownerLabel = new java.awt.Label( getDisplayName() ) );
    coDelegate.setEnabled( modelProxy.isOwned() );
    this.ownerLabel.setFont( new java.awt.Font( "Monospaced",
                                                java.awt.Font.PLAIN, 12 ) );
    this.add( this.ownButton = new java.awt.Button( "Own" ) );
    this.ownButton.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent event ) {
        // Only a request; the label and enabled states change when the observer is notified.
        modelProxy.requestLock();
      }
    } );
    // watch for modelProxy updates, and change our display appropriately
    this.modelProxy.addObserver( new java.util.Observer() {
      public void update( java.util.Observable o, Object arg ) {
        // modelProxy changed hands
        // change owner name, and enable/disable appropriately
        ownerLabel.setText( getDisplayName() );
        ownerLabel.invalidate();
        // Own is enabled only while the proxy has no owner; coDelegate only while it has one.
        ownButton.setEnabled( ! modelProxy.isOwned() );
        coDelegate.setEnabled( modelProxy.isOwned() );
        coDelegate.repaint();
      }
    } );
    this.invalidate();
  }

  /**
   * e.g. "Alexandria" gives "Alexandr"; a null owner gives "--------".
   */
  private String getDisplayName() {
    String result;
    String name = modelProxy.getOwnerName();
    if ( name == null ) {
      result = "";
      for ( int i = 0; i < maxNameCharacters; i++ ) {
        result += "-";
      }
    } else {
      if ( name.length() > maxNameCharacters ) {
        name = name.substring( 0, maxNameCharacters );
      }
      result = name;
    }
    return result;
  }

}
