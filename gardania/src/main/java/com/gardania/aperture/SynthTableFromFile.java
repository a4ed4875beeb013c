/*
 * Loads a sound resource found relative to this class, picks an AIFF or WAV decoder from the file
 * name's suffix, and decodes it into 16-bit samples. If decoding produced data, the table is sized
 * to that sample count and filled with it. Errors are reported through SynthAlert.showError and
 * never rethrown, so a failed load leaves the table unallocated.
 */
package com.gardania.aperture;

import com.softsynth.jsyn.SynthAlert;
import com.softsynth.jsyn.SynthSample;
import com.softsynth.jsyn.SynthSampleAIFF;
import com.softsynth.jsyn.SynthSampleWAV;
import com.softsynth.jsyn.SynthTable;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Initialize a SynthTable with data from a sound file.
 */
public class SynthTableFromFile extends SynthTable {
	/**
	 * Construct table from sound file.
	 * 
	 * @param fileName audio file for data
	 */
	public SynthTableFromFile(String fileName) {
		// Stays null on any failure or unknown suffix, and the check before allocate relies on
		// that.
		short sdata[] = null;
		try {

			try {
				// getResourceAsStream returns null rather than throwing when nothing is found,
				// hence the explicit throw.
				InputStream stream = SynthTableFromFile.class.getResourceAsStream(fileName);
				if (stream == null) {
					throw new FileNotFoundException("Could not load resource = " + fileName);
				}
				BufferedInputStream bufferedStream  = new BufferedInputStream(stream);
				try {
					// The format is chosen from the file name alone, not from the stream's
					// contents.
					switch (SynthSample.getFileType(fileName)) {
					case SynthSample.AIFF:
						SynthSampleAIFF myAIFF = new SynthSampleAIFF();
						sdata = myAIFF.loadShorts(bufferedStream, true);
						break;
					case SynthSample.WAV:
						SynthSampleWAV myWAV = new SynthSampleWAV();
						sdata = myWAV.loadShorts(bufferedStream, true);
						break;
					default:
						SynthAlert.showError("Unrecognized sample file suffix.");
						break;
					}
				} catch (IOException e) {
					SynthAlert.showError(e);
				} finally {
					// Closing in finally releases the stream even when decoding fails; an
					// IOException from close itself falls to the outer catch.
					bufferedStream.close();
				}
			} catch (FileNotFoundException e) {
				SynthAlert.showError(e);
			} catch (SecurityException e) {
				SynthAlert.showError(e);
			}

			if (sdata != null) {
				// Allocating first gives the table exactly one frame per decoded sample before
				// they are written.
				allocate(sdata.length);
				write(sdata);
			}

		} catch (Exception e) {
			SynthAlert.showError("Error in SynthTableFromFile = " + e);
		}
	}
}
