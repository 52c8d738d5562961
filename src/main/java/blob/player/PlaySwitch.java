package blob.player;

import blob.buttons.ToggleButton;
import blob.ui.ItemSelectListener;
import blob.ui.Metrics;
import blob.geom.BoundingBox;
import blob.gesture.LongPressTimer;
import blob.image.Widget;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.player2.DisplayText;

/**
 * SwitchButton variant of player content item.
 *
 */
public final class PlaySwitch extends ToggleButton implements ItemSelectListener<Object> {
	/** Play button overlay. */
	private final Widget playButton;
	
	/** Input handler. */
	private final LongPressTimer inputHandler;
	
	/** Selection listener. */
	public ItemSelectListener<Object> listener;
	
	/** Application model. */
	private Model<String> model;
	
	/** Model listener. */
	private final ModelListener modelListener;
	
	/**
	 * Constructs a new instance.
	 * @param context context 
	 * @param item item data
	 */
	public PlaySwitch(ScreenManager context, DisplayText item) {
		super(context, item.getText());
		playButton = new Widget(screenMgr, "play");
		// Long-press and double-tap detection sees every touch before the toggle handles it.
		inputHandler = new LongPressTimer(this);
		modelListener = new ModelListener();
	}
	
	/**
	 * Connect with application model.
	 * @param model model
	 */
	public final void bindTitleModel(Model<String> model) {
		if (this.model != null) {
			this.model.removeListener(this.modelListener);
		}
		this.model = model;
		// With no model the play overlay stays hidden and no listener is registered.
		if (model == null) {
			playButton.setVisible(false);
			return;
		}
		model.addListener(this.modelListener);
		// Syncs the overlay with the current selection right away instead of waiting for a change.
		modelListener.onSelectionChanged(model.getValue());
	}
	
	/**
	 * Sets display text.
	 * @param text display text
	 */
	@Override
	public final void setText(String text) {
		super.setText(text);
		if (model != null) {
			// Text is the match key for the selection, so a new text must re-check the overlay.
			modelListener.onSelectionChanged(model.getValue());
		}
	}
	
	/**
	 * Releases resources and detaches from the model.
	 */
	@Override
	public final void dispose() {
		super.dispose();
		if (model != null) {
			// Detaching here stops the model from keeping this button alive after disposal.
			model.removeListener(this.modelListener);
		}
	}
	
	@Override
	public final void fireListeners() {
		super.fireListeners();
		playButton.fireListeners();
	}
	
	/**
	 * Calculates scene.
	 */
	@Override
	public final void onBoundsChanged() {
		menuStyle.layout(originX, originY, boundsWidth, boundsHeight);
		final float buttonWidth, padding;
		buttonWidth = 0.2F * Metrics.panelWidth;
		padding = getPadding();
		// The play button fills the left 20% of the panel width, inset by the padding.
		playButton.layout(originX + padding, originY + padding, buttonWidth, boundsHeight - 2F * padding);
		layoutLabel();
		updateIndicator();
	}
	
	/**
	 * Returns relative click bounds.
	 * @return bounds
	 */
	@Override
	public final BoundingBox computePadding() {
		final float p = getPadding();
		// The left inset covers the play button, so clicks there do not toggle the switch.
		return new BoundingBox(p + playButton.boundsWidth, p, p, p);
	}
	
	/**
	 * Draws content.
	 * @param batch sprite batch
	 * @param parentAlpha opacity
	 */
	@Override
	public final void draw(BatchRenderer batch, float parentAlpha) {
		if (!enabled) {
			return;
		}
		super.draw(batch, parentAlpha);
		playButton.draw(batch, parentAlpha);
	}
	
	@Override
	public final void onSelect(int i, Object item) {
		if (listener != null) {
			// The forwarded index is clickIndex, not the index received.
			listener.onSelect(clickIndex, item);
		}
	}
	
	/**
	 * Start handling touch input.
	 * @param x - touch coordinate on X-axis.
	 * @param y - touch coordinate on Y-axis.
	 * @param pointer multi-touch index
	 */
	@Override
	public final boolean touchDown(float x, float y, int pointer) {
		// The result is discarded; the call only feeds the timer's tap tracking.
		inputHandler.isDoubleTap();
		return super.touchDown(x, y, pointer);
	}
	
	/**
	 * Stop handling touch input.
	 * @param x - touch coordinate on X-axis.
	 * @param y - touch coordinate on Y-axis.
	 * @param pointer multi-touch index
	 */
	@Override
	public final void touchUp(float x, float y, int pointer) {
		inputHandler.tap();
		super.touchUp(x, y, pointer);
	}
	
	/**
	 * Model listener.
	 *
	 */
	final class ModelListener implements DataListener {
		/**
		 * Shows the play button when the selected value equals this button's text.
		 * @param data selected value
		 */
		public final void onSelectionChanged(final String data) {
			playButton.setVisible(label.getText().equals(data));
		}
		
		@Override
		public final void dataChanged(Object data, Object context) {
			// Model data is expected to be a String; other types throw ClassCastException.
			onSelectionChanged((String) data);
		}
	}
}
