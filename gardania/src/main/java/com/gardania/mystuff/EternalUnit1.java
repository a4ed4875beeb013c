/*
 * Builds a stereo grain voice as a JSyn note from unit generators. An impulse oscillator triggers
 * a parabolic envelope, which passes its trigger on to a second one, and each envelope sets the
 * amplitude of its own sine oscillator. Each sine's frequency is fundFreq times a ratio input,
 * each sine is panned by its own sine LFO, and two adders sum the left parts and the right parts
 * into outputL and outputR. An envelope player scales both envelopes, and the public fields are
 * ports that other code sets or reads by name.
 */
package com.gardania.mystuff;

import com.softsynth.jsyn.AddUnit;
import com.softsynth.jsyn.EnvelopePlayer;
import com.softsynth.jsyn.ImpulseOscillator;
import com.softsynth.jsyn.MultiplyUnit;
import com.softsynth.jsyn.PanUnit;
import com.softsynth.jsyn.ParabolicEnvelope;
import com.softsynth.jsyn.SineOscillator;
import com.softsynth.jsyn.Synth;
import com.softsynth.jsyn.SynthContext;
import com.softsynth.jsyn.SynthDistributor;
import com.softsynth.jsyn.SynthEnvelopeQueue;
import com.softsynth.jsyn.SynthInput;
import com.softsynth.jsyn.SynthNote;
import com.softsynth.jsyn.SynthOutput;
import com.softsynth.jsyn.SynthVariable;

public class EternalUnit1 extends SynthNote
{
    ParabolicEnvelope prblEnv;
    ImpulseOscillator impOsc;
    SineOscillator sinOsc;
    SineOscillator sinOsc2;
    ParabolicEnvelope prblEnv2;
    MultiplyUnit mult;
    MultiplyUnit mult2;
    SineOscillator sinOsc3;
    PanUnit pan;
    PanUnit pan2;
    SineOscillator sinOsc4;
    AddUnit add;
    AddUnit add2;
    EnvelopePlayer envPlay;
    /**
     * A distributor, so one fundFreq value reaches both multipliers.
     */
    public SynthDistributor fundFreq;
    public SynthInput ratioNumerator;
    public SynthInput ratioDenominator;
    public SynthDistributor panLfoFreq;
    public SynthVariable panLfoPhs;
    public SynthInput grainTrgFreq;
    public SynthInput grainFreqA;
    public SynthInput grainFreqB;
    public SynthOutput outputL;
    public SynthOutput outputR;
    public SynthEnvelopeQueue envelopePort;
    
    public EternalUnit1()
    {
        this(Synth.getSharedContext());
    }
    
