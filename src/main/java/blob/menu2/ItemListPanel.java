/*
 * Shows a track's preamp response, delay setting, detail stats and one selector group per mute/DCA
 * group. Subclasses add more actors through collectBars. update pushes the track into each child.
 * The selector groups are recreated on the main thread only when the group count changes;
 * otherwise they are reused and refilled. onBoundsChanged flows the stats and the visible subclass
 * actors into rows. The selector groups then go either into that flow in compact form or into a
 * separate row or column below it.
 */
package blob.menu2;

import blob.abs.ColumnLayout;
import blob.abs.FlowLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.SelectorGroup;
import blob.controls.DelaySetting;
import blob.scene5.Actor;
import blob.chart.FilterRowList;
import blob.mixer37.MixerBase;
import blob.indicator.RfDetailPanel;
import blob.mixer13.MuteDcaGroups;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.Metrics;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListPanel  extends BasePanel {
    
    protected final FilterRowList counter;
    protected final DelaySetting bar;
    /**
     * Holds one selector per group info, in the order of getGroupInfos. Only the main-thread
     * runnable in syncItems replaces its contents.
     */
    protected final List<SelectorGroup> items = new ArrayList<>();
    protected final RfDetailPanel stats;

    public ItemListPanel(ScreenManager screenManager) {
        super(screenManager);
        this.counter = new FilterRowList(screenMgr, 2);
        this.bar = new DelaySetting(screenMgr);
        this.stats = new RfDetailPanel(screenMgr);
        addChild(this.bar);
        addChild(this.counter);
        addChild(this.stats);
    }


    @Override
    public void update(Track input, MixerBase<?> mixerViewState) {
        this.stats.onSelected(input);
        this.counter.setResponse(input.preamp);
        final MuteDcaGroups groups = input.groups;
        // Without group data, the existing selectors are hidden, not removed. A later track whose
        // group count matches reuses them.
        if (groups != null) {
            syncItems(groups);
        } else {
            for (SelectorGroup selectionGroup : this.items) {
                selectionGroup.setVisible(false);
            }
        }
        this.bar.setSettings(input.delay);
    }

    private void syncItems(final MuteDcaGroups groups) {
        final MuteDcaGroups.GroupInfo[] infos = groups.getGroupInfos();
        // With an equal count, the selectors are refilled in place. For example, 4 infos and 4
        // items update directly, while 5 infos against 4 items trigger a full rebuild.
        if (this.items.size() == infos.length) {
            applyItems(groups, infos);
            return;
        }
        (new SyncRunnable(() -> {
            removeChildren(this.items);
            this.items.clear();
            for (MuteDcaGroups.GroupInfo groupInfo : infos) {
                SelectorGroup bar = new SelectorGroup(screenMgr, groupInfo.label);
                items.add(bar);
                addChild(bar);
            }
            applyItems(groups, infos);
            // Relayout happens only if the panel is already sized; otherwise its first layout pass
            // places the new selectors.
            if (this.boundsWidth > 0) {
                onBoundsChanged();
            }
        }))
                .runOnMainThread();
    }

    /**
     * Requires items to hold at least infos.length entries, which syncItems ensures. Each selector
     * gets the sources for the group index stored in its info, and that index can differ from its
     * position i.
     */
    private void applyItems(MuteDcaGroups groups, MuteDcaGroups.GroupInfo[] infos) {
        for (int i = 0; i < infos.length; ++i) {
            SelectorGroup bar = items.get(i);
            bar.setVisible(true);
            int group = infos[i].index;
            bar.setSteps(groups.getSources(group));
        }
    }

    protected abstract Actor[] collectBars();

    @Override
    public void onBoundsChanged() {
        LinearLayout column = new ColumnLayout(0, Metrics.spacing * 5.0F);
        column.crossAlign = 1;
        Actor[] actors = collectBars();
        FlowLayout flow = new FlowLayout(2);
        flow.fillMode = 1;
        // Stats gets a fixed width of 250 scaled units and goes into the flow ahead of the
        // subclass actors.
        if (stats.isVisible()) {
            stats.setPreferredWidth(Metrics.scale * 250.0F);
            flow.addChild(stats);
        }
        for (Actor actor : actors) {
            if (actor.isVisible()) {
                flow.addChild(actor);
            }
        }
        flow.splitIntoRows(boundsWidth);
        // when the content does not fit, the selector groups join the flow in compact form
        boolean overflow = flow.getBytes().y > boundsHeight;
        // Every selector gets the flag, so compact form is switched off again once the content
        // fits.
        for (SelectorGroup item : items) {
            item.setEditing(overflow);
        }
        if (overflow) {
            for (SelectorGroup item : items) {
                flow.addChild(item);
            }
            // The flow is split again because the selectors added more children to it.
            flow.splitIntoRows(boundsWidth);
        }
        column.addChild(flow.build());
        if (!overflow) {
            float totalWidth = 0.0F;
            for (SelectorGroup item : items) {
                totalWidth += item.getPreferredSize().x;
            }
            LinearLayout row;
            // The sum includes hidden selectors too. For example, three selectors 120 wide give
            // 360, so a 300-wide panel stacks them in a column instead of one row.
            if (totalWidth >= boundsWidth) {
                row = new ColumnLayout(2, Metrics.spacing);
            } else {
                row = new HorizontalLayout(2, Metrics.spacing);
            }
            row.crossAlign = 0;
            for (SelectorGroup item : items) {
                if (item.isVisible()) {
                    row.addChild(item);
                }
            }
            column.addChild(row.build());
        }
        column.build().layout(originX, originY, boundsWidth, boundsHeight);
    }
}
