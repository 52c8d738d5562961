package blob.fields;

import blob.abs.ColumnLayout;
import blob.choice.TextChoice;
import blob.element.LayoutItem;
import blob.mixer34.Key;
import blob.mixer34.Node2;
import blob.mixer34.ParamNode;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * A titled field that shows one parameter's current value as text and follows its changes. It is
 * bound to a model, or to a node and key; a missing parameter hides the field.
 */
public class ParamField extends ActorPanel implements DataListener {

	private final Label titleLabel;
	private final Label valueLabel = new Label(screenMgr, "");
	/** The title given to the constructor; null takes the bound model's label. */
	private final String title;
	private Model<?> model;

	/** A field titled with the bound parameter's own label. */
	public ParamField(final ScreenManager ctx) {
		this(ctx, null);
	}

	public ParamField(final ScreenManager ctx, final String title) {
		super(ctx);
		this.title = title;
		this.titleLabel = new Label(ctx, title == null ? "" : title);

		addChild(this.titleLabel);
		addChild(this.valueLabel);
	}

	/** Binds the node's parameter under the key, as ToggleButton.bind(node, key) does. */
	public final void bind(final ParamNode node, final Key<?> key) {
		final Node2 child = node == null ? null : node.getChild(key.name);
		bind(child == null ? null : child.getDefaultBinding());
	}

	/** Shows the model's value and follows it; a null model hides the field. */
	public final void bind(final Model<?> model) {
		unbind();
		this.model = model;
		if (model == null) {
			setVisible(false);
			return;
		}
		if (this.title == null) this.titleLabel.setText(model.getLabel());
		model.addListener(this);
		showValue(model.getValue());
		setVisible(true);
	}

	private void unbind() {
		if (this.model != null) {
			this.model.removeListener((Object) this);
			this.model = null;
		}
	}

	/** The value as the model's scale gives it: a choice's text, a position with its unit. */
	private void showValue(final Object value) {
		final BaseScale scale = this.model == null ? null : this.model.getInfo();
		String text;
		if (value == null) {
			text = "";
		} else if (scale != null && value instanceof Integer) {
			final TextChoice choice = scale.valueAt((Integer) value);
			text = choice != null ? choice.getLabel() : String.valueOf(value);
		} else if (scale != null && value instanceof Float) {
			text = scale.formatWithUnit(scale.valueToFraction((Float) value));
		} else {
			text = String.valueOf(value);
		}
		this.valueLabel.setText(text);
	}

	@Override
	public final void dataChanged(final Object newValue, final Object source) {
		// The listener's first argument is the new value.
		showValue(newValue);
	}

	@Override
	public LayoutItem createScene() {
		final ColumnLayout layout = new ColumnLayout(0, 0);
		layout.crossSizeMode = 1;
		layout.addChild(this.titleLabel);
		layout.addChild(this.valueLabel);
		return layout.build();
	}

	@Override
	public void dispose() {
		unbind();
		super.dispose();
	}
}
