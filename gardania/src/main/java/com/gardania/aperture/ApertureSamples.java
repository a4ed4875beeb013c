package com.gardania.aperture;

import com.softsynth.jsyn.SynthTable;

/**
	Manage loading samples.
*/
public class ApertureSamples implements Runnable {
	public static final String[] names = {
		"/tin_can22s.aiff", "/sine_hi22s.aiff",
		"/jb_whisper22s.aiff", "/sine_lo22s.aiff",
		"/strap_screw22s.aiff", "/guirofast.aiff",
		"/glassbang22s.aiff", "/glassplast22s.aiff",
		"/marbledrop22s.aiff", "/marbles22s.aiff"};
		public SynthTable[] tables;
		public int numTables;
		boolean go;
		Thread thread;

		public void run() {
			int numSources = names.length;

			numTables = 0;
			tables = new SynthTable[numSources];
			// go is checked before each file, so stop() ends loading after the current file.
			for (int i = 0; (i < numSources) && go; i++) {
				System.out.println("Load " + names[i]);
				tables[i] = new SynthTableFromFile(names[i]);
				// The count is raised before notifyAll, so a waiter sees it. Entries 0 to
				// numTables-1 are always loaded.
				numTables++;
				synchronized(this) {
					this.notifyAll();
				}
			}
		}
		
		public void start() {
			thread = new Thread(this);
			go = true;
			thread.start();
		}

		public void stop() {
			go = false;
		}


		public void delete() {
			// Waits for the loading thread, which ends after its current file once stop() ran, so
			// every table it loaded is freed. The count then goes back to zero.
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
			for (int i = 0; i < numTables; i++) {
				tables[i].delete();
			}
			numTables = 0;
		}
}
