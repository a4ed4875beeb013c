/*
 * Builds a plucked-string style feedback loop as a JSyn note. An envelope-shaped noise burst is
 * injected into an interpolating delay line, whose output is averaged by a two-tap filter, scaled
 * and fed back in. The loop length is the delay port plus a small, slow sine wobble, which bends
 * the pitch. The delay line's output is the note's output, and setStage queues the envelope to
 * start each pluck.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_1o1z;
import com.softsynth.jsyn.InterpolatingDelayUnit;
import com.softsynth.jsyn.MultiplyAddUnit;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.WhiteNoise;

public class PluckedGong extends SynthNote
{
    InterpolatingDelayUnit iDelay;
    MultiplyAddUnit multAdd;
    EnvelopePlayer envPlay;
    SynthEnvelope envelope;
    WhiteNoise wtNoise;
    public SynthInput delay;
    Filter_1o1z flt1o1z;
    SineOscillator sinOsc;
    AddUnit add2;

    public PluckedGong()
    {
        this(Synth.getSharedContext());
    }

    public PluckedGong(SynthContext ctx)
    {
        super(ctx);
        // The delay buffer holds 0.2 seconds, which bounds the loop length the delay input can
        // select.
        add(iDelay = new InterpolatingDelayUnit(ctx, 0.2));
        add(multAdd = new MultiplyAddUnit(ctx));
        add(envPlay = new EnvelopePlayer(ctx));
        // The eight values, read as duration and level pairs, give four frames.
        double[] data = { 
            0.0008695223247740188, 0.9875, 0.0027892427441821993, 0.5958333333333333, 0.003949555272816447, 0.225, 0.004347611623870096, 0,
        };
        envelope = new SynthEnvelope(ctx, data);
        envelope.setSustainLoop(-1, -1);
        envelope.setReleaseLoop(-1, -1);
        add(wtNoise = new WhiteNoise(ctx));
        add(flt1o1z = new Filter_1o1z(ctx));

        add(sinOsc = new SineOscillator(ctx));
        add(add2 = new AddUnit(ctx));
        iDelay.output.connect(0, flt1o1z.input, 0);
        // multAdd computes inputA × inputB + inputC, giving 0.9946 times the filtered loop signal
        // plus fresh noise, so each pass loses about 0.5 % and the tone decays.
        multAdd.inputA.set(0, 0.9946269989013672);
        multAdd.output.connect(0, iDelay.input, 0);
        envPlay.rate.set(0, 1.0);
        envPlay.output.connect(0, wtNoise.amplitude, 0);
        wtNoise.output.connect(0, multAdd.inputC, 0);
        addPort(delay = add2.inputA, "delay");
        delay.setup(0.0, 0.006097797862685366, 1.0);
        addPort(amplitude = envPlay.amplitude, "amplitude");
        amplitude.setup(0.0, 0.5, 1.0);
        // The output is tapped straight from the delay line, before the averaging filter.
        addPort(output = iDelay.output, "output");
        // Equal 0.5 taps average each sample with the previous one, damping high frequencies a
        // little more on every pass round the loop.
        flt1o1z.A0.set(0, 0.5);
        flt1o1z.A1.set(0, 0.5);
        flt1o1z.output.connect(0, multAdd.inputB, 0);
        // The delay time is the delay port plus this sine: with the defaults 0.006098 ± 0.001524
        // s, the loop length swings between about 0.004574 and 0.007622 s, 16.77 times a second.
        sinOsc.frequency.set(0, 16.77021598815918);
        sinOsc.phase.set(0, -0.04573219642043114);
        sinOsc.amplitude.set(0, 0.0015241731889545918);
        sinOsc.output.connect(0, add2.inputB, 0);
        add2.output.connect(0, iDelay.delay, 0);
    }

    /** Handle notes and rests.     */
    public void setStage(int id, int stage)
    {
        switch (stage)
        {
            case 0: // note on
                // Clearing before queueOn makes a new pluck restart the burst envelope from its
                // start instead of waiting behind pending frames.
                envPlay.envelopePort.clear(id);
                envPlay.envelopePort.queueOn(id, envelope);

                /* Start circuit because it may have auto-stopped. */
                start(id);
                break;
                
            case 1: // note off
                envPlay.envelopePort.queueOff(id, envelope);
                break;
        }
    }
}
