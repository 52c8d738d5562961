/*
 * Shows a small text label over a styled background box, whose look reflects a bound Boolean
 * model. Two style records are looked up from a name: a disabled one and an "enabled" one. `bind`
 * subscribes to a model and applies its current value at once, and each later `dataChanged`
 * reapplies the style. The chosen record sets both the box style and the label colour, and
 * `inverted` swaps which record a value selects. Touch input is ignored.
 */
package blob.widget;

import blob.anim.Box;
import blob.atlas.ControlPanel;
import blob.callback.TextCallback;
import blob.color.Colors;
import blob.dnscache.RecordCache;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.widget2.Label;

public class Indicator extends Actor implements TextCallback, DataListener {

	protected final Label bar;

	public final Box background = new Box();

	private Model<Boolean> source;

	private RecordCache.Record disabledLabel;

	private RecordCache.Record enabledLabel;

	public boolean inverted;

	public Indicator(final ScreenManager context, final String text) {
		this(context, text, "");
	}

	public Indicator(final ScreenManager context, final String text, final String questionlabel) {
		super(context);

		bar = new Label(context, text, 0, 0);
		bar.setFontSize(ControlPanel.SIZE_MICRO);
		// The constructor looks up the style records right away, so `updateState` has records to
		// apply before any `onText` call comes from outside.
		onText(questionlabel);
	}

	public final void setLabel(final String text) {
		bar.setText(text);
	}

	@Override
	public final void onText(final String name) {
		// Both records come from the shared style cache, under the keys "indicator " + name and
		// "indicator enabled " + name.
		this.disabledLabel = tmpVector.styles.lookup("indicator "+ name);
		this.enabledLabel = tmpVector.styles.lookup("indicator enabled "+ name);
	}

	private void onSelected(final RecordCache.Record record) {
		applyStyle(record.values);
	}

	private void applyStyle(final RecordCache.Values record) {
		background.applyStyle(record);
		// The label colour is taken from the first "color" entry of the chosen style and packed by
		// `Colors.pack`.
		bar.setColor(Colors.pack(record.getFirstItem("color")));
	}

	@Override
	public void dataChanged(final Object value, Object extra) {
		updateState((Boolean) value);
	}

	public final void bind(final Model<Boolean> source) {
		// Binding null hides the indicator, and the previous model stays subscribed.
		if (source == null) {
			setVisible(false);
			return;
		}

		setVisible(true);
		// The old model is unsubscribed before the new one is stored, so only one model updates
		// this indicator at a time.
		if (this.source != null) {
			this.source.removeListener(this);
		}
		this.source = source;

		source.addListener(this);
		// The current value is applied immediately, so the look matches the model without waiting
		// for a change.
		updateState(source.getValue());
	}

	@Override
	public void dispose() {
		if (source == null) {
			return;
		}

		source.removeListener(this);
		source = null;
	}

	@Override
	public final boolean touchDown(final float x, float y, int pointer) { return false; }

	@Override
	public final void touchDragged(final float x, final float y) { }

	@Override
	public final void touchUp(final float x, final float y, final int ptr) { }

	@Override
	public void onBoundsChanged() {
		background.layout(originX, originY, boundsWidth, boundsHeight);
		bar.layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final void draw(final BatchRenderer c, final float enabled) {
		// Drawing is gated by the field `this.enabled`. The `enabled` parameter is only passed on
		// to the label.
		if (!this.enabled) {
			return;
		}

		background.render(c);
		bar.draw(c, enabled);
	}

	public final void updateState(Boolean value) {
		// When `inverted` is set, true selects the disabled record and false selects the enabled
		// one.
		if (inverted) {
			value = !value;
		}

		if (value.booleanValue()) {
			onSelected(enabledLabel);
		} else {
			onSelected(disabledLabel);
		}
	}
}
