/*
 * Builds a JSyn note that excites two low-pass filters with one short envelope and sums their
 * outputs. White noise drives the envelope player's amplitude, so each excitation is a noise burst
 * shaped by the envelope, and the note's amplitude port sets that noise level. A shared frequency
 * port tunes the first filter directly and the second at three times that value, while a shared Q
 * port feeds both resonances. setStage queues the envelope so each note on sounds a new burst.
 */
package com.welririo.drumbox;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.Filter_LowPass;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelope;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.WhiteNoise;

public class PingedFilter extends SynthNote
{
    EnvelopePlayer envPlay;
    SynthEnvelope envelope;
    WhiteNoise wtNoise;
    Filter_LowPass lowPass;
    public SynthDistributor Q;
    Filter_LowPass lowPass2;
    AddUnit add;
    MultiplyUnit mult;
    MultiplyUnit mult2;


    public PingedFilter()
    {
        this(Synth.getSharedContext());
    }

    public PingedFilter(SynthContext ctx)
    {
        super(ctx);
        // This distributor fans one frequency value out to lowPass.frequency and to the multiplier
        // for the second filter, so the two cutoffs stay in a fixed 1:3 ratio.
        frequency = new SynthDistributor(this, "frequency");
        add(envPlay = new EnvelopePlayer(ctx));
        // The ten values, read as duration and level pairs, give five frames.
        double[] data = { 
            0.0020337731333974047, 1.0, 0.003050659700096107, 0.675, 0.003050659700096107, 0.2625, 0.0034574143267755847, 0.1, 0.01635235649182739, 0,
        };
        envelope = new SynthEnvelope(ctx, data);
        envelope.setSustainLoop(-1, -1);
        envelope.setReleaseLoop(-1, -1);
        add(wtNoise = new WhiteNoise(ctx));
        add(lowPass = new Filter_LowPass(ctx));
        Q = new SynthDistributor(this, "Q");
        add(lowPass2 = new Filter_LowPass(ctx));
        add(add = new AddUnit(ctx));
        add(mult = new MultiplyUnit(ctx));
        add(mult2 = new MultiplyUnit(ctx));
        frequency.connect(lowPass.frequency);
        frequency.connect(mult.inputA);
        frequency.setup(0.0, 329.62850374278463, 3000.0);
        addPort(amplitude = wtNoise.amplitude, "amplitude");
        amplitude.setup(0.0, 0.5, 10.0);
        addPort(output = add.output, "output");
        envPlay.rate.set(0, 1.0);
        envPlay.output.connect(0, lowPass.input, 0);
        envPlay.output.connect(0, lowPass2.input, 0);
        // Noise on envPlay.amplitude multiplies the envelope sample by sample, so the filters
        // receive a noisy burst rather than a smooth envelope curve.
        wtNoise.output.connect(0, envPlay.amplitude, 0);
        lowPass.amplitude.set(0, 0.5555248260498047);
        // Both filters use the same 0.5555 output gain, and their sum on the add unit is the
        // note's output.
        lowPass.output.connect(0, add.inputA, 0);
        lowPass.output.connect(0, mult2.inputA, 0);
        Q.connect(lowPass.Q);
        Q.connect(lowPass2.Q);
        Q.setup(0.01, 100.0, 20.0);
        lowPass2.amplitude.set(0, 0.5555248260498047);
        lowPass2.output.connect(0, add.inputB, 0);
        lowPass2.output.connect(0, mult2.inputB, 0);
        // The second cutoff is frequency × 3: at the default 329.63 Hz it is about 988.9 Hz, and
        // at the 3000 Hz maximum it is 9000 Hz.
        mult.inputB.set(0, 3.0);
        mult.output.connect(0, lowPass2.frequency, 0);
    }

    /** Handle notes and rests.     */
    public void setStage(int id, int stage)
    {
        switch (stage)
        {
            case 0: // note on
                // Clearing first makes a retrigger restart from the envelope's first frame instead
                // of queueing behind frames still playing.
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
