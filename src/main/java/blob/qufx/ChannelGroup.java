/*
 * A rack of six effect chains for one project session, with 96 ports. The constructor creates one
 * global delay-speed preference and registers it with the session controller. It then builds one
 * ProcessorChain per slot and sends each chain's two outputs to the pre and post points of its own
 * FX return track. createSlot later exposes those same inputs and outputs through a ParamSlot.
 */
package blob.qufx;

import blob.sqrack.SqEffectChain;
import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.modules5.DelayEffect;
import blob.mixer14.Channel;
import blob.prefs.FloatPref;
import blob.preset2.StaticLabels;
import blob.quconfig.Qu5Config;
import blob.rack2.Rack;
import blob.mixer.session.ProjectSession;
import blob.track.Track;

public final class ChannelGroup extends Rack<SqEffectChain> {
    private final MixerBase<?> context;
    /** The global delay speed, shared by the six chains. */
    private final FloatPref speed;

    public ChannelGroup(ProjectSession session) {
        this.context = session;
        // session.model must be a Qu5Config, or this cast throws ClassCastException; the same cast
        // is repeated for fxSendType inside the loop.
        Channel fxReturn = ((Qu5Config) session.model).fxReturnType;
        this.ports = newPorts(96);
        // One instance is passed to all six chains, so changing it changes the delay speed of
        // every chain at once.
        this.speed = new FloatPref(session.getController(), StaticLabels.defaultLabels().getDelayCode(), 100.0f, new DelayEffect.DelayTimeParam("Global"), 2);
        session.getController().addHandler(this.speed);
        this.initModules(6);
        this.banks = new SqEffectChain[6];

        for (int i = 0; i < 6; ++i) {
            // Index and position are both i, and each chain gets the same FX send and FX return
            // channel blocks.
            this.banks[i] = new ProcessorChain(this, i, i, session, session.engine, this.speed, ((Qu5Config) session.model).fxSendType, fxReturn);
        }

        // Each chain feeds the pre and post points of its FX return channel.
        for (int i = 0; i < 6; i++) {
            // Chain i goes to track fxReturn.start + i. For example, with a start of 40, chain 2
            // feeds track 42. The Qu5Config return block is six long, matching the six chains.
            Track track = session.channels[fxReturn.start + i];
            SqEffectChain chain = this.banks[i];
            chain.outputs[0] = track.pre;
            chain.outputs[1] = track.post;
        }
    }

    @Override
    public final ParamSlot createSlot(int i, int side) {
        // i must be 0 to 5 because banks has six entries; the side argument is not read.
        ParamSlot mChannel = new ParamSlot(i, this);
        SqEffectChain chain = this.banks[i];
        mChannel.inputA = chain.inputs[0];
        mChannel.inputB = chain.inputs[1];
        mChannel.outputA = chain.outputs[0];
        mChannel.outputB = chain.outputs[1];
        return mChannel;
    }

    @Override
    public final int getOffset(int pos) {
        // Multiplies by 16: position 3 gives offset 48. Six positions times 16 covers exactly the
        // 96 ports allocated in the constructor.
        return pos << 4;
    }
}
