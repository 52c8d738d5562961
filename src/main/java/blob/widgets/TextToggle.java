/*
 * Clickable text widget that shows offText or onText and stores the matching colour in baseScale.
 * Press, drag and release are fed to a TouchButton. A click flips the state, through the bound
 * Boolean model when there is one, otherwise locally.
 */
package blob.widgets;

import blob.annotation.MethodOrParamMarker;
import blob.color.Colors;
import blob.gesture.TouchButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.image.Widget;

public class TextToggle extends Widget implements ClickListener, DataListener {
    private final String offText;
    private final String onText;
    private Model<Boolean> binding;


    public float offColor;

    public float onColor;

    private final TouchButton clickHandler = new TouchButton(this, this, null);

	private boolean checked;
 
    public TextToggle(ScreenManager screen, @MethodOrParamMarker String offText, @MethodOrParamMarker String  onText) {
        super(screen, offText);
        this.offText = offText;
        this.onText = onText;
        // Both colours start as the same packed ARGB value with all components 255.
        this.offColor = Colors.argbToFloat(255, 255, 255, 255);
        this.onColor = Colors.argbToFloat(255, 255, 255, 255);
    }

    public final void bind(Model<Boolean> binding) {
        this.binding = binding;
        binding.addListener(this);
        // The model must hold a non-null Boolean, because applyValue unboxes it into setChecked.
        Boolean value = binding.getValue();
        applyValue(value);
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (binding != null) {
        	binding.removeListener(this);
        }
    }

    private void applyValue(Boolean value) {
        setChecked(value);
    }

    @Override
    public final boolean touchDown(float mouseX, float mouseY, int id) {
    	clickHandler.press();
		// Returning true claims the touch.
		return true;
    }

    @Override
    public final void touchDragged(float mouseX, float mouseY) {
        clickHandler.hitTest(mouseX, mouseY);
    }

    @Override
    public final void touchUp(float mouseX, float mouseY, int id) {
    	clickHandler.release();
    }

    private void setChecked(boolean value) {
        checked = value;
        if (value) {
            setLookup(onText);
            baseScale = onColor;
        } else {
            setLookup(offText);
            baseScale = offColor;
        }
    }

    @Override
    public void onClick(int pointer) {
        if (binding != null) {
            // When bound, the model is written with this as change id, and the displayed text
            // changes only through dataChanged.
            binding.setValue(!checked, this);
        } else {
            setChecked(!checked);
        }
    }

    @Override
    public void dataChanged(Object source, Object id) {
        // The first argument carries the new Boolean.
        applyValue((Boolean) source);
    }
}
