package com.welririo.drumbox;

import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.util.StreamRecorder;
import com.softsynth.jsyn.util.WAVFileWriter;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

class WAVRecorder
{
	StreamRecorder recorder;
	OutputStream outStream;
	WAVFileWriter waveWriter;
	public SynthInput input;

	static final int FRAMES_PER_BUFFER = 8192;

	RandomAccessFile file;

/** Open the recording streams and write the WAV header. */
void open( String fileName, int numChannels, int sampleRate)
{
	try
	{
		// Opened read-write so fixSizes() can rewrite the header after recording.
		file = new RandomAccessFile( fileName, "rw" );
		waveWriter = new WAVFileWriter( file );
		outStream = new BufferedOutputStream( waveWriter );

		System.out.println("Recording to file " + fileName );
		waveWriter.writeHeader( numChannels, sampleRate );

		recorder = new StreamRecorder( outStream, FRAMES_PER_BUFFER, 4, numChannels );
		input = recorder.input;
	}
	catch( java.io.IOException e )
	{
		// On failure recorder stays null, so start() and stop() do nothing.
		System.err.println( e );
	}
	catch( SecurityException se )
	{
		System.err.println( se );
	}
}

/** Start recording. */
void start()
{
	if( recorder != null ) recorder.start( Synth.getTickCount() );
}

/** Stop recording. */
void stop()
{
	if( recorder != null ) recorder.stop( Synth.getTickCount() );
}

/** Fix up header and close recording. */
void close()
{
	try
	{
		if (outStream != null)
		{
			// Buffered samples must reach the file before the sizes are patched; the second flush
			// pushes out the header rewrite. The file is closed even when that fails.
			try
			{
				outStream.flush();
				waveWriter.fixSizes();
				outStream.flush();
				outStream.close();
			}
			finally
			{
				file.close();
			}
		}
	}
	catch( java.io.IOException e )
	{
		System.err.println( e );
	}
	catch( SecurityException se )
	{
		System.err.println( se );
	}
}

}
