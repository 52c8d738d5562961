/*
 * A slider whose track style follows mode bits in its scale's digits, and whose picker opens a
 * toggle panel showing that mode. attachSourceFull picks the style, marks the slider as filled
 * when a mode bit is set, and lays it out again when the style or the active state changed.
 */
package blob.slider;

import blob.anu.ToggleParameterPanel;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.util.BitUtils;

public final class ModeSlider extends BaseSlider {
    private Track value;
    private boolean active = false;

    public ModeSlider(ScreenManager context) {
        super(context);
    }

    public final void bind(Model<Float> value, Track track) {
        this.value = track;
        attachSource(value);
    }

    @Override public final void attachSourceFull
            (Model<Float> source, BaseScale f, String text) {
        // A null source hides the slider and leaves the current mode unchanged.
        if (source == null) {
            setVisible(false);
        } else {
            boolean change = false;
            boolean isActive = false;
            int digits = f.getDigits();
            // Bits are tested in the order 4, 8, 16, so the first set bit wins. For example,
            // digits 12 has bit 4 set and gives style 0, active.
            if (BitUtils.hasMask(digits, 4)) {
                change = updateMode(0);
                isActive = true;
            } else if (BitUtils.hasMask(digits, 8)) {
                change = updateMode(2);
                isActive = true;
            } else if (BitUtils.hasMask(digits, 16)) {
                change = updateMode(3);
                isActive = true;
            } else {
                change = updateMode(0);
            }
            // A change in the active state alone also forces a new layout.
            change |= active != isActive;
            setFilled(isActive);
            active = isActive;
            super.attachSourceFull(source, f, text);
            updateFill();
            if (change && boundsWidth > 0) {
                onBoundsChanged();
            }
        }

    }

    private boolean updateMode(int r) {
        // The brightColor marker is shown only for style 0.
        visible = r == 0;
        if (style == r)
            return false;
        setStyle(r, 1);
        return true;
    }

    @Override public final void openPicker() {
        ToggleParameterPanel opi = new ToggleParameterPanel(screenMgr, soundSet);
        opi.setActive(active);
        opi.setValue(style);
        if (value != null) {
            opi.setUnit(value.toString());
        }
        opi.bind(valueBinding, range);
        opi.show();
    }
}