    public EternalUnit1(SynthContext synthContext)
    {
        super(synthContext);
        add(prblEnv = new ParabolicEnvelope(synthContext));
        add(impOsc = new ImpulseOscillator(synthContext));
        add(sinOsc = new SineOscillator(synthContext));
        add(sinOsc2 = new SineOscillator(synthContext));
        add(prblEnv2 = new ParabolicEnvelope(synthContext));
        add(mult = new MultiplyUnit(synthContext));
        add(mult2 = new MultiplyUnit(synthContext));
        add(sinOsc3 = new SineOscillator(synthContext));
        add(pan = new PanUnit(synthContext));
        add(pan2 = new PanUnit(synthContext));
        add(sinOsc4 = new SineOscillator(synthContext));
        add(add = new AddUnit(synthContext));
        add(add2 = new AddUnit(synthContext));
        add(envPlay = new EnvelopePlayer(synthContext));
        
        // Made before the wiring, since the connect calls below fan each distributor out to two
        // inputs.
        fundFreq = new SynthDistributor(this,"fundFreq");
        panLfoFreq = new SynthDistributor(this,"panLfoFreq");
        
        prblEnv.triggerPass.connect( prblEnv2.triggerInput );
        prblEnv.output.connect( sinOsc.amplitude );
        impOsc.phase.set(0 , -0.15494567155838013 );
        impOsc.amplitude.set(0 , 0.999969482421875 );
        // Impulses retrigger the first envelope, whose trigger pass also fires the second, at the
        // rate grainTrgFreq sets.
        impOsc.output.connect( prblEnv.triggerInput );
        sinOsc.phase.set(0 , 0.20288923382759094 );
        sinOsc.output.connect( pan.input );
        sinOsc2.phase.set(0 , 0.7471045255661011 );
        sinOsc2.output.connect( pan2.input );
        prblEnv2.output.connect( sinOsc2.amplitude );
        // sinOsc frequency is fundFreq times ratioNumerator, and sinOsc2 below is fundFreq times
        // ratioDenominator; both multiply, so the defaults 40 and 5 give 200 for each.
        mult.output.connect( sinOsc.frequency );
        mult2.output.connect( sinOsc2.frequency );
        sinOsc3.phase.set(0 , 0.13595683872699738 );
        sinOsc3.amplitude.set(0 , 0.999969482421875 );
        sinOsc3.output.connect( pan.pan );
        pan.output.connect( add.inputA );
        // Part 0 of each pan output feeds add (left) and part 1 feeds add2 (right), so outputL and
        // outputR each mix both grains.
        pan.output.connect( 1 , add2.inputA , 0 );
        pan2.output.connect( add.inputB );
        pan2.output.connect( 1 , add2.inputB , 0 );
        sinOsc4.amplitude.set(0 , 0.999969482421875 );
        sinOsc4.output.connect( pan2.pan );
        envPlay.rate.set(0 , 1.0 );
        envPlay.amplitude.set(0 , 0.3 );
        envPlay.output.connect( prblEnv2.amplitude );
        // Both envelope amplitudes follow the envelope player, whose level is 0.3 and rate 1, so
        // envelopes queued on envelopePort shape the loudness of every grain.
        envPlay.output.connect( prblEnv.amplitude );
        fundFreq.connect( mult.inputA );
        fundFreq.connect( mult2.inputA );
        // JSyn setup takes minimum, default and maximum, here 0.001, 40 and 100.
        fundFreq.setup( 0.001 , 40.0 , 100.0 );
        ratioNumerator = mult.inputB;
        addPort( ratioNumerator , "ratioNumerator" );
        ratioNumerator.setup( 1.0 , 5.0 , 128.0 );
        ratioDenominator = mult2.inputB;
        addPort( ratioDenominator , "ratioDenominator" );
        ratioDenominator.setup( 1.0 , 5.0 , 128.0 );
        panLfoFreq.connect( sinOsc3.frequency );
        panLfoFreq.connect( sinOsc4.frequency );
        panLfoFreq.setup( 0.0 , 0.5 , 100.0 );
        panLfoPhs = sinOsc4.phase;
        addPort( panLfoPhs , "panLfoPhs" );
        // Only sinOsc4's phase is exposed, so panLfoPhs offsets the second pan LFO from the first,
        // which keeps its fixed phase.
        panLfoPhs.setup( 0.0 , 180.0 , 360.0 );
        grainTrgFreq = impOsc.frequency;
        addPort( grainTrgFreq , "grainTrgFreq" );
        grainTrgFreq.setup( 0.0 , 10.0 , 100.0 );
        grainFreqA = prblEnv.frequency;
        addPort( grainFreqA , "grainFreqA" );
        grainFreqA.setup( 0.001 , 1.1 , 100.0 );
        grainFreqB = prblEnv2.frequency;
        addPort( grainFreqB , "grainFreqB" );
        grainFreqB.setup( 0.001 , 1.0 , 100.0 );
        outputL = add.output;
        addPort( outputL , "outputL" );
        outputR = add2.output;
        addPort( outputR , "outputR" );
        envelopePort = envPlay.envelopePort;
        addPort( envelopePort , "envelopePort" );
    }
    
    public void setStage(int time, int stage)
    {
        // Only stage 0 is handled, starting the note at the given time; other stages do nothing.
        switch (stage)
        {
            case 0:
                start(time);
                break;
        }
    }
}
