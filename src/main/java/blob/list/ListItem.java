package blob.list;

import blob.clickable.ClickableWidget;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;

/**
 * Clickable list row wrapping one content actor; a tap on the row calls {@link #onClick} with the
 * id the row was created with.
 */
public final class ListItem<T extends Actor> extends ClickableWidget<T> {

	public ClickListener onClick;

	public ListItem(ScreenManager context, T content, int id) {
		super(context, content, id);
	}

	@Override
	public final void onClick(int index) {
		if (onClick != null) {
			onClick.onClick(clickId);
		}
	}
}
