/*
 * Builds an OperatorParamSet for one EQ slot of the rack: two operators, two envelopes built by
 * VoiceBuilder, and an integer modulator parameter. Each operator holds an enabled flag and 31 GEQ
 * level models. Every parameter model is looked up through the factory's settings keys, indexed by
 * operatorIndex. Finally the set is registered as a listener on the modulator, and the modulator's
 * current value is applied once.
 */
package blob.cleq;

import blob.mixer13.ChannelBase;
import blob.fx6.OperatorSection.OperatorData;
import blob.clrack.VoiceLayout;
import blob.vj.DynamicsEffect;
import blob.effects9.EffectBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.rack2.Rack;
import blob.refkey.RefKeys;
import blob.scale.BaseScale;

public final class OperatorGroupBuilder
        extends ChannelBase<EffectBase, DynamicsEffect> {

    private final Rack<?> group;
    private final int index;
    private final RefKeys params;
    private final int operatorIndex;

    public OperatorGroupBuilder(DynamicsEffect factory
            , VoiceLayout group, int index, int operatorIndex) {
        super(factory);
        params = factory.settings;

        this.group = group;
        this.index = index;
        this.operatorIndex = operatorIndex;
    }

    public final OperatorParamSet build() {
        // The rack index is passed as settingsStart and operatorIndex as extraParams of
        // OperatorParamSet.
        final OperatorParamSet channel = new OperatorParamSet(
                group, index, operatorIndex, context);

        channel.operators = new OperatorData[2];

        for (int i=0; i < channel.operators.length; i++) {
            final OperatorData op = new OperatorData();
            // The enabled flag for operator slot i defaults to true.
            op.enabled = boolParam(params.slotKeyAlt(operatorIndex, i), true);

            //levels per slot 31 geq
            for (int f=0; f < 31; f++) {
                final Model<Float> model = floatParam(
                        params.slotKeyOffset(operatorIndex, i, f)
                        , context.meters.eqGain);
                op.levels.add(model);
            }
            channel.operators[i] = op;
        }
        //
        // envelopes
        channel.envelopes = new EnvelopeGenerator[2];
        for (int i=0; i < channel.envelopes.length; i++) {
            // Each operator owns two envelope indexes. For example, operatorIndex 3 gives s = 6
            // and 7, so no two operators share an index.
            int s = (operatorIndex << 1) + i;
            channel.envelopes[i] = new VoiceBuilder(context, s).build();
        }


        channel.modulator = intParam(
                params.labelKeyFor(operatorIndex), 0, (BaseScale) null);
        // The listener is added before applyIndex. The starting value is applied here, and later
        // changes reach the channel through the listener.
        channel.modulator.addListener(channel);
        channel.applyIndex(channel.modulator.getValue());
        return channel;
    }
}
