package blob.batch;

import blob.abs.DockLayout;
import blob.buttons.ActionButton;
import blob.buttons.ToggleButton;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;

import java.util.List;

/**
 * Popup listing tracks as toggle buttons, one per track, to pick several of them at once; the
 * confirm button reports to {@link #setOnConfirm} and closes the popup.
 */
public final class TrackSelectDialog extends AbstractPopup {
    private final ToggleButton[] trackButtons;
    private final ActionButton confirmButton = new ActionButton(screenMgr, "Ok", 0);
    private final ScrollPane scrollPane = new ScrollPaneY(screenMgr);
    private ClickListener onConfirm;

    public TrackSelectDialog(ScreenManager context, List<Track> tracks, MixerBase<?> mixer) {
        super(context);
        trackButtons = new ToggleButton[tracks.size()];
        for (int i = 0; i < trackButtons.length; i++) {
            ToggleButton button = new ToggleButton(context, tracks.get(i).getName().getValue());
            button.clickIndex = i;
            scrollPane.addChild(button);
            trackButtons[i] = button;
        }
        confirmButton.clickListener = id -> {
            // The popup closes before the listener runs, as the other dialogs do.
            requestFocus();
            if (onConfirm != null) {
                onConfirm.onClick(id);
            }
        };
        addChild(scrollPane);
        addChild(confirmButton);
    }

    /**
     * Binds button i to selections[i]; a click on a track toggles its model. The array must be as
     * long as the track list.
     */
    public final void setSelections(Model<Boolean>[] selections) {
        for (int i = 0; i < trackButtons.length; i++) {
            trackButtons[i].setStateValue(selections[i]);
        }
    }

    public final void setOnConfirm(ClickListener listener) {
        this.onConfirm = listener;
    }

    @Override
    protected float contentHeightFor(float width, float maxHeight) {
        // One row per track plus the confirm row, never taller than the area.
        return Math.min((trackButtons.length + 1) * (Metrics.rowHeight + Metrics.gap), maxHeight);
    }

    @Override
    protected void layoutContent(float x, float y, float width, float height) {
        DockLayout dl = new DockLayout(Metrics.gap);
        dl.center = scrollPane;
        dl.setBottom(confirmButton);
        dl.layout(x, y, width, height);
    }
}
