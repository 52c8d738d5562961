/*
 * Links a strip with a neighbouring track as a stereo pair, driven by the stereoIndex key: -1
 * means unlinked, 0 means left member and 1 means right member. The enabled flag is a boolean view
 * of that key through StereoIndexBinding; writing it also sets the neighbour's index. Each change
 * to stereoIndex reaches applyIndex through dataChanged. On 0 the left member starts a
 * SurroundLinker between the two tracks, and on -1 it stops it. Both are queued on the session
 * event bus.
 */
package blob.mixer29;

import blob.adapter.DelegatingModel;
import blob.link4.BindingManager;
import blob.link4.SurroundLinker;
import blob.mixer13.BusRouter;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.strip5.ChannelStrip;
import blob.track.Track;
import blob.common.Pair;

public class StereoLinkControl extends BusRouter implements DataListener {
    /**
     * Non-null only after a 0 index has started linking. It is cleared again when the index
     * returns to -1.
     */
    protected SurroundLinker linkProcessor;
    public final Model<Integer> stereoIndex;
    /**
     * Set only while syncStereoIndex writes the index, so a nested call returns at once.
     */
    private boolean updating;
    /**
     * The last channel index of this strip's range; with start 8 and length 8 it is 15.
     * rightNeighbour returns null there.
     */
    private final int maxIndex;
    
    public StereoLinkControl(final ChannelStrip channelStrip) {
        super(channelStrip);
        this.updating = false;
        this.maxIndex = channelStrip.channel.start + channelStrip.channel.length - 1;
        this.stereoIndex = this.strip.adapterFactory.forInt(channelStrip.prefix + "stereoIndex", -1);
        channelStrip.lookup.addHandler(this.stereoIndex);
        // Listening on the key means any write reaches applyIndex, including one a neighbour makes
        // through StereoIndexBinding.
        this.stereoIndex.addListener((DataListener)this);
        this.setEnabled(new StereoIndexBinding(this.stereoIndex));
    }
    
    /**
     * For an enabled strip whose index is 0, writes -1 and then 0 so that the listener sees both
     * changes. This queues a stop of the linker followed by a fresh start.
     */
    public final void syncStereoIndex() {
        if (this.updating) {
            return;
        }
        if (this.currentStrip().isEnabled()) {
            this.updating = true;
            if (this.stereoIndex.getValue() == 0) {
                this.stereoIndex.setValue(-1, null);
                this.stereoIndex.setValue(0, null);
            }
            this.updating = false;
        }
    }
    
    @Override
    public final Pair<Track, Track> createSendTargets() {
        final Track rightNeighbour;
        if ((rightNeighbour = this.rightNeighbour()) == null) {
            return new Pair<Track, Track>(this.leftNeighbour(), this.currentStrip());
        }
        return new Pair<Track, Track>(this.currentStrip(), rightNeighbour);
    }
    
    @Override
    public final void setActive(final boolean active) {
        super.setActive(active);
        if (!active) {
            return;
        }
        // Reapplies the stored index on activation, because applyIndex does nothing while inactive
        // and changes made then were skipped.
        this.applyIndex(this.stereoIndex.getValue());
    }
    
    private void applyIndex(final Integer n) {
        if (!this.active) {
            return;
        }
        final Track currentStrip = this.currentStrip();
        final int intValue;
        // Only the left member, index 0, starts the linker. An index of 1 does nothing, so each
        // pair runs one linker.
        if ((intValue = n) == 0) {
            final Track rightNeighbour;
            if ((rightNeighbour = this.rightNeighbour()) == null) {
                return;
            }
            // Any earlier linker is stopped first, so a restart never leaves two running.
            this.strip.session.getEventBus().execute(() -> {
                if (this.linkProcessor != null) {
                    this.linkProcessor.stop();
                }
                this.propagateFlag(currentStrip, true, rightNeighbour);
                this.linkProcessor = new SurroundLinker(this.strip, currentStrip, rightNeighbour, new BindingManager(), (s, slot) -> {
                    final int kind;
                    // The predicate answers true for parameters of category 14 or 10, for keys
                    // ending in the channel-name or pan name, and for the key "preamp." plus the
                    // inversion name. It answers false for everything else.
                    if ((kind = slot.getEffectiveCategory()) != 14 && kind != 10 && !s.endsWith(ParamKeys.ChannelParams.name.name) && !s.endsWith(ParamKeys.MeterParams.pan.name) && !s.equals("preamp." + ParamKeys.InputParams.inv.name)) {
                        return false;
                    }
                    return true;
                });
                this.linkProcessor.withSmooth();
                this.linkProcessor.withDirection(true, true);
                this.linkProcessor.start(true);
            });
        }
        else if (intValue == -1) {
            // Queued on the same event bus as the start, so an unlink runs after any start queued
            // before it.
            this.strip.session.getEventBus().execute(() -> {
                this.propagateFlag(currentStrip, false, null);
                if (this.linkProcessor != null) {
                    this.linkProcessor.stop();
                    this.linkProcessor = null;
                }
            });
        }
    }
    
