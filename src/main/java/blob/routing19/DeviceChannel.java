/*
 * Exposes one RF device as a node tree. The device node carries its name, its model and its driver
 * status as JSON text. A "ch" child holds one item per active channel, with that channel's label,
 * RF, frequency, mute, gain, battery and range values and a source selector. While attached, the
 * node listens to the device's channel list: a refresh rebuilds the "ch" children under the list's
 * lock, and list additions and changes append or replace items. Items built before attach get a
 * null app, so their source menus stay empty.
 */
package blob.routing19;

import blob.adapter.DelegatingModel;
import blob.mixer37.MixerBase;
import blob.base2.NonNullBinding;
import blob.connection2.StatusEvent;
import blob.devson.JsonObject;
import blob.devson.JsonParser;
import blob.mixer34.BaseNode;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.model3.ConstantModel;
import blob.model3.ListChangeListener;
import blob.model3.Model;
import blob.mixservice.SelectionState;
import blob.rfdevice.Channel;
import blob.rfdevice.RfDevice;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.routing17.Track;
import blob.routing19.RoutingList.SourceMenu;
import blob.scale.BaseScale;
import blob.common.Pair;

public final class DeviceChannel extends BaseNode
    implements ListChangeListener
{
    /**
     * Adapts a channel's two-part route key (secondary group id, primary item index) to one flat
     * index into the app's list of all signal sources, so a single choice menu can pick the
     * source.
     */
    static final class ChannelSourceEntry extends DelegatingModel
    {
        private final Routable source;
        private final MixerBase<?> app;

        ChannelSourceEntry(RouteKey source, MixerBase<?>app)
        {
            // The primary index model is the delegate; unlike SourceEntryBase, no listener is
            // added to the secondary index here.
            super(source.getPrimaryIndex());
            this.source = source;
            this.app = app;
        }

        @Override public final BaseScale getInfo()
        {
            SourceMenu m = new SourceMenu("Sources");
            // Without an app the menu is returned with no choices.
            if(app == null)
                return m;

            m.populate(app.getSignalSources().all());
            return m;
        }

        // translate between the flat Model list and the hierarchical list of Channels:
        private void sendSignal(Integer index, Object src)
        {
            // Resolves the flat index to its (group, item) pair, and an index with no entry writes
            // nothing. The group id goes to the secondary index before the item index goes to the
            // primary, the same order SourceEntryBase uses.
            Pair<Track<Item>, Item> selected = app.getSignalSources().all().itemAt(index);
            if(selected == null)
                return;
            source.getSecondaryIndex().setValue(selected.first.id, src);
            source.getPrimaryIndex().setValue(selected.second.index, src);
        }

        // translate between the hierarchical list of Channels and the flat list of SignalGroups:
        private Integer selectedIndex()
        {
            // Maps the stored (group id, item index) back to its flat position; both values are
            // unboxed, so neither model may hold null when this runs.
            return app.getSignalSources()
                .all()
                .indexOfItem(source.getSecondaryIndex().getValue().intValue(),
                    source.getPrimaryIndex().getValue().intValue());
        }

        /**
         * The argument is ignored; the index is recomputed from both key models on every read.
         */
        @Override public final Object fromSource(Object src) { return selectedIndex(); }
        @Override public final void setValue(Object k, Object src)
        {
            sendSignal((Integer)k, src);
        }
    }

    private static String toJson(StatusEvent e)
    {
        // Produces an object with the enum constant name under "state" and the message text under
        // "msg".
        JsonObject o = new JsonObject();
        o.putString("state", e.state.name());
        o.putString("msg", e.message);
        return new JsonParser().serialize(o);
    }

    /**
     * Presents the driver's status model as a JSON string for display; nothing is written back to
     * the status model.
     */
    static final class ChannelState extends DelegatingModel
    {
        public ChannelState(Model<StatusEvent> status)
        {
            super(status);
        }

        @Override public final Object fromSource(Object src)
        {
            return toJson((StatusEvent) src);
        }

        @Override public final Object toSource(Object src)
        {
            return null; 
        }

        @Override public final void setValue(Object value, Object src)
        {
        }
    }

    private final RfDevice device;
    private final DataModelNode channels = new DataModelNode();
    /**
     * Set by attach and read when channel items are created.
     */
    private MixerBase<?> app;

    DeviceChannel(RfDevice device)
    {
        this.device = device;
        // The node key is the device index as text, which DeviceList uses to find this node on
        // range updates.
        getProperties().key = String.valueOf(device.index);
            channels.getProperties().key = "ch";
            addChild(channels, false);
        setParam("name", NonNullBinding.wrap(device.name));
        setParam("model", NonNullBinding.wrap(device.displayName));
        setParam("state", new ChannelState(device.driver.getState()));
    }

    @Override
    public final void attach(MixerBase<?> app, SelectionState selection)
    {
        // Stored before the base attach runs, so any item created from then on receives the app.
        this.app = app;
        super.attach(app, selection);
    }

    @Override
    public final void onRefresh()
    {
        // Clearing and re-adding under the channel list's lock keeps the rebuild from interleaving
        // with changes made under the same lock; inactive channels are skipped by appendDevice.
        synchronized(device.channels) {
            channels.clearChildren();
            for (Channel channel: device.channels) {
                appendDevice(channels, channel);
            }
        }
    }

    @Override
    public final void onAttach()
    {
        synchronized (device.channels) {
            // Registration and the first rebuild share one lock, so no change can fall between
            // registering and rebuilding.
            device.channels.addChangeListener(this);
            refreshNode();
        }
    }

    @Override
    public final void onDetach()
    {
        synchronized(device.channels) {
            device.channels.removeChangeListener(this);
        }
    }

    @Override
    public final void onStop()
    {
    }


    private void addDeviceItem(Channel ch)
    {
        // Null or inactive channels leave the current children untouched.
        if (ch == null || !ch.isActive())
            return;
        DataModelNode item;
        // The new item's key, the channel state as text, selects the existing child that it
        // replaces.
        Node2 node = channels.getChild((item = createDeviceItem(ch)).getKey());
        channels.replaceChild(node, item);
    }

    private void appendDevice(DataModelNode parent, Channel ch)
    {
        if (!ch.isActive())
            return;
        parent.addChild(createDeviceItem(ch), false);
    }

    private DataModelNode createDeviceItem(Channel ch)
    {
        DataModelNode items = new DataModelNode();
        // addDeviceItem relies on this key to find the item to replace.
        items.getProperties().key = String.valueOf(ch.state);
        items.setParam("name", NonNullBinding.wrap(ch.label));
        items.setParam("rfCon", NonNullBinding.wrap(ch.enabled));
        items.setParam("freq", NonNullBinding.wrap(ch.frequency));
        items.setParam("mute", NonNullBinding.wrap(ch.muted));
        items.setParam("outGain", NonNullBinding.wrap(ch.volume));
        items.setParam("bat", NonNullBinding.wrap(ch.level));
        // The three range values are copied into constants when the item is built, so later
        // changes to these channel fields do not show.
        items.setParam("maxRf", new ConstantModel<>(ch.gainOffset));
        items.setParam("minRf", new ConstantModel<>(ch.noiseFloor));
        items.setParam("minLvl", new ConstantModel<>(ch.signalFloor));
        // The selector captures app as it is now, which is null before attach.
        items.setParam("src", new ChannelSourceEntry(ch.limits, app));
        return items;
    }

    @Override
    public final void onItemRemoved(Object item, blob.model3.ObservableList list, int index, int count)
    {
        Channel channel = (Channel)item;
    }

    @Override
    public final void onItemChanged(Object source, Object newValue, blob.model3.ObservableList list, int index)
    {
        Channel channel = (Channel)source;
        // The item is rebuilt from the new channel value and replaces the child with the matching
        // key.
        addDeviceItem((Channel)newValue);
    }

    /**
     * A single channel in the event is appended on its own; otherwise the fourth argument is a
     * count, so range 2 and rangeEnd 3 append list entries 2, 3 and 4. Both paths return false.
     */
    private boolean addDeviceRange(Channel channelAttached, blob.model3.ObservableList<Channel> channelList, int range, int rangeEnd)
    {
        if (channelAttached != null) {
            appendDevice(channels, channelAttached);
            return false;
        }
        for (int i = range; i < range + rangeEnd; i++) {
            appendDevice(channels, channelList.get(i));
        }
        return false;
    }

    @Override
    public final boolean onItemAdded(Object source, blob.model3.ObservableList list, int index, int count)
    {
        return addDeviceRange((Channel)source, list, index, count);
    }
}
