package blob.channelstrip;

import blob.adapter2.DataAdapter;
import blob.eqbands.EqBand;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.equalizer4.Band;
import blob.model3.Model;
import blob.params.BooleanParameter;
import blob.params.FloatParameter;
import blob.scale.BaseScale;
import blob.sends.SendSlot;
import blob.track.Track;

import java.util.function.Supplier;

/**
 * The parts of a channel strip's bound channel as tools set them from outside the views (the theme
 * screenshots): its EQ, a dynamics processor, its send targets and the strip's selection. Each
 * reads the channel the strip is bound to at the time of the call.
 */
public final class StripControls {
    private StripControls() {
    }

    /** The bound channel's parametric EQ. */
    public static final class Eq {
        private final Supplier<Track> track;

        Eq(Supplier<Track> track) {
            this.track = track;
        }

        private LevelsEffect effect() {
            Track t = this.track.get();
            return t == null ? null : t.eq;
        }

        /** The EQ's on switch; a channel without an EQ ignores it. */
        public BooleanParameter getEnabled() {
            LevelsEffect eq = effect();
            return new BooleanParameter(eq == null ? null : eq.getEnabled());
        }

        /** Flattens the EQ: every band's gain goes back to its scale's default position. */
        public void reset(Object source) {
            LevelsEffect eq = effect();
            if (eq == null) {
                return;
            }
            for (Band band : eq.getNodes()) {
                Model<Float> gain = band.getGain();
                if (gain == null) {
                    continue;
                }
                BaseScale scale = gain.getInfo();
                gain.setValue(scale.fractionToValue(scale.getValue()), source);
            }
        }

        /** The EQ's bands in order; none when the channel has no parametric EQ. */
        public EqBand[] getBands() {
            LevelsEffect eq = effect();
            if (eq == null) {
                return new EqBand[0];
            }
            Band[] nodes = eq.getNodes();
            EqBand[] bands = new EqBand[nodes.length];
            for (int i = 0; i < nodes.length; i++) {
                bands[i] = new EqBand(nodes[i]);
            }
            return bands;
        }
    }

    /**
     * A dynamics processor (the gate or the compressor): its on switch, its threshold (primary)
     * and its ratio (secondary).
     */
    public static final class Processor {
        private final BaseEffect effect;

        Processor(BaseEffect effect) {
            this.effect = effect;
        }

        public BooleanParameter getEnabled() {
            return new BooleanParameter(this.effect == null ? null : this.effect.getEnabled());
        }

        public FloatParameter getPrimaryParameter() {
            return new FloatParameter(this.effect == null ? null : this.effect.getThreshold());
        }

        public FloatParameter getSecondaryParameter() {
            return new FloatParameter(this.effect == null ? null : this.effect.getRatio());
        }
    }

    /** One send target of the channel: the send's on switch. */
    public static final class Target {
        private final SendSlot send;

        Target(SendSlot send) {
            this.send = send;
        }

        public BooleanParameter getEnabled() {
            return new BooleanParameter(this.send.on);
        }
    }

    /** The channel's send targets, refreshed whenever the strip is bound to a channel. */
    public static final class Routing {
        /** The sends of the channel's main mix in order; none without one. */
        public Target[] targets = new Target[0];

        void bind(Track track) {
            SendSlot[] sends = track == null || track.mainMix == null || track.mainMix.sends == null
                    ? new SendSlot[0] : track.mainMix.sends;
            Target[] list = new Target[sends.length];
            for (int i = 0; i < sends.length; i++) {
                list[i] = new Target(sends[i]);
            }
            this.targets = list;
        }
    }

    /** The strip's selection highlight, as a switch. */
    public static final class Selection {
        public final BooleanParameter selected;

        Selection(ChannelStrip strip) {
            Model<Boolean> model = DataAdapter.of(Boolean.FALSE);
            model.addListener((value, source) -> strip.setSelected(Boolean.TRUE.equals(value)));
            this.selected = new BooleanParameter(model);
        }
    }
}
