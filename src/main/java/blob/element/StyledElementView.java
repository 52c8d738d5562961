package blob.element;

import blob.cell.CellView;
import blob.control4.Control;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.slots4.ActionSlot;
import blob.util.Action;
import blob.util2.Promise;

/**
 * A {@link CellView} whose look is a style class: the element's configured class once the view
 * is initialized, then the value text of the first control linked to the element's "color" slot
 * (followed through a {@link CellView.ControlPicker}). Subclasses apply a style in applyStyle.
 */
public abstract class StyledElementView<V extends Actor> extends CellView<V, Element> implements Action.Action1<Object> {

	private final CellView.ControlPicker stylePicker;

	public StyledElementView(ScreenManager screen, Element element, V view, String styleClass) {
		super(screen, element, view, styleClass);
		stylePicker = new CellView.ControlPicker(styleClass, this::exec);
	}

	/** Applies the configured style, then follows the "color" slot's control when one is linked. */
	@Override
	public Promise<Void> initialize() {
		applyStyle(styleClass);
		ActionSlot slot = cell.findAction("color");
		if (slot != null && !slot.layers.isEmpty())
			stylePicker.setControl(slot.layers.get(0));
		return super.initialize();
	}

	/** Shows the view in the given style class. */
	public abstract void applyStyle(String style);

	/** Takes a picked style name from the "color" control. */
	@Override
	public void exec(Object value) {
		applyStyle((String) value);
	}

	@Override
	public void dispose() {
		stylePicker.clear();
		super.dispose();
	}
}
