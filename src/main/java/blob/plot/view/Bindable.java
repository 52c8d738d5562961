/*
 * Groups enabled-change handling, layout and binding into one type for item views.
 */
package blob.plot.view;

import blob.element.LayoutItem;
import blob.ui.EnabledListener;

public interface Bindable<T> extends EnabledListener, LayoutItem,Binder<T> {

}
