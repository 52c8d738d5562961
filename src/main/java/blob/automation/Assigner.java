/*
 * Assigners read floats from a ValueSource as an ordered stream and write them into a track's
 * float properties. Each assign call consumes a set number of values, so the next track lines up
 * with its own values. A disabled track still consumes its values unless the assigner is marked
 * skipped. An unlinked stereo track consumes two values. Subclasses choose which properties
 * receive the values and add their own conditions for when a track counts as active.
 */
package blob.automation;

import blob.binding3.FloatProperty;
import blob.binding3.MaxFloatProperty;
import blob.effect7.BaseEffect;
import blob.track.Track;

import java.util.List;

/**
 * Implementations must read the values that belong to one track from the source, whether they
 * write them or not.
 */
public interface Assigner {

    /**
     * Consumes the values for one track and writes them into that track's properties when it is
     * active.
     */
    void assign(Track track, ValueSource source);

    /**
     * Handles a slot with no track; this default reads nothing, and AbstractAssigner overrides it
     * to consume the slot's values.
     */
    default void applyValue(ValueSource source, boolean stereo) {

    }

    public abstract class AbstractAssigner implements Assigner {

        /**
         * When true, an inactive track consumes no values; when false, it consumes as many as an
         * active one would.
         */
        protected boolean skipped = false;
        /**
         * When true, a stereo track is treated as mono and reads only one value.
         */
        protected boolean linked;

        /**
         * Consumes the source's value without assigning it, twice when stereo.
         */
        @Override
        public final void applyValue(ValueSource source, boolean stereo) {
            source.getValue();

            if (stereo) {
                source.getValue();
            }
        }

        @Override
        public void assign(Track track, ValueSource source) {
            // Example for an inactive stereo track: not skipped and not linked consumes two
            // values; skipped consumes none; linked consumes one.
            if (!isActive(track)) {
                if (skipped) {
                    // leave the value unread
                }
                else {
                    // skip value
                    source.getValue();
                    if (!linked) {
                        if (track.route.stereo) {
                            // skip the second value
                            source.getValue();
                        }
                    }
                }

                return;
            }

            // For an unlinked stereo track the next two values go to the first and second
            // property. With PrimaryAssigner and values 0.5 then 0.7, pre becomes 0.5 and post
            // 0.7.
            FloatProperty first = floatProperty(track);

            first.setValue(source.getValue());
            if (!linked) {
                if (track.route.stereo) {
                    // assign the second value
                    MaxFloatProperty second = maxProperty(track);
                    second.setValue(source.getValue());
                }
            }
        }

        /**
         * Flags are set once, at construction, through the returned this; nothing clears them.
         */
        public final AbstractAssigner markLinked() {
            this.linked = true;
            return this;
        }

        public final AbstractAssigner markSkipped() {
            this.skipped = true;
            return this;
        }

        /**
         * Base activity rule; subclasses add further conditions and call this first.
         */
        protected boolean isActive(Track track) {
            return track.isEnabled();
        }

        protected abstract FloatProperty floatProperty(Track track);

        protected abstract MaxFloatProperty maxProperty(Track track);
    }

    /**
     * Writes a single property; for an unlinked stereo track the two values read are folded into
     * one.
     */
    public abstract class SingleAssigner extends AbstractAssigner {

        @Override
        public void assign(Track track, ValueSource source) {
            if (!isActive(track)) {
                if (skipped) {
                    // leave the value unread
                }
                else {
                    // skip value
                    source.getValue();
                    if (!linked) {
                        if (track.route.stereo) {
                            // skip the second value
                            source.getValue();
                        }
                    }
                }

                return;
            }

            FloatProperty first = floatProperty(track);
            float v = source.getValue();
            if (!linked) {
                if (track.route.stereo) {
                    // The smaller value wins: -6 and -3 store -6.
                    v = Math.min(v, source.getValue());
                }
            }

            first.setValue(v);
        }

        /**
         * Returns null because this class's assign never asks for a second property.
         */
        @Override
        protected final MaxFloatProperty maxProperty(Track track) {
            return null;
        }
    }