    protected Track currentStrip() {
        return this.tracks;
    }
    
    protected final Track rightNeighbour() {
        final Track currentStrip;
        final int index;
        // In group 1, a track at an odd index cannot start a pair. Index 3 gives null and index 2
        // gives channels[3]. The last index of the range never has a right neighbour.
        if ((index = (currentStrip = this.currentStrip()).route.index) % 2 != 0 && currentStrip.route.owner.group == 1) {
            return null;
        }
        if (index == this.maxIndex) {
            return null;
        }
        return this.strip.channels[index + 1];
    }
    
    protected final Track leftNeighbour() {
        final Track currentStrip;
        final int index;
        // Only the first index of the owner's range lacks a left neighbour. There is no odd/even
        // check here, so index 2 in group 1 returns channels[1].
        if ((index = (currentStrip = this.currentStrip()).route.index) == currentStrip.route.owner.start) {
            return null;
        }
        return this.strip.channels[index - 1];
    }
    
    @Override
    public void dataChanged(final Object o, final Object o2) {
        this.applyIndex((Integer)o);
    }
    
    /**
     * Maps the index key to a boolean: fromSource turns -1 into false and any other value into
     * true. toSource works out the new index and writes the partner's index as a side effect,
     * passing itself as the source of that write.
     */
    final class StereoIndexBinding extends DelegatingModel {
        public StereoIndexBinding(final Model<Integer> model) {
            super(model);
        }
        
        @Override
        public final Object toSource(final Object o) {
            return this.toIndex((Boolean)o);
        }
        
        @Override
        public final Object fromSource(final Object o) {
            return toActive((Integer)o);
        }
        
        // Pairs with a neighbour when linking (0: left of the pair, 1: right) and unpairs it when unlinking
        private Integer toIndex(final Boolean b) {
            final int intValue;
            Track track = null;
            // When unlinking, the partner is found from the current role and reset to -1. This
            // strip's own new value is always -1.
            if (!b) {
                if ((intValue = StereoLinkControl.this.stereoIndex.getValue().intValue()) == -1) {
                    return -1;
                }
                if (intValue == 0) {
                    track = StereoLinkControl.this.rightNeighbour();
                }
                else if (intValue == 1) {
                    track = StereoLinkControl.this.leftNeighbour();
                }
                if (track == null) {
                    return -1;
                }
                ((StereoLinkControl)track.link).stereoIndex.setValue(-1, this);
                return -1;
            }
            final Track rightNeighbour;
            // Linking prefers the right neighbour: this strip becomes 0 and the neighbour 1. For
            // track 4 with track 5 free, track 5 is set to 1 and 0 is returned. Only with no right
            // neighbour is the left neighbour used instead, and then the roles are reversed.
            if ((rightNeighbour = StereoLinkControl.this.rightNeighbour()) == null) {
                final Track leftNeighbour;
                if ((leftNeighbour = StereoLinkControl.this.leftNeighbour()) == null) {
                    return -1;
                }
                // If the chosen neighbour is already linked, -1 is returned and no other neighbour
                // is tried.
                if (onSelected(leftNeighbour)) {
                    return -1;
                }
                ((StereoLinkControl)leftNeighbour.link).stereoIndex.setValue(0, this);
                return 1;
            }
            else {
                if (onSelected(rightNeighbour)) {
                    return -1;
                }
                ((StereoLinkControl)rightNeighbour.link).stereoIndex.setValue(1, this);
                return 0;
            }
        }
        
        /**
         * Reads the enabled value of the neighbour's link.
         */
        private static boolean onSelected(final Track track) {
            return track.link.enabled.getValue();
        }
        
        private static Boolean toActive(final Integer n) {
            return n != -1;
        }
    }
}
