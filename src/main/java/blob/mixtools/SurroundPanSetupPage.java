/*
 * Popup for choosing a front mix and a surround mix and turning surround panning on or off, stored
 * as RouteSettings in the current preset. The constructor offers every track belonging to a
 * channel with children as a choice, then preselects each row from the stored front and back
 * members. Apply turns the two selected indices back into tracks, builds fresh settings from their
 * route indices, replaces the stored settings and notifies the host.
 */
package blob.mixtools;

import blob.adapter2.DataAdapter;
import blob.channels2.SourcePicker;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer14.Channel;
import blob.mixer14.ChannelList;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.member.Member;
import blob.screen2.ScreenManager;
import blob.settings.AppSettings;
import blob.surround.RouteSettings;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;

public final class SurroundPanSetupPage extends AbstractPopup {
    private final Label requiresStereoLabel = new Label(screenMgr, "Requires stereo or linked mixes");
    private final Label[] mixLabels;
    private final SourcePicker[] mixPanels;
    private final ToggleButton enableCheckbox = new ToggleButton(screenMgr, "Enable");
    private final ActionButton applyButton = new ActionButton(screenMgr, "Apply", 0);
    private final MixerBase<?> context;
    private final AppSettings mixConfig;
    /**
     * Selected index into mixChoices for each row, row 0 front and row 1 surround; 0 is both the
     * initial value and the fallback.
     */
    private final Model<Integer>[] mixSelections;
    private final Model<Boolean> enabled12;
    private final Holder<Track>[] mixChoices;

    public SurroundPanSetupPage(final ScreenManager screens, final MixerBase<?> visualizer) {
        super(screens);
        this.enabled12 = DataAdapter.of(false);
        this.setTitle("Surround Pan Setup");
        this.context = visualizer;
        this.mixConfig = new AssetRefs(screens).sounds.currentPreset;
        final String[] labels = { "Front Mix", "Surround Mix" };
        this.mixLabels = new Label[labels.length];
        this.mixPanels = new SourcePicker[labels.length];
        this.mixSelections = new Model[labels.length];
        for (int i = 0; i < labels.length; ++i) {
            this.mixLabels[i] = new Label(screens, labels[i], 2);
            this.addChild(this.mixLabels[i]);
            this.mixPanels[i] = new SourcePicker(screens, labels[i]);
            this.addChild(this.mixPanels[i]);
            this.mixSelections[i] = DataAdapter.of(0);
        }
        // Only channels with children offer mixes to choose from
        final List mixes = new ArrayList<>();
        // Tracks are appended in channel order, and a track's position in mixChoices is the index
        // that the selection models store.
        for (final Channel channel : visualizer.model.allChannels()) {
            if (!channel.children.isEmpty()) {
                final Track[] levels = visualizer.channelsInBlock(channel).toArray(new Track[0]);
                for (int length = levels.length, j = 0; j < length; ++j) {
                    mixes.add(Holder.of(levels[j]));
                }
            }
        }
        // mixChoices must be complete before the loop below, because findIndex searches it and
        // loadSources receives it.
        this.mixChoices = (Holder[]) mixes.toArray(new Holder[0]);
        this.enabled12.setValue(this.mixConfig.surroundPanSettings.enabled, this);
        // Index 0 is the front member and index 1 the back member, matching the row order of
        // labels.
        final Member[] mixes2 = { this.mixConfig.surroundPanSettings.front, this.mixConfig.surroundPanSettings.back };
        for (int k = 0; k < mixes2.length; ++k) {
            final Member member;
            if ((member = mixes2[k]) != null) {
                this.mixSelections[k].setValue(this.findIndex(member), this);
            }
            this.mixPanels[k].loadSources(this.mixSelections[k], this.mixChoices, visualizer);
        }
        this.enableCheckbox.bindValue(this.enabled12);
        this.applyButton.clickListener = this::onApply;
        this.addChild(this.applyButton);
        this.addChild(this.enableCheckbox);
        this.addChild(this.requiresStereoLabel);
    }
    
    /**
     * Resolves the member against the mixer's channel list and returns the position of the
     * identical track in mixChoices; a member that cannot be resolved, or a track not among the
     * choices, gives 0, the first choice.
     */
    private int findIndex(final Member member) {
        final ChannelList channels;
        final Track resolve;
        try {
            resolve = member.resolve(channels = this.context.model.channelList, this.context);
            for (int i = 0; i < this.mixChoices.length; ++i) {
                if (this.mixChoices[i].get() == resolve) {
                    return i;
                }
            }
        }
        catch (Member.NotFoundException | Member.InvalidException ex) {}
        return 0;
    }
    
    private void onApply(final int n) {
        // Each row's selected index is looked up in mixChoices, so at least one choice must exist
        // even when nothing was picked.
        final Track[] array = new Track[this.mixSelections.length];
        for (int i = 0; i < this.mixSelections.length; ++i) {
            array[i] = this.mixChoices[this.mixSelections[i].getValue()].get();
        }
        // A new RouteSettings object replaces the stored one instead of editing it, and the host
        // is notified only after the assignment.
        final ChannelList channels;
        final RouteSettings surroundPanSettings;
        (surroundPanSettings = new RouteSettings()).enabled = this.enabled12.getValue();
        // Front and back are stored as members built from each track's route index, which
        // findIndex later resolves back to a track.
        surroundPanSettings.front = Member.of(channels = this.context.model.channelList, array[0].route.index);
        surroundPanSettings.back = Member.of(channels, array[1].route.index);
        this.mixConfig.surroundPanSettings = surroundPanSettings;
        this.mixConfig.notifyHost();
        this.requestFocus();
    }
    
    @Override
    public final void layoutContent(final float x, final float y, final float width, final float height) {
        // The column stacks the enable toggle, one label-and-picker row per mix and the stereo
        // hint, and Apply sits at the bottom of the dock.
        final DockLayout dock = new DockLayout(Metrics.skin);
        final LinearLayout column;
        (column = new ColumnLayout(0, Metrics.skin)).addChild(this.enableCheckbox);
        for (int i = 0; i < this.mixLabels.length; ++i) {
            final LinearLayout linearLayout;
            (linearLayout = new HorizontalLayout(0, Metrics.skin)).addChild(this.mixLabels[i]);
            final SourcePicker picker;
            (picker = this.mixPanels[i]).setPreferredWidth(Metrics.unitWidth * 2.0f);
            linearLayout.addChild(picker);
            column.addChild(linearLayout.build());
        }
        this.requiresStereoLabel.setPreferredWidth(Metrics.unitWidth * 3.0f);
        column.addChild(this.requiresStereoLabel);
        dock.center = column.build();
        this.applyButton.setPreferredWidth(Metrics.unitWidth * 2.0f);
        dock.setBottom(this.applyButton);
        dock.build().layout(x, y, width, height);
    }
}
