package blob.clickable;

import blob.geom.Vector2;
import blob.gesture.TouchButton;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;

/**
 * Wraps a widget so that tapping it reports a click with its id; the wrapped widget takes the
 * whole bounds and gives the preferred size.
 */
public class ClickableWidget<T extends Actor> extends Actor implements ClickListener {
	/** The widget shown inside. */
	public final T widget;
	/** Receives clickId on each click. */
	public ClickListener clickListener;
	/** The id reported on a click: given at construction, may be changed later. */
	public int clickId;
	private final TouchButton touch = new TouchButton(this, this, null);

	public ClickableWidget(ScreenManager context, T widget, int id) {
		super(context);
		this.widget = widget;
		this.clickId = id;
	}

	@Override
	public void onClick(int index) {
		if (clickListener != null) clickListener.onClick(clickId);
	}

	@Override
	public void onLayer(int layer) {
		widget.onLayer(layer);
	}

	@Override
	public Vector2 getBytes() {
		return widget.getBytes();
	}

	@Override
	protected void onBoundsChanged() {
		widget.layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public void draw(BatchRenderer renderer, float deltaTime) {
		if (isVisible()) widget.draw(renderer, deltaTime);
	}

	@Override
	public void dispose() {
		widget.dispose();
	}

	@Override
	protected boolean touchDown(float x, float y, int pointer) {
		touch.press();
		return true;
	}

	@Override
	protected void touchDragged(float x, float y) {
		touch.hitTest(x, y);
	}

	@Override
	protected void touchUp(float x, float y, int pointer) {
		touch.release();
	}
}
