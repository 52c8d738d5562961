/*
 * Shows a track's source selection. There is one toggle per signal-group sink, plus SourcePanel
 * columns that load the track's patch. With one or two sinks, each sink gets a toggle over its own
 * panel, with a CompactTabBar between columns. With more sinks, a row of toggles sits above a
 * single shared panel. bindSource rebuilds the children on the main thread when the sink count
 * changes, then applyTrack binds the toggles and loads the panels. createScene lays out whatever
 * the arrays currently hold.
 */
package blob.channels2;

import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.widget3.ActorPanel;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.Metrics;
import blob.ui.tabs.CompactTabBar;

public class SourceStrip extends ActorPanel {

    private final Label sourcesList = new Label(screenMgr, "Sources");
    /**
     * The arrays start empty, so the first bind with any sinks always triggers a rebuild.
     */
    private ToggleButton[] channelStrips = new ToggleButton[0];
    private SourcePanel[] groupStrips = new SourcePanel[0];
    private CompactTabBar[] separators = new CompactTabBar[0];
    private boolean stacked;

    public SourceStrip(ScreenManager screenMgr) {
        super(screenMgr);
        addChild(channelHeader);
        addChild(sourcesList);
    }

    public void bindSource(Track track, MixerBase<?> mixer) {
        ChannelSettings channel = track.config;
        SignalGroupSink[] sources = channel.sources;
        // A track with no sources hides the strip and leaves the current children as they are.
        if(sources.length == 0) {
            setVisible(false);
            return;
        }
        if(channelStrips.length != sources.length) {
            // The rebuild and the binding run later on the main thread and this call returns at
            // once; when the count already matches, binding happens right here.
            new SyncRunnable(() -> {
                rebuildStrips(sources);

                applyTrack(track, channel, mixer);
            }).runOnMainThread();
            return;
        }

        applyTrack(track, channel, mixer);
    }

    private void applyTrack(Track trackContext, ChannelSettings channel, MixerBase<?> mixer) {
        // Without a source-select model the strip is hidden and nothing is bound.
        if(channel.getSourceSelect() == null) {
            setVisible(false);
            return;
        }

        // update title buttons
        for(int stripIndex = 0; stripIndex < channelStrips.length; stripIndex++) {
            // Toggle i is bound to channel.selectedFor(i), so toggles and sinks line up by index.
            channelStrips[stripIndex].bindState(channel.selectedFor(stripIndex));
        }
        for(int stripIndex = 0; stripIndex < groupStrips.length; stripIndex++) {
            SourcePanel label = groupStrips[stripIndex];
            // The single stacked panel loads slot 0; side-by-side panels load stripIndex + 1, so
            // two sinks give slots 1 and 2.
            if(stacked) {
                label.loadPatch(trackContext, mixer, 0);
            } else {
                label.loadPatch(trackContext, mixer, stripIndex + 1);
            }
        }
        setVisible(true);
    }

    private void rebuildStrips(SignalGroupSink[] sinks) {
        // Old toggles, separators and panels are removed before the arrays are replaced, so no
        // stale child stays in the panel.
        for(ToggleButton button : channelStrips) {
            removeChild(button);
        }
        for(Actor panel : separators) {
            removeChild(panel);
        }
        for(Actor child : groupStrips) {
            removeChild(child);
        }
        int sinkCount = sinks.length;
        // For example, 3 sinks give 3 toggles, 1 panel and no separators, while 2 sinks give 2
        // toggles, 2 panels and 1 separator.
        stacked = sinkCount > 2;
        channelStrips = new ToggleButton[sinkCount];
        if(stacked) {
            separators = new CompactTabBar[0];
            groupStrips = new SourcePanel[1];
        } else {
            // bindSource only rebuilds with at least one sink, so this size is never negative.
            separators = new CompactTabBar[sinkCount - 1];
            groupStrips = new SourcePanel[sinkCount];
        }
        for(int i = 0; i < channelStrips.length; i++) {
            SignalGroupSink sink = sinks[i];
            ToggleButton label = new ToggleButton(screenMgr, sink.name);
            addChild(label);
            channelStrips[i] = label;
        }
        for(int i = 0; i < groupStrips.length; i++) {
            SourcePanel panel = SourcePanel.create(screenMgr);
            addChild(panel);
            groupStrips[i] = panel;
        }
        for(int i = 0; i < separators.length; i++) {
            CompactTabBar panel = new CompactTabBar(screenMgr);
            addChild(panel);
            separators[i] = panel;
        }
    }

    /**
     * Hook called for each column with its index before the column is built; it does nothing here.
     */
    protected void configureColumn(ColumnLayout panel, int nr) { }

    @Override
    public final LayoutItem createScene() {
        float pad = Metrics.itemHeight;
        LinearLayout layout = new HorizontalLayout(0, pad);
        layout.crossSizeMode = 1;
        if(stacked) {
            ColumnLayout column = new ColumnLayout(0, pad);
            column.crossSizeMode = 1;
            LinearLayout topRow = new HorizontalLayout(0, pad);
            for(Actor item : channelStrips) {
                topRow.addChild(item);
            }
            column.addChild(topRow.build());
            column.addChild(groupStrips[0]);
            configureColumn(column, 0);
            layout.addChild(column.build());
        } else {
            for(int i = 0; i < channelStrips.length; i++) {
                ColumnLayout column = new ColumnLayout(0, pad);
                column.crossSizeMode = 1;
                column.addChild(channelStrips[i]);
                column.addChild(groupStrips[i]);
                configureColumn(column, i);
                layout.addChild(column.build());
                if(i + 1 < channelStrips.length) {
                    // Each separator is sized to the height of the column just built, taken from
                    // the y of getBytes().
                    separators[i].setPreferredHeight(column.getBytes().y);
                    layout.addChild(separators[i]);
                }
            }
        }
        LinearLayout rows = new HorizontalLayout(0, Metrics.itemHeight);
        rows.crossSizeMode = 2;
        // The sources title, the header button and the column row are combined in one
        // HeaderFooterLayout.
        rows.addChild(new HeaderFooterLayout(sourcesList, channelHeader, layout.build()).build());
        return rows.build();
    }

    /**
     * Field initializers run before the constructor body, so this button already exists when the
     * constructor adds it.
     */
    private final Button channelHeader = new Button(screenMgr);
}
