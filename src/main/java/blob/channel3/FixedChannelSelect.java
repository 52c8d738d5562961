/*
 * Gives a parameter control a fixed channel by wrapping its own ChannelSelect: configuration and
 * the channel-type menu come from that selector, and this object listens to it as a
 * ControlListener. Active changes and value notifications from the selector rerun onSubscribe,
 * which binds whatever track the selector's getFormatter returns, or null. onStart copies
 * followSof to the selector and binds before starting the selector, and onStop deactivates the
 * selector before the superclass stops.
 */
package blob.channel3;

import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.control4.ControlListener;
import blob.settings3.ItemList;
import blob.menu.MenuNode;
import blob.member.Member;
import blob.track.Track;

public final class FixedChannelSelect extends ChannelParam implements ControlListener {
    protected final ChannelSelect selector;

    public FixedChannelSelect(ServiceContext context) {
        super("fixedCH", context);
        this.selector = new ChannelSelect(context);
        this.selector.registered = true;
        selector.addListener(this);
    }

    public ChannelSelect refreshIfOn() {
        return selector;
    }

    @Override
    public void writeConfig(JsonObject dest) {
        selector.writeConfig(dest);
        super.writeConfig(dest);
    }

    @Override
    public void readConfig(JsonObject src, boolean isCompat) {
        MixerBase mb = context.getConsole();
        // A "source" index inside mb.channels is mapped to a Member, so with 16 channels, 5 is
        // looked up and -1 or 16 passes the whole object to the selector's readConfig.
        int channelIndex = src.getInt("source", -1);
        if (channelIndex < 0 || channelIndex >= mb.channels.length) {
            selector.readConfig(src, isCompat);
        } else {
            Member ch = Member.find(mb.model.channelList, channelIndex);
            // An index with no matching member leaves the previous selection in place.
            if (ch != null) selector.selection = ch;
        }
        super.readConfig(src, isCompat);
    }

    @Override
    public void onUpdate() {
        selector.onUpdate();
    }

    @Override
    protected void onSubscribe() {
        Track fChannel = selector.getFormatter();
        if (fChannel != null) {
            bindChannel(fChannel);
        } else {
            bindChannel(null);
        }
    }

    @Override
    public void onStart() {
        selector.followSof = followSof;
        onSubscribe();
        selector.onStart();
    }

    @Override
    public void onStop() {
        selector.deactivate();
        super.onStop();
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> menu = super.createResults();
        ItemList<MenuNode> selectorResults = selector.createResults();
        // Only the selector's first menu entry, its channel-type menu, is taken, and it goes at
        // the front.
        menu.items.add(0, selectorResults.items.get(0));
        return menu;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onActiveChanged(boolean toggled) {
        onSubscribe();
    }

    @Override
    public void notifyValue(Object newValue, int itemId, boolean fromCycler) {
        onSubscribe();
    }
}
