/*
 * Builds a JSyn note in which white noise scaled to 5644 drives the frequency of a sine
 * oscillator. The sine feeds a feedback loop through a 0.01 second delay, and the loop's signal
 * passes through a high-pass filter whose output is the note's output. One envelope player scales
 * both the sine and the filter output, so setStage only has to queue that one envelope to sound
 * and release the note.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.DelayUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_HighPass;
import com.softsynth.jsyn.MultiplyAddUnit;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.WhiteNoise;

public class OpenHat extends SynthNote
{
    SineOscillator sinOsc;
    WhiteNoise wtNoise;
    SynthEnvelope envelope;
    EnvelopePlayer envPlay;
    MultiplyUnit mult3;
    Filter_HighPass highPass;
    MultiplyAddUnit multAdd;
    DelayUnit delay;
    
    
    public OpenHat()
    {
        this(Synth.getSharedContext());
    }

    public OpenHat(SynthContext ctx)
    {
        super(ctx);
        add(sinOsc = new SineOscillator(ctx));
        add(wtNoise = new WhiteNoise(ctx));
        // SynthEnvelope reads this table as pairs of duration and level, so these ten values form
        // five frames.
        double[] data = { 
            0.006769661912165726, 1.0, 0.2551896018272316, 0.4083333333333333, 0.10296224410097932,
            0.22083333333333333, 0.2795352542042778, 0.09166666666666666, 0.5, 0.0,
        };
        envelope = new SynthEnvelope(ctx, data);
        // Setting both loops to -1 leaves the envelope with no sustain or release loop.
        envelope.setSustainLoop(-1, -1);
        envelope.setReleaseLoop(-1, -1);
        add(envPlay = new EnvelopePlayer(ctx));
        add(mult3 = new MultiplyUnit(ctx));
        add(highPass = new Filter_HighPass(ctx));
        add(multAdd = new MultiplyAddUnit(ctx));
        add(delay = new DelayUnit(ctx, 0.01));
        sinOsc.phase.set(0, 0.9766579270362854);
        sinOsc.output.connect(0, multAdd.inputC, 0);
        wtNoise.amplitude.set(0, 5644.0);
        // Noise drives the sine frequency directly, so the pitch jumps randomly within about ±5644
        // Hz from sample to sample.
        wtNoise.output.connect(0, sinOsc.frequency, 0);
        envPlay.rate.set(0, 1.0);
        envPlay.output.connect(0, sinOsc.amplitude, 0);
        envPlay.output.connect(0, highPass.amplitude, 0);
        mult3.inputA.set(0, 0.7705000042915344);
        mult3.inputB.set(0, 5644.0);
        // The high-pass cutoff is the constant product 0.7705 × 5644 ≈ 4349 Hz; changing either
        // input moves the cutoff.
        mult3.output.connect(0, highPass.frequency, 0);
        highPass.Q.set(0, 5.175000190734863);
        addPort(amplitude = envPlay.amplitude, "amplitude");
        amplitude.setup(0.0, 0.5, 1.0);
        addPort(output = highPass.output, "output");
        // multAdd computes inputA × inputB + inputC, so with the delay output on inputA each
        // sample adds 0.4825 of the signal from 0.01 seconds earlier to the current sine sample; a
        // gain below 1 keeps the echoes decaying.
        multAdd.inputB.set(0, 0.48249998688697815);
        multAdd.output.connect(0, highPass.input, 0);
        multAdd.output.connect(0, delay.input, 0);
        delay.output.connect(0, multAdd.inputA, 0);
    }

    @Override
    public void setStage(int id, int stage)
    {
        switch (stage)
        {
            case 0: // note on
                envPlay.envelopePort.clear(id);
                // Clearing first makes a retrigger restart at frame 0 instead of following frames
                // still pending; this then queues every frame from 0 to getNumFrames.
                envPlay.envelopePort.queue(id, envelope, 0, envelope.getNumFrames(), 16);
                start(id);
                break;
                
            case 1: // note off
                envPlay.envelopePort.queueOff(id, envelope, true);
                break;
        }
    }
}
