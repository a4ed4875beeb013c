package com.welririo.awt;

import com.welririo.client.MeetingSchedule;

// a panel to show a list of the "active" rooms
// the user can create a room which they then join
// the user can join an existing room
//
// registers a listener for lobby messages

public class LobbyPanel extends java.awt.Panel {
  private java.awt.Frame frame;
  private com.welririo.client.Client client;
  private com.welririo.client.ClientAdapter lobbyAdapter;
  private java.awt.Button newRoomButton;
  private java.awt.Button showSchedulerButton;
  private java.awt.Button joinRoomButton;
  private java.awt.Choice roomChoice;
  private java.awt.TextField roomNameField;
  private java.util.Hashtable rooms;
  private int maxClients;
  /**
   * Once this many joinable rooms are listed, creating another room is disabled.
   */
  private int maxNotFull = 10;
  private String[] suggestedNames = {"bonkers", "jammers", "clubweb", "area51",
                  "congress", "anthill", "cavern", "herenow"};

  private ScheduleDialog scheduler;

  public LobbyPanel( java.awt.Frame frame,
                     com.welririo.client.Client client, int maxClients ) {
    this.frame = frame;
    this.client = client;
    this.maxClients = maxClients;
    this.rooms = new java.util.Hashtable();
    this.setLayout( new java.awt.GridLayout( 0, 1 ) );

    // create a room button and field for its name
    java.awt.Container p1 = new java.awt.Panel();
    this.add( p1 );
    p1.add( this.newRoomButton = new java.awt.Button( "Create New Room" ) );
    p1.add( this.roomNameField = new java.awt.TextField( "bonkers", 20 ) );

    // choice of rooms, and join button
    java.awt.Container p2 = new java.awt.Panel();
    this.add( p2 );
    this.roomChoice = new java.awt.Choice();

    // action when user push "New Room" button (or hits <ret> )
    java.awt.event.ActionListener newRoomListener =
      new java.awt.event.ActionListener() {
        public void actionPerformed ( java.awt.event.ActionEvent e ) {
          try {
            // attempt to create and join a new room of this name
            client.joinNewRoom( roomNameField.getText(), maxClients, 0 );
            // The panel stays disabled until enteredRoom or deniedRoom re-enables it.
            setEnabled( false );
          } catch ( java.io.IOException exc ) {
            exc.printStackTrace();
          }
        }
      };
    this.newRoomButton.addActionListener( newRoomListener );
    this.roomNameField.addActionListener( newRoomListener );

    p2.add( this.joinRoomButton = new java.awt.Button( "Join Existing Room" ) );
    // Stays disabled until addedRoom lists at least one joinable room.
    this.joinRoomButton.setEnabled( false );
    this.joinRoomButton.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed ( java.awt.event.ActionEvent e ) {
          try {
            // join the room named by whatever is selected the Choice
            // we strip off the count of users currently in the room
            String str = roomChoice.getSelectedItem();
            int start = str.indexOf( '(' );
            // Entries look like "jammers (3)"; start-1 also drops the space before the '(' so only
            // the room name is sent.
            client.joinRoom( str.substring( 0, start-1 ), maxClients, 0 );
            setEnabled( false );
          } catch ( java.io.IOException exc ) {
            exc.printStackTrace();
          }
        }
    } );
    p2.add( this.roomChoice );

    this.add( new java.awt.Label( "Existing rooms show (current_number_of_people). Max is ("
                + maxClients + ")" ) );
    this.add( new java.awt.Label( "If noone else is logged in, then you can look at the schedule." ) );
    this.add( new java.awt.Label( "It shows when other people plan to come back." ) );
    // The schedule dialog is built once and shown again on every button press.
    MeetingSchedule meetingSchedule = new MeetingSchedule( this.client );
    this.scheduler = new ScheduleDialog( frame, meetingSchedule );
    this.add( this.showSchedulerButton = new java.awt.Button( "Show Schedule" ) );
    this.showSchedulerButton.addActionListener( new java.awt.event.ActionListener() {
        public void actionPerformed( java.awt.event.ActionEvent event ) {
          scheduler.show();
          try {
            // The grid is filled in later, when ScheduleDialog.update is notified.
            scheduler.requestMeetingList();
          } catch ( java.io.IOException exc ) {
            System.err.println( "Caught exc" + exc );
          }
        }
    } );
    
    // create a client adapter for the lobby
    this.lobbyAdapter = new com.welririo.client.ClientAdapter() {

      // Entering a room resets the cached rooms and controls, then asks for a fresh room list.
      public void enteredRoom( String roomName, int userLevel )
                      throws java.io.IOException {
          roomChoice.removeAll();
          rooms.clear();
          newRoomButton.setEnabled( true );
          roomNameField.setEnabled( true );
          joinRoomButton.setEnabled( false );
          setEnabled( true );
          client.requestRoomList();
      }

      // The Choice changed size, so layout is redone from the outermost container down.
      private void repaintRoomMenu() {
        roomChoice.invalidate();
        repaint();
        getTopParent().validate();
        getParent().validate();
        getToolkit().sync();
      }
        
      public void addedRoom( String roomName, int numClients, int maxClients ) {
        // create an entry to add to the room Menu
        RoomMenuItem item = new RoomMenuItem( roomName, numClients, maxClients );
        // Full rooms are cached too, so suggestUniqueName skips their names and deletedRoom can
        // find them.
        rooms.put( roomName, item );
        // Only rooms with space left, or with no limit (maxClients <= 0), are offered in the
        // Choice.
        if ( numClients < maxClients || maxClients <= 0 ) {
          roomChoice.addItem( item.toString() );
          // may need to enable the ``join'' button
          int nItems = roomChoice.getItemCount();
          // Enable join on the change from zero to one listed room.
          if ( nItems == 1 ) {
            joinRoomButton.setEnabled( true );
          }
          // may need to disable the ``new'' button
          if ( nItems >= maxNotFull ) {
            newRoomButton.setEnabled( false );
            roomNameField.setEnabled( false );
          }
          repaintRoomMenu();
        }
        // if the current roomname is equal to the roomname we just created
        // then we need to ``suggest'' a new name
        if ( roomNameField.getText().equals( roomName ) ) {
          // The suggested name was just taken, so pick another.
          suggestUniqueName();
        }
      }

      public void updatedRoom( String roomName, int numClients, int maxClients ) {
        // if the roomName is in our cache, then remove it, and add new one
        deletedRoom( roomName );
        addedRoom( roomName, numClients, maxClients );
      }

      public void deletedRoom( String roomName ) {
        // does this room name correspond to a roomMenuItem we were
        // displaying ?
        RoomMenuItem item = (RoomMenuItem) rooms.get( roomName );
        if ( item != null ) {
          rooms.remove( roomName );
          try {
            roomChoice.remove( item.toString() );
            // may need to disable the ``join'' button
            int nItems = roomChoice.getItemCount();
            if ( nItems == 0 ) {
              joinRoomButton.setEnabled( false );
            }
            // may need to enable the ``new'' button
            if ( nItems < maxNotFull ) {
              newRoomButton.setEnabled( true );
              roomNameField.setEnabled( true );
            }
            repaintRoomMenu();
          } catch ( IllegalArgumentException exc ) {
            // ignore the error
          }
        }
      }

      // the client side of the lobby panel performs the steps
      // after an ``deny'' acknowledgement
      public void deniedRoom( String roomName ) {
        WarningDialog dialog = 
          new WarningDialog( frame, "Request to join \"" + roomName + "\""
                                  + " denied. Name not unique or room full.",
                                  "OK" );
        dialog.show();
        // Re-enabled so the user can try another name or room.
        setEnabled( true );
      }

    };
  }

  /** find a name for the default new room */
  public void suggestUniqueName() {
    // Used when every suggested name is already a known room.
    String name = "changeMe";
    for ( int i = 0; i < suggestedNames.length; i++ ) {
      if ( rooms.get( suggestedNames[i] ) == null ) {
        name = suggestedNames[i];
        break;
      }
    }
    this.roomNameField.setText( name );
  }

  public void setMaxNotFull( int maxNumber ) {
    this.maxNotFull = maxNumber;
  }

  public int getMaxNotFull() {
    return this.maxNotFull;
  }

  public void start() {
    // Stopping first means repeated start calls leave a single registration.
    this.stop();
    // The level must match the one used in stop.
    this.client.addMessageListener( this.lobbyAdapter, 1 );
  }

  public void stop() {
    this.client.removeMessageListener( this.lobbyAdapter, 1 );
  }

  /**
   * Walks up to the outermost container; returns this panel if it has no parent.
   */
  java.awt.Component getTopParent() {
    java.awt.Component child = this;
    java.awt.Container container = (java.awt.Container) child;
    while ( ( child = container.getParent() ) != null ) {
      container = (java.awt.Container) child;
    }
    return container;
  }

}
