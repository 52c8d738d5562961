package blob.fields;

import blob.abs.ColumnLayout;
import blob.element.LayoutItem;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.routing17.Routable;
import blob.screen2.ScreenManager;
import blob.widget2.Label;
import blob.widget2.TextField;
import blob.widget3.ActorPanel;

/**
 * The name field of a user signal: a titled text field that shows the signal's name model and
 * follows it. A signal without a name hides the field.
 */
public final class UserSignalNameField extends ActorPanel {

	private final Label titleLabel = new Label(screenMgr, "Name");
	private final TextField nameField = new TextField(screenMgr, "");

	public UserSignalNameField(final ScreenManager ctx) {
		super(ctx);

		addChild(this.titleLabel);
		addChild(this.nameField);
	}

	/**
	 * Shows the signal's name. The console is the one the signal belongs to; the name model is
	 * the signal's own, so nothing else is read from it here.
	 */
	public final void bind(final Routable signal, final Model<String> label, final MixerBase<?> mixer) {
		if (signal == null || label == null) {
			this.nameField.bind(null);
			setVisible(false);
			return;
		}
		this.nameField.bind(label);
		setVisible(true);
	}

	@Override
	public LayoutItem createScene() {
		final ColumnLayout layout = new ColumnLayout(0, 0);
		layout.crossSizeMode = 1;
		layout.addChild(this.titleLabel);
		layout.addChild(this.nameField);
		return layout.build();
	}
}
