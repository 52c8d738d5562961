package blob.tree;

import blob.screen2.ScreenManager;

/**
 * List item renderer.
 *
 */
public interface Binder<V, A> {
	
	/**
	 * Create an entry widget.
	 * @param context context
	 * @param item item reference
	 * @param index list index
	 * @return entry widget
	 */
	A create(ScreenManager context, V item, int index);
	
	/**
	 * Applies model data to an entry widget.
	 * @param widget widget
	 * @param value model value
	 * @param index list index
	 */
	void bind(A widget, V value, int index);
}
