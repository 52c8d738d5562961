/*
 * Shows, in one row, the name of the mixer control at the strip's slot, with that control's range
 * as the binding. The row calls showSlot on each draw, and showSlot hides the panel when the mixer
 * has no control for that slot.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.controls3.MixerControl;
import blob.buttons.ActionDispatcher;
import blob.strip3.StripItem;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.atlas.ControlPanel;
import blob.track.Track;
import blob.ui.Metrics;
import blob.widget2.Indicator;

public final class ValueFeature extends StripWidget<ValueFeature.ValuePanel> {

    public ValueFeature(StripItem el) {
        super(el);
    }
    
    @Override public final float getPreferredHeight() {
        return Metrics.rowHeight;
    }

    @Override
    public final StripView<ValuePanel> createView(
            ScreenManager ctx, SettingsAccess settings,
            MixerBase<?> mixer, ActionDispatcher dispatcher) {
        return new ValueRow(new ValuePanel(ctx), this);
    }

    static final class ValueRow
            extends StripView<ValuePanel> {
        public ValueRow(ValuePanel m, ValueFeature f) {
            super(m, f);
        }
        @Override
        public final void drawContent(Track t, ChannelBase ch,
                                      int ss, MixerBase<?> mx) {
            model.showSlot(ss, mx);
        }
    }

    public static final class ValuePanel extends Indicator {

        public ValuePanel(ScreenManager ctx) {
            super(ctx, "");
            setFontSize(ControlPanel.SIZE_MINI);
        }

        public final void showSlot(int slotIndex, MixerBase<?> mx) {
            MixerControl control = mx.getSlot(slotIndex);
            if (control == null) {
                setVisible(false);
            } else {
                // Text and binding are set before the panel is made visible, so it is shown only
                // after both reflect the new slot.
                setText(control.getName().getText());
                setBinding(control.getRange());
                setVisible(true);
            }
        }

        @Override
        public final void setText(String text) {
            // Every text gets the arrow prefix. A control named Aux 1 shows "-> Aux 1", and a null
            // text shows "-> null" because String.valueOf turns null into "null".
            super.setText("-> ".concat(String.valueOf(text)));
        }
    }
}
