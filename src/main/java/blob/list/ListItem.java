package blob.list;

import blob.gesture.TouchButton;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.widget3.ActorPanel;

/**
 * Clickable list row wrapping one content actor; a tap on the row calls {@link #onClick} with the
 * id the row was created with.
 */
public final class ListItem<T extends Actor> extends ActorPanel implements ClickListener {

	public final T content;
	public final int id;
	public ClickListener onClick;
	private final TouchButton gestures = new TouchButton(this, this, null);

	public ListItem(ScreenManager context, T content, int id) {
		super(context);
		this.content = content;
		this.id = id;
		addChild(content);
	}

	@Override
	public final void onBoundsChanged() {
		content.setBounds(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		gestures.setMode(pointer);
		return true;
	}

	@Override
	public final void touchDragged(float x, float y) {
		gestures.hitTest(x, y);
	}

	@Override
	public final void touchUp(float x, float y, int pointer) {
		gestures.release();
	}

	@Override
	public final void onClick(int clickId) {
		if (onClick != null) {
			onClick.onClick(this.id);
		}
	}
}
