package com.welririo.awt;

import com.welririo.client.MeetingSchedule;
import com.welririo.util.Meeting;

// display scheduled jams, and allow user to add possible times
public class ScheduleDialog extends java.awt.Dialog implements java.util.Observer {
  private java.awt.Button updateButton;
  private java.awt.Button joinButton;
  private java.awt.Button cancelButton;
  private java.awt.Label[] dayLabels;
  private CheckCountGrid checkGrid;
  /**
   * Set by update to the top of the hour after server time; null until update runs.
   */
  private java.util.Date currentHourStart;
  private int numDays = 7;
  private MeetingSchedule meetingSchedule;

  // number of hours displayed on grid
  private static final int HOURS_PER_DAY = 24;
  private static final int MILLIS_PER_HOUR = 60*60*1000;

  // current hour, the slot offset of the first displayed time
  private int currentHour = 0;

  private static final String[] DAY_NAMES =
                 { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

  public ScheduleDialog( java.awt.Frame frame, MeetingSchedule meetingSchedule ) {
    super( frame, "Meeting Schedule", false );

    this.meetingSchedule = meetingSchedule;
    meetingSchedule.addObserver( this );
    meetingSchedule.start();

    this.setSize( 800, 400 );
    this.setLayout( new java.awt.BorderLayout() );

    java.awt.Container p = new java.awt.Panel();
    p.setLayout( new java.awt.GridLayout( 0, 1 ) );
    this.add( "North", p );
    p.add( new java.awt.Label( "Numbers in grid show how many people plan to come back at that time." ) );
    p.add( new java.awt.Label( "Check the white box(es) of the time(s) when you plan to come back. Then hit OK" ) );
 
    this.add( "Center", this.buildGrid( HOURS_PER_DAY, numDays ) );

    java.awt.Container c = new java.awt.Panel();
    this.add( "South", c );
    c.add( this.joinButton = new java.awt.Button( "OK" ) );
    this.joinButton.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent event ) {
        try {
          // Checked boxes are sent before hiding; on IOException the dialog stays open.
          joinMeetings();
          hide();
        } catch ( java.io.IOException exc ) {
          System.err.println( "Caught exc" + exc );
        }
      }
    });
    c.add( this.cancelButton = new java.awt.Button( "Cancel" ) );
    this.cancelButton.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent event ) {
        hide();
      }
    });
    c.add( this.updateButton = new java.awt.Button( "Update" ) );
    this.updateButton.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed( java.awt.event.ActionEvent event ) {
        try {
          requestMeetingList();
        } catch ( java.io.IOException exc ) {
          System.err.println( "Caught exc" + exc );
        }
      }
    });

    this.validate();
  }


  java.awt.Panel buildGrid( int numHours, int nDays ) {
    int nCols = nDays + 1;
    int nRows = numHours + 1;
    java.awt.Panel p = new java.awt.Panel();
    p.setLayout( new java.awt.BorderLayout() );

    // add a first row with hours
    java.awt.Container p1 = new java.awt.Panel();
    p1.setLayout( new java.awt.GridLayout( 1,0 ) );
    p.add( "North", p1 );
    p1.add( new java.awt.Label( "Time" ) );
    for ( int i = 0; i < numHours; i++ ) {
      // Maps 0..23 to a 12-hour clock: 0 gives "12A", 9 gives "9AM", 13 gives "1PM", 23 gives
      // "11P".
      int n = ( ( i + 11 ) % 12 ) + 1;
      String str;
      if ( n < 10 ) {
        str = ( i < 12 ? "AM" : "PM" );
      } else {
        // Two-digit hours get a one-letter suffix to keep labels narrow.
        str = ( i < 12 ? "A" : "P" );
      }
      p1.add( new java.awt.Label( "" + n + str, java.awt.Label.RIGHT ) );
    }

    // add a first column with days
    java.awt.Container p2 = new java.awt.Panel();
    p2.setLayout( new java.awt.GridLayout( 0, 1 ) );
    p.add( "West", p2 );
    this.dayLabels = new java.awt.Label[nDays];
    for ( int i = 0; i < nDays; i++ ) {
      // Placeholder; update sets the real day names.
      this.dayLabels[i] = new java.awt.Label( "Mon", java.awt.Label.RIGHT );
      p2.add( this.dayLabels[i] );
    }

    this.checkGrid = new CheckCountGrid( nDays, numHours ) {
      public int getValue( int col, int row ) {
        return 0;
      }
    };
    this.checkGrid.setBackground( java.awt.Color.lightGray );

    p.add( "Center", this.checkGrid );
    return p;
  }

  // translate a slot number (e.g., a cell in a table) to a date
  java.util.Date slotToDate( int cellIndex ) {
    // Slot currentHour is currentHourStart, so slot 0 is midnight of that day; e.g. with
    // currentHour 15, slot 24 is midnight of the next day.
    long date = currentHourStart.getTime() + (cellIndex - currentHour)*MILLIS_PER_HOUR;
    return new java.util.Date( date );
  }

  int dateToSlot( java.util.Date date ) {
    // Inverse of slotToDate in whole hours; the division truncates toward zero.
    return (int) ( ( date.getTime() - currentHourStart.getTime() )
                        / MILLIS_PER_HOUR) + currentHour;
  }

  /** search through the checkboxes and add any dates with its box checked
   */
  void joinMeetings() throws java.io.IOException {
    // Each checked slot is sent as one meeting and unchecked right after, so a failure part way
    // leaves earlier slots cleared.
    for ( int i = 0; i < this.checkGrid.getNumElements(); i++ ) {
      if ( checkGrid.getState( i ) ) {
        java.util.Date date = slotToDate( i );
        meetingSchedule.joinMeeting( date );
        checkGrid.setState( i, false );
      }
    }
  }

  /** ask to get an updated schedule */
  public void requestMeetingList() throws java.io.IOException {
    this.meetingSchedule.requestMeetingList();
  }

  /** observable calls to update the panel after  request for meeting list */
  public void update( java.util.Observable o, Object arg ) {
    // get the current server time and the dates and the currentHour
    java.util.Date serverDate = meetingSchedule.getServerDate();
    // Hour and day fields use the default time zone.
    java.util.Calendar calendar = java.util.Calendar.getInstance();
    calendar.setTime( serverDate );
    // truncate the calendar to the hour of the server date
    calendar.set( java.util.Calendar.MINUTE, 0 );
    calendar.set( java.util.Calendar.SECOND, 0 );
    calendar.set( java.util.Calendar.MILLISECOND, 0 );
    // add 1 hour
    calendar.add( java.util.Calendar.HOUR, 1 );
    currentHour = calendar.get( java.util.Calendar.HOUR_OF_DAY );
    // set the current hour zero-time 
    currentHourStart = calendar.getTime();

    // enable the slots from the current hour on
    for ( int i = currentHour; i < this.checkGrid.getNumElements(); i++ ) {
      this.checkGrid.setEnabled( i, true );
    }

    // update the day labels for the first column
    int dayOfWeek = calendar.get( java.util.Calendar.DAY_OF_WEEK ) - 1;

    for ( int i = 0; i < numDays; i++ ) {
      String dayString = DAY_NAMES[ dayOfWeek % DAY_NAMES.length ];
      this.dayLabels[i].setText( dayString );
      dayOfWeek++;
    }

    // enumerate meetings, set our grid based on their date
    // as well as their count
    java.util.Enumeration meetingEnumerator = meetingSchedule.getSchedule().getMeetings();
    while ( meetingEnumerator.hasMoreElements() ) {
      Meeting meeting = (Meeting) meetingEnumerator.nextElement();
      java.util.Date meetingDate = meeting.getDate();
      int index = dateToSlot( meetingDate );
      checkGrid.setCount( index, meeting.getCount() );
    }
    this.repaint();
  }

  public boolean handleEvent( java.awt.Event event ) {
    switch ( event.id ) {
    // Closing the window only hides the dialog, so the lobby can show it again.
    case java.awt.Event.WINDOW_DESTROY:
      this.hide();
      break;
    }
    return super.handleEvent( event );
  }

}
