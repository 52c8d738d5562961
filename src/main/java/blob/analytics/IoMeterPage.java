/*
 * Shows a metering page whose content is an IoMeterGroup, built on the first load and kept until
 * unload disposes it. The group sorts the mixer's non-empty blocks into a top and a bottom row by
 * a running total of track weights, with a track that has a link counting twice. Each row is then
 * laid out with its panels weighted by their child count, and the two rows share the bounds
 * equally. While sorting, buildFirst and buildLast are called on the panels at the start and end
 * of each row.
 */
package blob.analytics;

import blob.mixer14.Block;
import blob.controller.ScreenController;
import blob.screen.DesktopScreen;
import blob.abs.LinearLayout2;
import blob.mixer37.MixerBase;
import blob.factory6.BaseComponent;
import blob.screen2.ScreenManager;
import blob.mixer2.StripPanel;
import blob.tabpanel.LayoutPanel;
import blob.ui.tabs.TabItem;
import blob.track.Track;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Input/output metering page: one {@link StripPanel} per block,
 * laid out in two rows.
 */
public final class IoMeterPage extends BaseComponent {
    /**
     * Built on the first load and reused by later loads; only unload clears it.
     */
    private IoMeterGroup group;

    public IoMeterPage(DesktopScreen desktop) {
        super(desktop, 0x33);
    }

    @Override
    public int getKind() {
        return 2;
    }

    @Override
    public void load() {
        layout.showMessage("Meters");
        layout.showWarning("I/O");

        // A group from an earlier load is reused as it is, so a new group is built only after
        // unload has cleared the field.
        if (group == null) {
            final ScreenController session = context;
            final List<TabItem> meters =
                    session.session.createMeteringList(mixer);
            group = new IoMeterGroup(layout, meters, mixer);
        }
        layout.handleSelectionOf(group);
    }

    @Override
    public void unload() {
        if (group != null) {
            // Clearing the field after dispose makes the next load build a group from the current
            // mixer data.
            group.dispose();
            group = null;
        }
    }

    /**
     * Two-row container. Blocks go to the top row until their tracks
     * add up to more than half of the mixer's tracks (a track with a
     * linked partner counts twice); the remaining blocks go to the
     * bottom row.
     */
    static final class IoMeterGroup extends LayoutPanel {
        /**
         * Top-row panels in block order; the first non-empty block always lands here.
         */
        private final List<StripPanel> channels = new ArrayList<>();
        /**
         * Bottom-row panels, for blocks whose running total is above half.
         */
        private final List<StripPanel> pendingChannels = new ArrayList<>();

        public IoMeterGroup(ScreenManager screenManager,
                            List<TabItem> meteringList,
                            MixerBase<?> mixer) {
            super(screenManager,
                    meteringList.toArray(new TabItem[0]));

            final Collection<Block> modules = mixer.model.channelList;
            int inputs = 0;
            // Total weight is one per track plus one more for each track with a link; e.g. 10
            // tracks with 2 linked give 12, so half is 6.
            for (final Track track : mixer.channels) {
                inputs++;
                if (track.link != null) {
                    inputs++;
                }
            }
            final int half = inputs / 2;

            int count = 0;
            for (final Block module : modules) {
                // Blocks of length 0 get no panel and add nothing to the running total.
                if (module.length == 0) continue;

                int count2 = 0;
                for (final Track track
                        : mixer.channelsInBlock(module)) {
                    count2++;
                    if (track.link != null) {
                        count2++;
                    }
                }
                count += count2;
                // The total is cumulative: with block weights 4, 4, 4 and half 6, the first goes
                // top (also by the empty check), the second reaches 8 and goes bottom, and so does
                // the third; since the total only grows, no later block returns to the top.
                if (channels.isEmpty() || count <= half) {
                    final StripPanel panel = new StripPanel(
                            screenManager, module, mixer);
                    if (channels.isEmpty()) {
                        // The first top panel opens the top row.
                        panel.buildFirst();
                    }
                    channels.add(panel);
                } else {
                    final StripPanel panel = new StripPanel(
                            screenManager, module, mixer);
                    // At the first bottom panel the top row's last panel is closed and this panel
                    // opens the bottom row.
                    if (pendingChannels.isEmpty()) {
                        channels.get(channels.size() - 1).buildLast();
                        panel.buildFirst();
                    }
                    // The block whose total reaches the full weight closes the bottom row.
                    if (count >= inputs) {
                        panel.buildLast();
                    }
                    pendingChannels.add(panel);
                }
            }
            // Top panels are added before bottom panels, so the child order follows the rows.
            children.addAll(channels);
            children.addAll(pendingChannels);
        }

        @Override
        public void layoutBounds(
                final float x, final float y, final float w, final float h) {
            // The two row layouts are added at weight 0.5 each, so they split the bounds equally.
            final LinearLayout2 column = new LinearLayout2(2);

            final LinearLayout2 columnTop = new LinearLayout2(1);
            for (final StripPanel panel : channels) {
                // The weight is the panel's child count, so a panel with 6 children gets twice the
                // share of one with 3.
                columnTop.addWeightedChild(
                        panel, panel.getChildCount());
            }
            columnTop.build();
            columnTop.setPreferredHeight(-1.0f);
            column.addWeightedChild(columnTop, 0.5f);

            final LinearLayout2 columnBottom = new LinearLayout2(1);
            for (final StripPanel panel : pendingChannels) {
                columnBottom.addWeightedChild(
                        panel, panel.getChildCount());
            }
            columnBottom.build();
            columnBottom.setPreferredHeight(-1.0f);
            column.addWeightedChild(columnBottom, 0.5f);

            column.build();
            column.layout(x, y, w, h);
        }
    }
}
