package blob.element;

import blob.cell.CellView;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.util2.Promise;

/**
 * Shows an {@link Element} through one view actor: a {@link CellView} whose steps carry the names
 * the element views override (init, isValid, onValueChanged).
 */
public class ElementView<V extends Actor, E extends Element> extends CellView<V, E> {

	public ElementView(ScreenManager screen, E element, V view) {
		super(screen, element, view);
	}

	public ElementView(ScreenManager screen, E element, V view, String styleClass) {
		super(screen, element, view, styleClass);
	}

	@Override
	public final Promise<Void> initialize() {
		return init();
	}

	/** Binds the element's main control and activates it (see {@link CellView#initialize}). */
	public Promise<Void> init() {
		return super.initialize();
	}

	@Override
	public final boolean isDisplayable() {
		return isValid();
	}

	/** Whether the view can be shown (see {@link CellView#isDisplayable}). */
	public boolean isValid() {
		return super.isDisplayable();
	}

	@Override
	public final void notifyValue(Object value, int vr, boolean force) {
		onValueChanged(value, vr, force);
	}

	/** Called on each change of the bound control (see {@link CellView#notifyValue}). */
	public void onValueChanged(Object value, int sourceId, boolean fromUser) {
		super.notifyValue(value, sourceId, fromUser);
	}
}
