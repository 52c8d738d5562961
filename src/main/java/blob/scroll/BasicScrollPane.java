package blob.scroll;

/**
 * Plain y-axis flick scrolling pane: a {@link ScrollPaneY} with the default scrollbar style and
 * nothing added, for popups that only list their children.
 */
public final class BasicScrollPane extends ScrollPaneY {

	/**
	 * @param context The parent context and styles to fetch
	 */
	public BasicScrollPane(blob.screen2.ScreenManager context) {
		super(context);
	}
}
