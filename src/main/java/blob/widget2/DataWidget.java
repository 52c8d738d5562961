/*
 * Shows a label inside a styled box, with an optional BoundTextField overlay on its left.
 * bind(Item) wires the item's icon binding to the overlay, its label model to the label, and its
 * colour binding to ColorListener. Each selected index picks a MixerColor whose "<key> enabled"
 * style tints the box, label and overlay. onChanged switches the overlay area on or off and reruns
 * onBoundsChanged, which also hides the overlay when it would be too narrow.
 */
package blob.widget2;

import blob.scene5.Actor;
import blob.adapter2.BindableAdapter;
import blob.anim.Box;
import blob.renderer.BatchRenderer;
import blob.channels2.BoundTextField;
import blob.color.Colors;
import blob.mixer31.MixerColor;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.routing17.Item;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache.Values;
import blob.ui.Metrics;
import blob.widget3.ValueListener;

public final class DataWidget extends Actor implements Textual, ValueListener {

	private final Label label;
	private final String text;
	private final Box fader = new Box();
	private final ColorListener listener = new ColorListener();
	private Model<Integer> binding;
	/**
	 * Field initializers run after super(con), so screenMgr is already set when the overlay is
	 * built.
	 */
	private final BoundTextField overlay = new BoundTextField(screenMgr);
	private boolean overlayEnabled = true;
	
	public DataWidget(ScreenManager con) {
		this(con, "");
		
		// Only this constructor routes overlay toggles to onChanged; the text constructor leaves
		// toggleListener as it is.
		overlay.toggleListener = this::onChanged;
	}

	/**
	 * Creates a widget with a static text.
	 */
	public DataWidget(ScreenManager con, String text) {
		super(con);
		
		this.text = text;
		label = new Label(con, text, 0, 2);
	}
	
	public final void bind(Item it) {
		
		Model bob;
		
		overlay.bind(it.getIconBinding());
		// An item without a label model leaves the label's current data source in place.
		if((bob = it.getLabel()) != null)
			label.setDataSource(new BindableAdapter(bob, text, true));
		
		// Detaches from the old colour model before switching, so a previous item's changes stop
		// restyling this widget.
		if(binding != null)
			binding.removeListener(listener);
		
		binding = it.getColorBinding();
		
		if(binding != null) {
			binding.addListener(listener);
			
			// Applies the current selection at once instead of waiting for the first change.
			listener.onSelect(binding.getValue());
		}
	}
	
	private void clearText() {
		label.onText("");
	}
	
	@Override
	public final void setText(String text) {
		label.setText(text);
	}
	
	@Override
	public final String getText() {
		return label.getText();
	}
	
	@Override
	public final void dispose() {
		
		label.dispose();
		overlay.dispose();
		
		// clearText resets the label colour from the plain label style; that step and the detach
		// are skipped when no colour model was bound.
		if(binding == null)
			return;
		
		clearText();
		
		binding.removeListener(listener);
		binding = null;
	}

	@Override
	public final void fireListeners() {
		super.fireListeners();
		
		label.fireListeners();
		overlay.fireListeners();
	}

	@Override
	public final void onBoundsChanged() {
		
		float border, double4, double3, double2;
		
		fader.layout(originX, originY, boundsWidth, boundsHeight);
		
		border = fader.borderWidth;
		
		double4 = border * 2f;
		
		if(overlayEnabled) {
			
			// Overlay width is 20% of the widget, capped at 80 units and hidden below 10 units:
			// with Metrics.unit at 1, a 300-wide widget gives 60, 500 gives 80, and 40 gives 8,
			// which hides it.
			double3 = boundsWidth * 0.2f;
			
			double2 = Math.min(double3, Metrics.unit * 80f);
			double3 = double2;
			
			if(double3 < (Metrics.unit * 10f)) {
				overlay.setVisible(false);
			}
			else {
				overlay.setVisible(true);
				overlay.layout(originX + border, originY + border, double3,
						boundsHeight - double4);
				
				// The label starts at the overlay's right edge and takes the rest of the width
				// inside both borders.
				label.layout(overlay.originX + overlay.boundsWidth, originY + border,
						boundsWidth - overlay.boundsWidth - double4,
						boundsHeight - double4);
				
				return;
			}
		}
		
		// Reached when the overlay is disabled or hidden: the label fills the box inside its
		// border.
		label.layout(originX + border, originY + border, boundsWidth - double4,
				boundsHeight - double4);
	}
	
	@Override
	public final void draw(BatchRenderer ren, float delta) {
		
		fader.render(ren);
		
		label.draw(ren, delta);
		overlay.draw(ren, delta);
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
	public final void onChanged(boolean enabled) {
		
		// Lays out again only on a real change of state.
		if(this.overlayEnabled == enabled)
			return;
		
		this.overlayEnabled = enabled;
		onBoundsChanged();
	}
	
	final class ColorListener implements DataListener {
		
		@Override
		public final void dataChanged(Object o, Object n) {
			onSelect((Integer) o);
		}
		
		public final void onSelect(Integer i) {
			updateSelected(i);
		}
	}
	
	private void updateSelected(int i) {
		
		// The index selects a MixerColor from the binding's info; its key names the "<key>
		// enabled" style that gives the box its look and supplies the text colour.
		MixerColor c = (MixerColor) binding.getInfo().valueAt(i);
		Values style = tmpVector.styles.lookup(c.key + " enabled").values;
		float bright;
		
		fader.applyStyle(style);
		fader.clearRadii();
		
		bright = Colors.pack(style.getFirstItem("color"));
		
		label.setColor(bright);
		overlay.setBaseScale(bright);
	}
}
