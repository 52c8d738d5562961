package blob.cell;

import blob.anim.Button;
import blob.screen2.ScreenManager;

/**
 * A cell view whose button takes its style from the bound control: the control's value text names
 * the style.
 */
public class CellAction extends CellView<Button, Cell> {

    public CellAction(ScreenManager screen, Cell cell, Button view, String styleClass) {
        super(screen, cell, view, styleClass);
        view.setText(styleClass);
    }

    /** Shows the style with the given index. */
    public void setIndex(int index) {
        setText(String.valueOf(index));
    }

    /** Shows the style with the given name. */
    public void setText(String text) {
        view.setText(text);
    }

    /** Shows the style named by the value. */
    public void exec(Object value) {
        setText(String.valueOf(value));
    }

    @Override
    public void notifyValue(Object value, int vr, boolean force) {
        super.notifyValue(value, vr, force);
        if (control != null) {
            exec(control.getValueText());
        }
    }
}
