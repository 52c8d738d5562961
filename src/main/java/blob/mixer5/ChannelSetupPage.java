/*
 * Adds a Setup menu entry to a ply panel whose current ply is a multitrack DSP, and opens a popup
 * from it. The popup shows one checkbox row for each input channel and one for each routing
 * target, and each row is tied to one bit of the DSP's record-arm flags. The popup builds two
 * parallel lists, items for the row contents and tracks for the group list, so that the index
 * GroupListPanel passes to createItem picks the matching item.
 */
package blob.mixer5;

import blob.base2.BitFlagBinding;
import blob.model3.Model;
import blob.screen.DesktopScreen;
import blob.recorder2.MultitrackDspController;
import blob.channels2.GroupListPanel;
import blob.iorouting.InputOutputRouter;
import blob.panels.PanelBase;
import blob.widget2.Label;
import blob.abs.DockLayout;
import blob.menu3.MenuItem;
import blob.mixer37.MixerBase;
import blob.ply.PlyPanel;
import blob.popup.AbstractPopup;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.Endpoint;
import blob.routing17.TrackList;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.track.Slot;
import blob.track.Track;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

/** Ply panel offering a record-arm setup popup for multitrack DSPs. */
public final class ChannelSetupPage extends PlyPanel {

    public ChannelSetupPage(DesktopScreen screen) {
        super(screen);
    }

    @Override
    public void handleMenu(MenuItem menu) {
        // The entry with action id 0 only appears for a multitrack DSP, and that is what lets
        // onAction cast currentPly without a check.
        if (currentPly instanceof MultitrackDspController) {
            menu.addItem(0, "Setup", "gear", 0);
        }
    }

    @Override
    public boolean onAction(int mode, Actor source) {
        if (mode == 0) {
            new InputConfig(layout, mixer, (MultitrackDspController) currentPly).show();
            return true;
        }
        return false;
    }

    static final class InputConfig extends AbstractPopup implements GroupListPanel.ItemFactory {
        private final GroupListPanel channelView;
        private final Label recordArmLabel;
        /**
         * Runs parallel to the tracks list built in the constructor: entry i supplies the content
         * for row i.
         */
        private final List<Item> items = new ArrayList<>();
        private final MixerBase<?> source;

        {
            recordArmLabel = new Label(screenMgr, "Record Arm");
        }

        public InputConfig(ScreenManager screen, MixerBase<?> mixer, MultitrackDspController dsp) {
            super(screen);
            this.source = mixer;
            setTitle("Config");
            List<Track> tracks = new ArrayList<>();
            // Input channels come first, and each one is added as an item and as a track at the
            // same index.
            for (Track channel : mixer.channelsInBlock(mixer.model.inputType)) {
                items.add(Item.create(0, channel));
                tracks.add(channel);
            }
            InputOutputRouter router = (InputOutputRouter) mixer.createLinker();
            TrackList trackList = router.buildMixGroups();
            // Targets come from the category with id 0, and each endpoint's primary and secondary
            // indices are looked up in the mix groups.
            blob.routing17.Track<Endpoint> category = router.getTargets().findById(0);
            for (int i = 0; i < category.children.size(); i++) {
                Endpoint route = category.children.get(i);
                Match<Item> mapping;
                if ((mapping = trackList.findInGroup(route.getPrimaryIndex().getValue().intValue(),
                        route.getSecondaryIndex().getValue().intValue())) != null) {
                    items.add(mapping.item);
                } else {
                    // A placeholder keeps items aligned with tracks when no group matches the
                    // endpoint.
                    items.add(new Item(0, "N/A"));
                }
                Track.Standard line;
                (line = Track.createNamed("")).route = new Slot(0, mixer.model.inputType);
                tracks.add(line);
            }
            channelView = new GroupListPanel(screen, mixer, tracks, this, false);
            Model[] bindings = new Model[tracks.size()];
            for (int i = 0; i < bindings.length; i++) {
                // Row i maps to bit i of armFlags; for example, the fourth row uses the mask 1 <<
                // 3, which is 8.
                bindings[i] = new BitFlagBinding(dsp.armFlags, 1 << i);
            }
            channelView.bindChecks(bindings);
            addChild(recordArmLabel);
            addChild(channelView);
        }

        @Override
        public void layoutContent(float left, float top, float right, float bottom) {
            DockLayout layout;
            (layout = new DockLayout(Metrics.spacing)).setTop(recordArmLabel);
            layout.center = channelView;
            layout.build().layout(left, top, right, bottom);
        }

        @Override
        public float contentWidthFor(float max) {
            // The popup size is fixed in metric units, whatever space is offered.
            return Metrics.unitWidth * 8.5f;
        }

        @Override
        public float contentHeightFor(float max, float width) {
            return Metrics.unitHeight * 5f;
        }

        @Override
        public GroupListPanel.Item createItem(ScreenManager screen, Track track, int index) {
            PanelBase holder;
            (holder = new PanelBase(screen)).bind(items.get(index), null, index, source);
            return GroupListPanel.Item.wrap(holder);
        }
    }
}
