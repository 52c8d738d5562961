/*
 * Lists tracks grouped by channel inside a vertical scroll pane, one toggle item per track, with
 * every item's control bound to one shared menu container. Grouping builds an ItemGroup for each
 * non-empty channel and numbers the items in one running sequence across groups. That number
 * becomes each button's clickIndex, which bindIndex and bindChecks use to connect buttons to
 * shared models. An ItemFactory decides how each item is made. By default it is a value button
 * coloured from the track and labelled by a SendValueProvider.
 */
package blob.channels2;

import blob.scene5.Actor;
import blob.adapter2.DataAdapter;
import blob.base2.IntMatchBinding;
import blob.buttons.ToggleButton;
import blob.buttons.ValueButton;
import blob.menu5.MenuContainer;
import blob.mixer14.Channel;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.containers.Panel;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class GroupListPanel extends ActorPanel implements SendValueProvider {
    private final ScrollPane titleBar;
    private final List<ItemGroup> groups;

    private final ItemFactory factory;

    private final MenuContainer selectionHandler;

    /**
     * Same setup as the five-argument constructor, using all of the mixer's channels, track names
     * as labels and hideEmpty off.
     */
    public GroupListPanel(ScreenManager screen, MixerBase<?> mixer) {
        super(screen);

        groups = new ArrayList<>();
        selectionHandler = new MenuContainer(screenMgr, titleBar = new ScrollPaneY(screenMgr));
        addChild(titleBar);
        factory = new DefaultItemFactory(new DefaultItemProvider());
        buildGroups(mixer, Arrays.asList(mixer.channels), false);
    }

    public GroupListPanel(ScreenManager screen, MixerBase<?> mixer, List<Track> channels, boolean hideEmpty) {
        this(screen, mixer, channels, new DefaultItemProvider(), hideEmpty);
    }

    public GroupListPanel(ScreenManager screen, MixerBase<?> mixer, List<Track> channels, SendValueProvider sendsView, boolean hideEmpty) {
        this(screen, mixer, channels, new DefaultItemFactory(sendsView), hideEmpty);
    }

    public static final class DefaultItemProvider implements SendValueProvider {
        @Override
        public final DataAdapter provide(Track track, int index) {
            return track.config.nameValue.toAdapter();
        }
    }

    public GroupListPanel(ScreenManager screen, MixerBase<?> mixer, List<Track> channels, ItemFactory factory, boolean hideEmpty) {
        super(screen);

        groups = new ArrayList<>();
        selectionHandler = new MenuContainer(screenMgr, titleBar = new ScrollPaneY(screenMgr));
        addChild(titleBar);
        this.factory = factory;
        buildGroups(mixer, channels, hideEmpty);
    }

    private void buildGroups(MixerBase<?> mixer, List<Track> channels, boolean hideEmpty) {
        // Ordering starts from the model's channel list. Grouped channels that have a negative
        // sortIndex and are not yet in the list get added: at the end when hideEmpty is set,
        // otherwise at the front, so several such channels end up in reverse order of discovery.
        List<Channel> order = new ArrayList<>(mixer.model.allChannels());
        Map<Channel, List<Track>> map = mixer.model.groupByChannel(channels);
        for (Channel channel : map.keySet()) {
            if (channel.sortIndex >= 0 || order.contains(channel)) {
                continue;
            }
            if (hideEmpty) {
                order.add(channel);
            } else {
                order.add(0, channel);
            }
        }
        int index = 0;
        for (Channel channel : order) {
            List<Track> subGroup = map.get(channel);
            // Channels whose track list is empty get no group.
            if (subGroup.isEmpty()) {
                continue;
            }
            ItemGroup group = new ItemGroup(screenMgr, subGroup, channel, factory, index, selectionHandler);
            groups.add(group);
            for (Actor child : group.children) {
                titleBar.addChild(child);
            }
            // Offsets continue across groups, so groups of 3 and 2 tracks get indexes 0 to 2 and 3
            // to 4.
            index += group.items.size();
        }
    }

    public static class DefaultItemFactory implements ItemFactory {
        private final SendValueProvider provider;

        public DefaultItemFactory(SendValueProvider provider) {
            this.provider = provider;
        }

        @Override
        public Item createItem(ScreenManager screen, Track track, int index) {
            ValueButton item = new ValueButton(screen, "");
            configureItem(item, track, index);
            return Item.wrap(item);
        }

        /**
         * Shared setup for subclasses that build their own ValueButton. A track that is not
         * enabled still gets an item, but the item is disabled.
         */
        protected final void configureItem(ValueButton item, Track track, int index) {
            if (!track.isEnabled()) {
                item.disable();
            }
            item.setMode(5);
            item.bindValue(track.config.color);
            item.setLabelSource(provider.provide(track, index));
            // clickIndex is the key later used by bindIndex and bindChecks.
            item.clickIndex = index;
        }
    }

    public final void bindIndexes(Model<Integer> model) {
        for (ItemGroup group : groups) {
            group.bindIndex(model);
        }
    }

    public final void resetAll() {
        for (ItemGroup group : groups) {
            group.reset();
        }
    }

    @Override
    public final void onBoundsChanged() {
        float itemY = originY;
        for (Actor child : groups) {
            // Groups stack from originY. Each group is laid out at the current y with the full
            // width, then y advances by its resulting height from getBytes().y plus the gap. The
            // scroll pane is laid out last, over the panel bounds.
            child.layout(originX, itemY, boundsWidth, 2.1474836E09F);
            float delta = child.getBytes().y + Metrics.gap;
            itemY += delta;
        }
        titleBar.layout(originX, originY, boundsWidth, boundsHeight);
    }

    /**
     * Returns the same track-name label as DefaultItemProvider, so this panel can act as its own
     * provider.
     */
    @Override
    public DataAdapter provide(Track track, int index) {
        return track.config.nameValue.toAdapter();
    }

    public static final class ItemGroup extends Panel {
        public final List<ToggleButton> items;

        ItemGroup(ScreenManager screen, List<Track> tracks, Channel channel, ItemFactory factory, int offset, MenuContainer container) {
            super(screen, channel.name, false);
            items = new ArrayList<>();
            spacing = Metrics.gap * 1.5f;
            for (int i = 0; i < tracks.size(); i++) {
                // Each track's item gets index offset + i. Its control is bound to the shared
                // container, and an ObservingToggle wraps its view and reads the control's state
                // model. That toggle is registered as a container listener and added as the child.
                Item item = factory.createItem(screen, tracks.get(i), offset + i);
                ToggleButton view = item.getControl();
                container.bind(view);
                items.add(view);
                MenuContainer.ObservingToggle toggle = new MenuContainer.ObservingToggle<>(screen, item.getView(), view::getStateValue);
                container.addListener(toggle);
                addChild(toggle);
            }
        }

        public final void reset() {
            for (ToggleButton button : items) {
                // Buttons without a state model are skipped; the rest are cleared to false with
                // the group as change id.
                if (button.getStateValue() == null) {
                    continue;
                }
                button.getStateValue().setValue(false, this);
            }
        }

        public final void bindIndex(Model<Integer> model) {
            for (ToggleButton button : items) {
                // Each button gets its own IntMatchBinding over the one shared model and its
                // clickIndex.
                button.bind(new IntMatchBinding(model, button.clickIndex));
            }
        }

        final void bindChecks(Model<Boolean>[] models) {
            for (ToggleButton button : items) {
                // The array is indexed by clickIndex, so it needs an entry for every item across
                // all groups, or this throws ArrayIndexOutOfBoundsException.
                button.bind(models[button.clickIndex]);
            }
        }
    }

    public final void bindChecks(Model<Boolean>[] models) {
        for (ItemGroup group : groups) {
            group.bindChecks(models);
        }
    }

    public interface ItemFactory {
        Item createItem(ScreenManager screen, Track track, int index);

    }

    public interface Item {
        Actor getView();
        ToggleButton getControl();

        static SimpleItem wrap(ValueButton display) {
            return new SimpleItem(display);
        }
    }

    static final class SimpleItem implements Item {
        /**
         * One ValueButton serves as both view and control. Storing it as a ToggleButton compiles
         * only because ValueButton is one.
         */
        private final ToggleButton control;

        public SimpleItem(ValueButton control) {
            this.control = control;
        }

        @Override
        public final Actor getView() {
            return control;
        }

        @Override
        public final ToggleButton getControl() {
            return control;
        }
    }
}
