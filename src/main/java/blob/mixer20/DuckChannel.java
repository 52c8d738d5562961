/*
 * Builds a gate module set up as a ducker: five float parameters keyed by the descriptor's fields
 * feed the gate's threshold, range, attack, hold and release, and a DuckParams source chooses
 * which signal drives it. DuckParams turns the mixer's channel groups into a numbered list of
 * choices, where each stereo track yields separate left and right entries. It withholds its
 * converter until the routing module's channel table exists. The source choice and a new Equalizer
 * are attached to DuckParams before applyFilter hands it to the gate.
 */
package blob.mixer20;

import blob.binding3.FloatProperty;
import blob.choice.Holder;
import blob.controls3.MixerControl;
import blob.equalizer4.CurveFunction;
import blob.equalizer4.Equalizer;
import blob.fxrouting.FxRoutingModule;
import blob.labels.Descriptor;
import blob.layout3.MixerBase;
import blob.mixer13.AbstractModule;
import blob.mixer13.GateModule;
import blob.mixer13.SourceChannel;
import blob.mixer14.Channel;
import blob.scale.BaseScale;
import blob.common.Pair;
import blob.view2.BaseView;

import java.util.ArrayList;

public final class DuckChannel extends AbstractModule<GateModule, BaseView<FxRoutingModule, ?>>
{
    /**
     * Supplies the parameter keys; each of its six fields keys one parameter in buildRoot.
     */
    private final Descriptor descriptor;
    public DuckChannel(BaseView<FxRoutingModule, ?> view, Descriptor channelId)
    {
        super(view);
        descriptor = channelId;
    }

    public final GateModule buildRoot()
    {
        var gate = new GateModule();
        gate.state = new FloatProperty();
        gate.setGateThreshold(floatParam(descriptor.serial(), io.compThreshold));
        gate.setGateRange(floatParam(descriptor.version(), io.gateRange));
        gate.setGateAttack(floatParam(descriptor.vendor(), io.getScale("duckAtt")));
        gate.setGateHold(floatParam(descriptor.product(), io.getScale("duckHld")));
        gate.setGateRelease(floatParam(descriptor.revision(), io.getScale("duckRel")));
        var source = new DuckParams(io.curve, factory, this);
        // Starts the choice at 0, which is the value getSourceOptions pairs with its "X" entry.
        source.setSource(choiceParam(descriptor.extra(), 0, source));
        source.setFilterChain(new Equalizer());
        gate.applyFilter(source);
        return gate; 
    }

    public static final class DuckParams extends SourceChannel 
    {
        final DuckChannel channel;
        final FxRoutingModule fx;
        public DuckParams(CurveFunction curve, BaseView<FxRoutingModule, ?> view, DuckChannel channel) 
        {
            super(curve);
            this.channel = channel;
            this.fx = view.channelSet;
        }

        @Override
        public final BaseScale getConverter() {
            // Returns null while fx.channels is unset; getSourceOptions indexes that array and
            // cannot run before it exists.
            return fx.channels == null ? null : super.getConverter();
        }

        @Override
        public final Holder<MixerControl>[] getSourceOptions() 
        {
            var options = new ArrayList<Holder<?>>(50);
            // Each pair holds a channel range and the first code its entries get; the bases are
            // not in list order, so mixType starts at 47 and stGroup at 63.
            @SuppressWarnings("unchecked") var groups = new Pair[] {
                new Pair<>(fx.mixer.inputType, 1),
                new Pair<>(fx.mixer.auxType, 33),
                new Pair<>(fx.mixer.fxReturnType, 39),
                new Pair<>(fx.mixer.stGroup, 63),
                new Pair<>(fx.mixer.mixType, 47),
                new Pair<>(fx.mixer.stMix, 51),
                new Pair<>(fx.mixer.stMatrix, 71)
            };
            // Code 0 goes to a plain named entry, ahead of any channel.
            options.add(Holder.of(new MixerControl.NamedControl("X"), 0));
            for (var pair: groups) {
                int ctrl = (Integer) pair.second;
                var ch = (Channel) pair.first;
                for (int i = 0; i < ch.length; ++i) {
                    var track = fx.channels[ch.start + i];
                    if (track.route.stereo) {
                        // A stereo track takes two consecutive codes: with base 33, track index 2
                        // gets 37 for L and 38 for R.
                        options.add(Holder.of(new MixerControl.ChannelControl(track, track + " L"), 
                            ctrl + (i << 1)
                        ));
                        options.add(Holder.of(new MixerControl.ChannelControl(track, track + " R"), 
                            ctrl + (i << 1) + 1
                        ));
                    }
                    else {
                        // A mono track takes one code, base plus index, so in the base-1 group the
                        // fourth track gets code 4.
                        options.add(Holder.of(track, ctrl + i));
                    }
                }
            }

            // The main bus is read from the first slot of its range, and its taps get fixed codes
            // 57 to 62 and 83 to 84 rather than derived ones.
            var main = fx.channels[fx.mixer.stMain.start];
            options.add(Holder.of(new MixerControl.ChannelControl(main, "LR Pre L"), 57));
            options.add(Holder.of(new MixerControl.ChannelControl(main, "LR Pre R"), 58));
            options.add(Holder.of(new MixerControl.ChannelControl(main, "LR L"), 59));
            options.add(Holder.of(new MixerControl.ChannelControl(main, "LR R"), 60));
            options.add(Holder.of(new MixerControl.ChannelControl(main, "L+R Pre"), 61));
            options.add(Holder.of(new MixerControl.ChannelControl(main, "L+R"), 62));

            options.add(Holder.of(new MixerControl.ChannelControl(main, "PAFL L"), 83));
            options.add(Holder.of(new MixerControl.ChannelControl(main, "PAFL R"), 84));
            return options.toArray(new Holder[0]);
        }
    }

}
