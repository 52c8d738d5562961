/*
 * Popup that resets a track's main-mix sends to their default level, limited to the send targets
 * the user leaves checked. The constructor gathers the active send slots, builds one toggle per
 * distinct top-level target and presets the toggles from the stored scope. Clicking Reset applies
 * the default level to the matching slots and stores the new scope.
 */
package blob.mixtools;

import blob.adapter2.DataAdapter;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.abs.DockLayout;
import blob.mixer14.Channel;
import blob.mixservice.SelectionState;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.selection2.LayoutGroup;
import blob.sends.SendSlot;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.ArrayUtils;
import blob.widget3.AssetRefs;

import java.util.ArrayList;
import java.util.List;

public final class ResetSendsPage extends AbstractPopup implements ClickListener {
    private final LayoutGroup scopeSelector = new LayoutGroup(screenMgr, "Scope", 1);
    private final ActionButton resetButton = new ActionButton(screenMgr, "Reset", -1);
    /**
     * sends and sendToggles are parallel lists, so index i of one matches index i of the other.
     */
    private final List<Channel> sends = new ArrayList<>();
    private final List<Model<Boolean>> sendToggles = new ArrayList<>();
    private final MixerBase<?> context;
    /**
     * All active send slots, including those whose target is a child channel.
     */
    private final Holder<SendSlot>[] sendSlots;
    private final SelectionState mixConfig;

    public ResetSendsPage(final ScreenManager screens, Track track, MixerBase<?> mixer) {
        super(screens);
        int toggleIndex = 0;
        this.context = mixer;
        this.mixConfig = new AssetRefs(screens).sounds.selection;
        this.setTitle("Reset sends");
        this.sendSlots = track.mainMix.getActiveSends(mixer);
        // Collect each top-level send target once
        for (final Holder slot : this.sendSlots) {
            final Channel channel;
            if ((channel = mixer.model.channelAt(((SendSlot) slot.get()).sendIndex)).parent != null || this.sends.contains(channel)) continue;
            this.sends.add(channel);
        }
        for (final Channel channel : this.sends) {
            final ToggleButton toggle;
            (toggle = new ToggleButton(screens, channel.label)).clickIndex = toggleIndex++;
            boolean checked = true;
            // Without a stored scope every toggle starts checked; with one, only targets whose
            // number it contains are checked, so an empty stored array unchecks all of them.
            if (this.mixConfig.bandGains != null) {
                checked = ArrayUtils.contains(this.mixConfig.bandGains, channel.number);
            }
            toggle.bindValue(DataAdapter.of(checked));
            this.sendToggles.add(toggle.getStateValue());
            this.scopeSelector.addChild(toggle);
        }
        this.addChild(this.scopeSelector);
        this.addChild(this.resetButton);
        this.resetButton.clickListener = this;
    }
    
    /**
     * Fixed height of 3.4 rows, independent of the given size.
     */
    @Override
    public final float contentHeightFor(final float width, final float height) {
        return Metrics.rowHeight * 3.4f;
    }
    
    @Override
    public final void layoutContent(final float x, final float y, final float width, final float height) {
        final DockLayout dock;
        (dock = new DockLayout(Metrics.skin)).center = this.scopeSelector;
        dock.setBottom(this.resetButton);
        dock.build().layout(x, y, width, height);
    }
    
    @Override
    public final void onClick(final int n) {
        // For example, with targets numbered 3 and 5 and only 3 checked, the list is [3] and only
        // slots sending to channel 3 get their default level.
        final List list = new ArrayList<>();
        for (int i = 0; i < this.sends.size(); ++i) {
            if (this.sendToggles.get(i).getValue()) {
                list.add(this.sends.get(i).number);
            }
        }
        for (final Holder slot : this.sendSlots) {
            if (list.contains(this.context.model.channelAt(((SendSlot) slot.get()).sendIndex).number)) {
                ((SendSlot) slot.get()).applyDefaultLevel(this);
            }
        }
        // Remember the chosen scope for the next time
        this.mixConfig.bandGains = ArrayUtils.toIntArray(list);
        // The click index n is not used, so every click applies the same scope.
        this.requestFocus();
    }
}
