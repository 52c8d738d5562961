/*
 * Button that mirrors a transport-state model. StateListener passes every value to onSelected,
 * which sets the highlight, picks the icon from buttonId and shows or hides the button by the
 * active flag. setSource swaps the model and applies its current value at once. Visibility changes
 * go to the owner so the panel can relayout, and a click writes null back to the model with this
 * button as the second argument.
 */
package blob.mixer4;

public final class TransportButton extends blob.widgets.TextLabel {
    private final StateListener listener = new StateListener();
    private blob.model3.Model<blob.player2.TransportState> source;
    blob.widget3.ValueListener owner;

    final class StateListener implements blob.model3.DataListener {
        public final void forward(blob.player2.TransportState value) {
            onSelected(value);
        }

        @Override
        public final void dataChanged(Object current, Object previous) {
            forward((blob.player2.TransportState) current);
        }
    }

    public TransportButton(blob.screen2.ScreenManager sm) {
        super(sm, blob.atlas.PathPrefix.PREFIX, "");
        // The text label stays hidden, so only the icon view shows.
        label.setVisible(false);
        position.x = blob.ui.Metrics.buttonWidth * 0.7f;
        position.y = blob.ui.Metrics.buttonHeight * 0.7f;
    }

    /**
     * Detaches from the previous model so it no longer drives this button; a null model hides the
     * button.
     */
    public final void setSource(blob.model3.Model<blob.player2.TransportState> source) {
        if (this.source != null) {
            this.source.removeListener(listener);
        }
        this.source = source;
        if (source == null) {
            setVisible(false);
            return;
        }
        source.addListener(listener);
        listener.forward(this.source.getValue());
    }

    @Override
    public final void setVisible(boolean visible) {
        super.setVisible(visible);
        if (owner != null) {
            owner.onChanged(visible);
        }
    }

    /**
     * Null states are ignored. buttonId 0 hides the icon view, though the button still shows if
     * active. Ids 2 to 8 pick a named icon, and any other id, 1 included, uses "play".
     */
    final void onSelected(blob.player2.TransportState state) {
        String style;
        if (state == null) {
            return;
        }
        applyValue(state.highlighted);
        if (state.buttonId == 0) {
            view.setVisible(false);
        } else {
            switch (state.buttonId) {
                case 2:
                    style = "play_pause";
                    break;
                case 3:
                    style = "stop";
                    break;
                case 4:
                    style = "rec";
                    break;
                case 5:
                    style = "ffw";
                    break;
                case 6:
                    style = "rew";
                    break;
                case 7:
                    style = "next_track";
                    break;
                case 8:
                    style = "prev_track";
                    break;
                default:
                    style = "play";
                    break;
            }
            view.setLookup(style);
            view.setVisible(true);
        }
        setVisible(state.active);
    }

    /**
     * The index argument is ignored; the listener receives clickIndex instead.
     */
    @Override
    public final void onClick(int i) {
        if (source != null) {
            source.setValue((blob.player2.TransportState) null, (Object) this);
        }
        if (onClickListener != null) {
            onClickListener.onClick(this.clickIndex);
        }
    }

    /**
     * Detaches from the model before the base class disposes.
     */
    @Override
    public final void dispose() {
        if (source != null) {
            source.removeListener(listener);
        }
        super.dispose();
    }

}
