package blob.popup;

import blob.buttons.ValueStrip;
import blob.menu.OptionStackPopup;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.ClickListener;

import java.util.List;

/**
 * Popup listing tracks, each row showing the track's name, colour and meter; a click reports the
 * row's index to {@link #listener} and closes the popup.
 */
public final class BoundSelectionPopup extends OptionStackPopup {
    public ClickListener listener;

    public BoundSelectionPopup(ScreenManager context, List<Track> tracks, MixerBase<?> mixer) {
        super(context, "", null);
        for (Track track : tracks) {
            ValueStrip row = new ValueStrip(context, mixer);
            row.onSelected(track);
            content.addItem(row);
        }
    }

    @Override
    public void onClick(int id) {
        if (listener != null) {
            listener.onClick(id);
        }
        requestFocus();
    }
}
