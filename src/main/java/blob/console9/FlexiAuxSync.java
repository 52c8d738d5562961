package blob.console9;

import java.util.List;

import blob.mixer39.MixerModule;
import blob.midas.MidasDevice;
import blob.mixer14.Block;

/**
 * Keeps the flexi aux flags of the mixer's sends in line with the {@code busCfg.flexiAux} parameter of each channel.
 *
 * <p>Listens to the {@code flexiAux} parameter on each channel's bus config; when one changes, the flags are
 * re-evaluated and the mixer is updated if any of them changed.
 */
public final class FlexiAuxSync implements blob.model3.DataListener<Boolean> {
    /** The mixer module whose send flags are synchronized. */
    private final MixerModule mixer;

    /**
     * Creates a new sync node, listening to the {@code flexiAux} parameter of the mixer's input channels.
     *
     * @param mixer the mixer module to synchronize
     */
    public FlexiAuxSync(final MixerModule mixer) {
        this.mixer = mixer;
        final List<blob.track.Track> tracks = mixer.channelsInBlock(((MidasDevice) mixer.model).mixType);
        for (final blob.track.Track track : tracks) {
            // A channel with no busCfg.flexiAux child would throw here. Each channel's listener
            // triggers a full resync.
            track.host.findChild("busCfg.flexiAux").<Boolean>getDefaultBinding().addListener(this);
        }
        // The constructor syncs once at startup but does not call sendUpdate. The mixer is pushed
        // only on later changes, through refresh.
        this.updateFlexiBuses();
    }

    /** Re-evaluates all flexi-aux flags and updates the mixer if anything changed. */
    private void refresh() {
        if (this.updateFlexiBuses()) {
            this.mixer.sendUpdate();
        }
    }

    /**
     * Applies each channel's flexi-aux setting to the flags of its main mix sends. For a channel without flexi aux, a
     * send is flagged exactly when its bus is a flexi aux bus. For a channel with flexi aux, sends to flexi aux buses
     * are flagged, and any other send is flagged unless the channel at the send's index has flexi aux set.
     *
     * @return {@code true} if any flag changed value, {@code false} otherwise
     */
    private boolean updateFlexiBuses() {
        boolean changed = false;
        // The input channel list is re-fetched on every evaluation rather than cached.
        final List<blob.track.Track> tracks = this.mixer.channelsInBlock(((MidasDevice) this.mixer.model).mixType);
        final Block flexis = ((MidasDevice) this.mixer.model).mixType;
        for (final blob.track.Track track : tracks) {
            if ((Boolean) track.host.findChild("busCfg.flexiAux").getDefaultBinding().getValue()) {
                // we're a flexi channel
                for (final blob.sends.SendSlot flagNeeded : track.mainMix.sends) {
                    // For a flexi channel, a send to a flexi aux bus is always flagged.
                    if (flexis.containsIndex(flagNeeded.sendIndex)) {
                        if (setFlag((TapParam) flagNeeded, true)) {
                            changed = true;
                        }
                    } else {
                        // sendIndex is also used as an index into mixer.channels, and the flag is
                        // the inverse of that channel's own flexiAux value. Every send is assumed
                        // to be a FlexiSend, so any other Send type fails the cast.
                        if (setFlag((TapParam) flagNeeded, !(Boolean)
                                this.mixer.channels[flagNeeded.sendIndex].host.findChild(
                                        "busCfg.flexiAux").getDefaultBinding().getValue())) {
                            changed = true;
                        }
                    }
                }
            } else {
                // not a flexi channel: the flag follows whether the bus is a flexi aux bus
                for (final blob.sends.SendSlot flagNeeded : track.mainMix.sends) {
                    if (setFlag((TapParam) flagNeeded, flexis.containsIndex(flagNeeded.sendIndex))) {
                        changed = true;
                    }
                }
            }
        }

        return changed;
    }

    /**
     * {@inheritDoc} A {@code busCfg.flexiAux} on one of the channels changed, resync.
     */
    @Override
    public void dataChanged(final Boolean flexiAux, final Object source) {
        this.refresh();
    }

    /**
     * Sets the flexi flag of a send to the given value.
     *
     * @param node the send to change, if necessary
     * @param flag the new value
     * @return {@code true} if the flag changed, {@code false} otherwise.
     */
    private static boolean setFlag(final TapParam node, final boolean flag) {
        if (node.flexi != flag) {
            node.flexi = flag;
            return true;
        }

        return false;
    }
}
