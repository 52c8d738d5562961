/*
 * A channel control whose target track is chosen by a DynamicChannelSelect router instead of being
 * fixed. The router notifies this control, and each notification reroutes to the router's current
 * track on the executor. A rebind is skipped when both the track and the source index are
 * unchanged. The router's own channel selection takes priority over the SoF selector when choosing
 * the source, and configuration is written and read for the router and this control together.
 */
package blob.channel3;

import blob.settings3.ItemList;
import blob.control4.ControlListener;
import blob.menu.MenuNode;
import blob.mixservice.ServiceContext;
import blob.track.Track;
import blob.devson.JsonObject;

public abstract class RoutedParam extends ChannelParam implements ControlListener {
    protected final DynamicChannelSelect router;

    public RoutedParam(String name, ServiceContext context) {
        super(name, context);
        this.router = new DynamicChannelSelect(context);
        router.registered = true;
        router.addListener(this);
        // onConfigured runs both here and again after every readConfig.
        onConfigured();
    }

    public final DynamicChannelSelect getRouter() {
        return router;
    }

    @Override
    public final void onUpdate() {
        router.onUpdate();
    }

    @Override
    public final void writeConfig(JsonObject root) {
        // Router keys are written first into the same JSON object.
        this.router.writeConfig(root);
        super.writeConfig(root);
    }

    @Override
    public void readConfig(JsonObject root, boolean byNumber) {
        router.readConfig(root, byNumber);
        super.readConfig(root, byNumber);
        onConfigured();
    }

    @Override
    public final void onStart() {
        // Copies the SoF flag to the router before starting it. Unlike the base onStart,
        // onSubscribe is not called here.
        this.router.followSof = this.followSof;
        subscribeSof();
        router.onStart();
    }

    protected abstract void onConfigured();

    @Override
    public final void onStop() {
        router.onStop();
        super.onStop();
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        ItemList<MenuNode> results = super.createResults();
        ItemList<MenuNode> routeResult = router.createResults();

        // Only the router menu group whose value equals the router's source is offered, and only
        // if it has entries; it is placed first.
        for (MenuNode group : routeResult.items.get(0).children) {
            if (!group.value.equals(router.source)) {
                continue;
            }

            if (!group.children.isEmpty()) {
                results.items.add(0, group);
            }

            break;
        }

        return results;
    }

    @Override
    protected final void onSubscribe() {
        routeTo(this.router.getFormatter());
    }

    private void routeTo(Track channel) {
        exec.execute(() -> {
            Track prev = getFormatter();

            if (channel == null) {
                bindChannel(null);
                return;
            }

            // Skips the rebind when the same track would be bound with the same source index
            // captured by the last bind.
            boolean unchanged = prev == channel && currentSource() == chIndex;
            if (unchanged) {
                return;
            }

            bindChannel(channel);
        });
    }

    @Override
    protected final int currentSource() {
        final int chIndex = router.selectedChannel;
        // -99 means the router has no selection of its own, so the SoF source (or -1) is used.
        if (chIndex != -99) {
            return chIndex;
        }

        return super.currentSource();
    }

    @Override
    public final void notifyValue(Object event, int index, boolean hasIndex) {
        routeTo(router.getFormatter());
    }

    @Override
    public final void refresh() {

    }

    @Override
    public final void onActiveChanged(boolean active) {
        if (active) {
            notifyValue(null, 0, false);
        } else {
            // Deactivation unbinds by routing to no channel.
            routeTo(null);
        }
    }
}
