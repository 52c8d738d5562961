/*
 * Shows a scrollable block of wrapping, left-aligned, top-aligned text: a Label inside a vertical
 * ScrollPaneY. The label is laid out with effectively unlimited height and then given its text
 * height as its bounds height, while the scroller gets the field's real bounds. Touch input goes
 * to the scroller. bind follows a string model through sourceListener until a later bind or
 * dispose.
 */
package blob.widget2;

import blob.model3.DataListener;
import blob.model3.Model;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.scroll.ScrollPane;
import blob.scroll.ScrollPaneY;
import blob.screen2.ScreenManager;

public final class TextField extends Actor implements Textual {
	
	private final Label label;
	private final ScrollPane scroller = new ScrollPaneY(screenMgr);
	/** The model bound by bind, or null; its text is shown and followed until dispose. */
	private Model<String> source;
	/**
	 * Forwards each new value from the model to setText.
	 */
	private final DataListener<String> sourceListener = (value, payload) -> setText(value);
	
	public TextField(ScreenManager con, String text) {
		super(con);
		
		// Alignment 1 and wrap mode 2 give left-aligned lines that wrap at the field width;
		// markDirty keeps them at the top.
		label = new Label(con, "", 1, 2);
		label.markDirty();
		
		label.setText(text);
		scroller.addChild(label);
	}
	
	@Override
	public final void setText(String text) {

		label.setText(text);
	}
	
	/**
	 * Shows the model's text and follows its changes; a later bind or dispose drops the previous
	 * model. A null model leaves the current text.
	 */
	public final void bind(Model<String> model) {
		if (source != null) source.removeListener(sourceListener);
		source = model;
		if (source == null) return;
		source.addListener(sourceListener);
		setText(source.getValue());
	}
	
	@Override
	public final String getText() {
		return label.getText();
	}

	@Override
	public final void onBoundsChanged() {

		label.layout(originX, originY, boundsWidth, Integer.MAX_VALUE);
		// Takes the height recorded by the label's last layout pass, so the scroller scrolls over
		// the text rather than over MAX_VALUE.
		label.boundsHeight = label.bounds.height;
		scroller.layout(originX, originY, boundsWidth, boundsHeight);
	}
	
	@Override
	public final void draw(BatchRenderer ren, float delta) {

		scroller.draw(ren, delta);
	}

	@Override
	public final boolean onDown(int x, int y, int pointer, int button) {
		return scroller.onDown(x, y, pointer, button);
	}

	@Override
	public final boolean onDragged(int x, int y, int pointer) {
		return scroller.onDragged(x, y, pointer);
	}

	@Override
	public final boolean onUp(int x, int y, int pointer, int button) {
		return scroller.onUp(x, y, pointer, button);
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		return false;
	}

	@Override
	public final void touchDragged(float x, float y) {
		
	}

	@Override
	public final void touchUp(float x, float y, int pointer) {
		
	}

	@Override
	public final void dispose() {
		if (source != null) source.removeListener(sourceListener);
		source = null;
		scroller.dispose();
	}
}
