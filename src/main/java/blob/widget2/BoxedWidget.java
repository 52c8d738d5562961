package blob.widget2;

import blob.scene5.Actor;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.widget3.ActorPanel;

/**
 * A label followed by content in one horizontal row.
 */
public final class BoxedWidget<T extends Actor> extends ActorPanel {
	
	private final Label label;
	public T content;
	
	/**
	 * Creates a widget with the given label and content.
	 * @param con The context
	 * @param text The label for the content
	 * @param content The content
	 */
	public BoxedWidget(ScreenManager con, String text, T content) {
		this(con, text);
		
		setContent(content);
	}
	
	private BoxedWidget(ScreenManager context, String text) {
		super(context);

		label = new Label(context, text);
		addChild(label);
	}
	
	private void setContent(T content) {
		
		this.content = content;
		// The content is asked for twice its natural width.
		content.setPreferredWidth(content.getBytes().x * 2f);
		addChild(content);
	}

	@Override
	public final LayoutItem createScene() {
		
		LinearLayout j1 = new HorizontalLayout(0, 0f);
		
		j1.addChild(label);
		j1.addChild(content);
		
		return j1.build();
	}
}
