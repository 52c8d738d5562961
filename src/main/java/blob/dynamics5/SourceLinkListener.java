package blob.dynamics5;

import blob.model3.ConstantModel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing17.Item;
import blob.routing17.Match;

/**
 * While linking to the source is enabled, follows the route the track is
 * patched to and switches the strip's values to the bindings of that route.
 */
public final class SourceLinkListener implements DataListener {

    private blob.routing17.RouteSelector link;
    private final StripSettings hub;

    /**
     * @param host the track whose settings are linked
     * @param mixer the mixer providing the route selector
     */
    public SourceLinkListener(final blob.track.Track host, final blob.sessions.FxMixerSession mixer) {
        hub = (StripSettings) host.config;
        // Without a link-to-source setting no listener is added, and the strip's values never
        // follow a route.
        final Model<Boolean> enableModel = hub.getBinding(StripSettings.linkToSrcKey);
        if (enableModel != null) {
            enableModel.addListener((DataListener<Boolean>) (v, f) -> {
                if (v) {
                    // Detaches from any earlier selector before taking a new one, so repeated
                    // enabling leaves only one listener on the current selector.
                    if (link != null) {
                        link.removeListener(this);
                    }
                    link = mixer.createRouteFor(host, -1);
                    link.addListener(this);
                    // Applies the current route at once instead of waiting for the first change.
                    linkSource(link.getRoutePlan());
                } else {
                    unlink();
                }
            });
        }
    }

    private void unlink() {
        // link is kept after unlinking, so enabling again removes this listener from it once more
        // before replacing it.
        if (link != null) {
            link.removeListener(this);
        }
        // Clearing the primary of all three values sends the strip back to its own settings.
        hub.typeModel.setPrimary(null, null);
        hub.optionModel.setPrimary(null, null);
        hub.levelModel.setPrimary(null, null);
    }

    private void linkSource(final Match<Item> source) {
        // Linking happens only when the route has an item with a name binding; otherwise all three
        // values are cleared together.
        if (source != null && source.item != null && source.item.getLabel() != null) {
            // A constant true switch keeps each value on the route's binding for as long as the
            // link lasts.
            final Model<Boolean> linked = ConstantModel.of(Boolean.TRUE);
            hub.typeModel.setPrimary(linked, source.item.getLabel());
            // The option value follows the item's icon binding and the level value follows its
            // color binding.
            hub.optionModel.setPrimary(linked, source.item.getIconBinding());
            hub.levelModel.setPrimary(linked, source.item.getColorBinding());
        } else {
            hub.typeModel.setPrimary(null, null);
            hub.optionModel.setPrimary(null, null);
            hub.levelModel.setPrimary(null, null);
        }
    }

    /**
     * Applies the route the track is now patched to.
     *
     * @param newValue new route
     * @param flag ignored
     */
    @Override
    public final void dataChanged(final Object newValue, final Object flag) {
        // The selector's values are expected to be route matches; anything else fails this cast.
        final Match<Item> newSrc = (Match<Item>) newValue;
        linkSource(newSrc);
    }

}
