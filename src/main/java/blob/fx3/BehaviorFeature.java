/*
 * Shows, in one row, a label for a track's current signal route, and opens a source-selection
 * dialog when clicked. BehaviorFeature reads two flags, readonly and long names, from the
 * element's extra settings on attach and exposes both as toggles. createView copies the flags into
 * a new BehaviorPanel. On each draw the row rebinds the panel. The panel asks the mixer for a
 * RouteSelector and listens for route changes through its inner ValueListener, which updates the
 * color, text and visibility.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.editor.SignalSourcePanel;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.routing17.Item;
import blob.routing17.Match;
import blob.routing17.RouteSelector;
import blob.routing17.TrackList;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.mixer13.SignalGroupSink;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.gesture.TouchButton;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Indicator;

public final class BehaviorFeature
        extends StripWidget<BehaviorFeature.BehaviorPanel> {

    private boolean longNames, readonly;

    public BehaviorFeature(StripItem el) {
        super(el);
    }

    @Override
    public final float getPreferredHeight() {
        return Metrics.rowHeight;
    }

    @Override
    public final void onAttach() {
        // Both keys default to false, and the toggles built in createSettings write the same keys.
        // The panel copies the values when it is created, so a change reaches only panels created
        // after the next onAttach.
        longNames = element.extra.getBoolean("ln", false);
        readonly = element.extra.getBoolean("ro", false);
    }

    @Override
    public final SettingsGroup createSettings() {
        SettingsGroup group = new SettingsGroup();
        SettingsList behavior = new SettingsList("Behavior");
        behavior.add(SettingBuilder.toggle("Readonly")
                .bind("ro", element.extra));
        group.add(behavior);

        SettingsList other = new SettingsList("Format");
        other.add(SettingBuilder.toggle("Long names")
                .bind("ln", element.extra)
                .withHelp("srcLabelLongNames.help"));
        group.add(other);
        return group;
    }

    @Override
    public final StripView<BehaviorFeature.BehaviorPanel> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        return new BehaviorRow(new BehaviorPanel(ctx, longNames, readonly), this);
    }

    static final class BehaviorRow
            extends StripView<BehaviorPanel> {
        public BehaviorRow(BehaviorPanel m, BehaviorFeature f) {
            super(m, f);
        }

        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss,
                                      MixerBase<?> mx) {
            model.bind(t, mx);
        }
    }

    public static final class BehaviorPanel extends Indicator
            implements ClickListener {

        private final boolean longNames, readonly;
        /**
         * The panel is passed as both arguments, and the touch methods below forward down, move
         * and up events to this helper.
         */
        private final TouchButton touch = new TouchButton(this, this, null);
        private final ValueListener valueListener =
                new ValueListener();
        private Track track;
        private MixerBase<?> mixer;
        private RouteSelector selector;

        public BehaviorPanel(ScreenManager ctx, boolean longNames, boolean readonly) {
            super(ctx, "");
            this.longNames = longNames;
            this.readonly = readonly;
        }

        public final void bind(Track source, MixerBase<?> mx) {
            // The listener is removed from the previous selector first, so a row reused for
            // another track stops receiving the old track's route changes.
            if (selector != null)
                selector.removeListener(valueListener);
            this.track = source;
            mixer = mx;
            selector = mx.createRouteFor(source, -1);
            // A null selector hides the panel. The old selector has already been unhooked, and the
            // field stays null, so dispose and the next bind skip removal.
            if (selector == null)
                setVisible(false);
            else {
                selector.addListener(valueListener);
                // The current plan is pushed at once, so the label is correct before the first
                // change event arrives.
                valueListener.update(selector.getRoutePlan());
            }
        }

        @Override
        public final void dispose() {
            super.dispose();
            if (selector != null)
                selector.removeListener(valueListener);
        }

        @Override
        public final boolean touchDown(float x, float y, int pointer) {
            touch.setMode(pointer);
            return true;
        }

        @Override
        public final boolean onMoved(int x, int y) {
            return touch.hitTest(x, y);
        }

        @Override
        public final void touchUp(float x, float y, int pointer) {
            touch.release();
        }

        @Override
        public final void onClick(int count) {
            // Readonly panels ignore clicks, and nothing opens when the selector has no current
            // slot.
            if (readonly) return;
            TrackList routes = selector.currentRoutes();
            SignalGroupSink slot = selector.currentSlot();
            if (slot == null) return;
            // The dialog lists the selector's current routes for this track. It is titled with the
            // track and the slot's name, and it edits the slot's first group through the mixer.
            SignalSourcePanel dialog = SignalSourcePanel
                    .create(screenMgr, track, routes);
            dialog.setTrackTitle(track, slot.name);
            dialog.bind(slot.getFirstGroup(), mixer);
            dialog.show();
        }

        final class ValueListener implements DataListener<Match<Item>> {
            public final void update(Match<Item> match) {
                // A null match means no route applies, so the panel hides instead of showing stale
                // text.
                if (match == null) {
                    setVisible(false);
                } else {
                    setBinding(match.item.getColorBinding());
                    // The longNames flag picks the flat description over the default one, and both
                    // are built from the match's item and group.
                    if (longNames)
                        setText(Item.describeFlat(match.item, match.group));
                    else
                        setText(Item.describe(match.item, match.group));
                    setVisible(true);
                }
            }

            @Override
            public final void dataChanged(Match<Item> j, Object source) {
                update(j);
            }
        }
    }
}
