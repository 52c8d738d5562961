/*
 * Picks any number of tracks through one boolean toggle per track and shows a summary on the
 * button. The summary is "None", the single selected track, or a count such as "3 channels". setup
 * swaps the listener registrations from the old toggle list to the new one and counts once. Every
 * later toggle change counts again through ToggleListener. showDialog opens a BulkToggle popup
 * over the same tracks and toggle models.
 */
package blob.channels2;

import java.util.List;

import blob.buttons.ValueButton;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.editor.BulkToggle;
import blob.screen2.ScreenManager;
import blob.track.Track;

public final class MultiSelectPicker extends SourcePicker {

    public MultiSelectPicker(ScreenManager screenMgr, String title) {
        super(screenMgr, title);
    }

    protected List<Track> tracks;
    private MixerBase<?> mixer;
    private List<Model<Boolean>> checks;

    public final void setup(List<Model<Boolean>> linkedBooleans, List<Track> tracks, MixerBase<?> mixer) {
        this.mixer = mixer;
        // A null toggle list hides the picker; the mixer is still stored, but the track and toggle
        // lists keep their earlier values.
        if(linkedBooleans == null) {
            setVisible(false);
            return;
        }
        this.tracks = tracks;
        if(checks != null) {
            for(Model<Boolean> model : checks) {
                model.removeListener(toggleListener);
            }
        }
        checks = linkedBooleans;
        for(Model<Boolean> model : linkedBooleans) {
            // Listeners from a previous setup are removed above, so each toggle is registered
            // once.
            model.addListener(toggleListener);
        }
        updateSelection();
    }

    @Override
    public final void dispose() {
        super.dispose();
        if(checks != null) {
            for(Model<Boolean> model : checks) {
                model.removeListener(toggleListener);
            }
        }
    }

    // count selected track toggles
    final void updateSelection() {
        wrapped.dispose();
        Track selectedTrack = null;
        int selectedCount = 0;
        // checks and tracks are read in parallel by index; with several selections the last
        // selected track is kept, but only the count is shown.
        for(int i = 0; i < checks.size(); i++) {
            Model<Boolean> toggle = checks.get(i);
            if(toggle.getValue()) {
                selectedCount++;
                selectedTrack = tracks.get(i);
            }
        }
        if(selectedCount == 0) {
            // A holder with no content makes applyItem show "None".
            applyItem(Holder.of(null, 0));
        } else if(selectedCount == 1) {
            applyItem(Holder.of(selectedTrack, 0));
        } else { // widget: "3 channels"
            this.wrapped.setText(selectedCount + " channels");
            this.wrapped.setSubtitle((String) null);
            this.wrapped.setValueShown(false);
        }
    }

    private final ToggleListener toggleListener = new ToggleListener();

    final class ToggleListener implements DataListener {
        private ToggleListener() {
        }

        @Override
        public final void dataChanged(Object value, Object model) {
            // The new value is not used; the whole list is counted again so the summary always
            // matches every toggle.
            Boolean toggleOn = (Boolean) value;
            updateSelection();
        }
    }

    @Override
    public final void showDialog(int itemIndex) {
        BulkToggle popup = new BulkToggle(screenMgr, tracks, mixer);
        popup.setTitle(title);
        // The popup gets the same model objects, so toggling there fires toggleListener and
        // updates this button.
        popup.setToggles(checks.toArray(new Model[0]));
        popup.show();
    }
}
