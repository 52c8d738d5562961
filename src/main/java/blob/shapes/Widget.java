/*
 * Show and hide callbacks plus the same six geometry getters as Shape.
 */
package blob.shapes;

public interface Widget {
	void onShow();
	void onHide();

	float getX();
	float getY();
	float getWidth();
	float getHeight();
	float getOriginX();
	float getOriginY();
}