    /**
     * Writes pre and, for stereo, post.
     */
    public class PrimaryAssigner extends AbstractAssigner {

        @Override
        protected final FloatProperty floatProperty(Track track) {
            return track.pre;
        }

        @Override
        protected final MaxFloatProperty maxProperty(Track track) {
            return track.post;
        }
    }

    /**
     * Writes aux and, for stereo, extra.
     */
    public class SecondaryAssigner extends AbstractAssigner {

        @Override
        protected final FloatProperty floatProperty(Track track) {
            return track.aux;
        }

        @Override
        protected final MaxFloatProperty maxProperty(Track track) {
            return track.extra;
        }
    }

    /**
     * Active only if getDynamics() is non-null, so floatProperty can dereference it.
     */
    public final class SendInAssigner extends SingleAssigner {

        @Override
        protected final boolean isActive(Track track) {
            if (super.isActive(track) && track.getDynamics() != null) {
                return true;
            }

            return false;
        }

        @Override
        protected final FloatProperty floatProperty(Track track) {
            return track.getDynamics().inputs;
        }
    }

    /**
     * Same activity rule as SendInAssigner but writes the dynamics state.
     */
    public final class SendOutAssigner extends SingleAssigner {

        @Override
        protected final boolean isActive(Track track) {
            if (super.isActive(track) && track.getDynamics() != null) {
                return true;
            }

            return false;
        }

        @Override
        protected final FloatProperty floatProperty(Track track) {
            return track.getDynamics().state;
        }
    }

    /**
     * Active only if the track has a gate; writes the gate inputs.
     */
    public final class ChainInAssigner extends SingleAssigner {

        @Override
        protected final boolean isActive(Track track) {
            if (super.isActive(track) && track.getGate() != null) {
                return true;
            }

            return false;
        }

        @Override
        protected final FloatProperty floatProperty(Track track) {
            return track.getGate().inputs;
        }
    }

    /**
     * Active only if the track has a gate; writes the gate state.
     */
    public final class ChainOutAssigner extends SingleAssigner {

        @Override
        protected final boolean isActive(Track track) {
            if (super.isActive(track) && track.getGate() != null) {
                return true;
            }

            return false;
        }

        @Override
        protected final FloatProperty floatProperty(Track track) {
            return track.getGate().state;
        }
    }

    /**
     * Picks an item by the track's route.effectIndex and writes to a property of that item.
     */
    public abstract class IndexedAssigner<T> extends SingleAssigner {

        protected final List<T> items;
        /**
         * Set by isActive and read by floatProperty in the same assign call, so isActive must run
         * first.
         */
        protected T selected;

        protected IndexedAssigner(List<T> items) {
            this.items = items;
        }

        @Override
        public void assign(Track track, ValueSource source) {
            super.assign(track, source);
        }

        @Override
        protected boolean isActive(Track track) {
            final int index = track.route.effectIndex;

            // An out-of-range index or a null item makes the track inactive, so its values are
            // consumed under the skipped and linked rules. Example: with 4 items, effectIndex 4 is
            // inactive.
            if (!super.isActive(track) || index < 0 || index >= items.size()) {
                return false;
            }

            this.selected = items.get(index);
            if (selected == null) {
                return false;
            }

            return true;
        }
    }

    /**
     * Writes the inputs of the selected effect.
     */
    public final class IndexedPrimaryAssigner extends IndexedAssigner<BaseEffect> {

        public IndexedPrimaryAssigner(List<BaseEffect> fxb) {
            super(fxb);
        }

        @Override
        protected final boolean isActive(Track track) {
            return super.isActive(track);
        }

        @Override
        protected final FloatProperty floatProperty(Track track) {
            return selected.inputs;
        }
    }

    /**
     * Writes the state of the selected effect.
     */
    public final class IndexedSecondaryAssigner extends IndexedAssigner<BaseEffect> {

        public IndexedSecondaryAssigner(List<BaseEffect> fxb) {
            super(fxb);
        }

        @Override
        protected final FloatProperty floatProperty(Track track) {
            return selected.state;
        }
    }
}
