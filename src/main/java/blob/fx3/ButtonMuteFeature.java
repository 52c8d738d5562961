/*
 * Shows in one row which mute groups currently mute a track. The row rebinds the panel on every
 * draw. bind takes the track's mute source models and listens to its combined mute output. Each
 * change of that output re-runs refresh, which rebuilds the label from the sources that are on.
 * The label color comes from the background color of the "button mute enabled" style.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.buttons.ActionDispatcher;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mutegroup.MuteGroupBase;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.color.Colors;
import blob.atlas.ControlPanel;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Label;
import java.util.ArrayList;
import java.util.List;

public final class ButtonMuteFeature extends StripWidget<ButtonMuteFeature.ButtonMutePanel> {
    public ButtonMuteFeature(StripItem el) {
        super(el);
    }
    
    @Override public final float getPreferredHeight() {
        return Metrics.rowHeight;
    }

    @Override
    public final StripView<ButtonMutePanel> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        return new ButtonRow(new ButtonMutePanel(ctx), this);
    }
    
    static final class ButtonRow
            extends StripView<ButtonMutePanel> {
        
        public ButtonRow(ButtonMutePanel m, ButtonMuteFeature f) {
            super(m, f);
        }
    
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            model.bind(t, mx);
        }
    }
    
    public static final class ButtonMutePanel extends Label {

        private MixerBase<?> mixer;
        private Model<Boolean> muteModel;
        private final MuteListener muteListener = new MuteListener();
        private Model<Boolean>[] models;

        public ButtonMutePanel(ScreenManager ctx) {
            super(ctx, "");
            setFontSize(ControlPanel.SIZE_MINI);
            setColor(Colors.pack(tmpVector.styles.lookup("button mute enabled").getFirstItem("background-color")));
        }

        public final void bind(Track track, MixerBase<?> mx) {
            mixer = mx;
            // The listener is detached from the previous track's output before any early return,
            // so a hidden panel does not react to another track's mute changes.
            if (muteModel != null) {
                muteModel.removeListener(muteListener);
                muteModel = null;
            }
            // Tracks with no groups, or with groups that have no mute sources, hide the panel
            // without registering a listener, so refresh is not triggered for them.
            if (track.groups == null) {
                setVisible(false);
                return;
            }
            if (!track.groups.hasMuteSources()) {
                setVisible(false);
                return;
            }
            models = track.groups.getMuteSources();
            muteModel = track.groups.muteOutput;
            muteModel.addListener(muteListener);
            refresh();
            setVisible(true);
        }

        @Override
        public final void dispose() {
            if (muteModel != null) {
                muteModel.removeListener(muteListener);
                muteModel = null;
            }
            super.dispose();
        }

        final void refresh() {
            super.dispose();
            List<Integer> active = new ArrayList<>();
            MuteGroupBase[] groups = mixer.muteGroups;
            if (groups == null) { setText(""); return; }
            // The same index is then used into the mixer's mute groups, so the two arrays are
            // matched by position.
            for (int i = 0; i < models.length; i++)
                if (models[i].getValue()) active.add(i);
            if (active.isEmpty()) { setText(""); return; }
            // One active source shows that group's own label, and several active sources show
            // short tags. For example, sources 0 and 2 on give "M1 M3 " with a trailing space. No
            // active source, or no mute groups on the mixer, gives empty text.
            if (active.size() <= 1) {
                setText(groups[active.get(0)].labelSource.getText());
            } else {
                StringBuilder sb = new StringBuilder();
                for (int idx : active)
                    sb.append('M').append(idx + 1).append(' ');
                setText(sb.toString());
            }
        }

        final class MuteListener
                implements DataListener<Boolean> {

            @Override public final void dataChanged(Boolean value, Object source) {
                refresh();
            }
        }
    }
}
