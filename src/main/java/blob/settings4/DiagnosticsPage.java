package blob.settings4;

import blob.adapter3.Adapter;
import blob.anim.Button;
import blob.buttons.ActionButton;
import blob.factory6.BaseComponent;
import blob.conn.HostConnector;
import blob.controller.ScreenController;
import blob.model3.Model;
import blob.controls.TextInputDialog;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.netinfo.NetInterface;
import blob.netinfo.NetUtils;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.theme.Colors;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;
import blob.adapter2.DataAdapter;
import blob.widget3.ActorPanel;

import java.net.InetAddress;
import java.net.SocketException;

/**
 * Network diagnostics page
 * 
 *
 */
public final class DiagnosticsPage extends BaseComponent implements HostConnector.HostListener, ClickListener {
	/** IP Address */
	private final Model<String> ipAddress = DataAdapter.of("");

	/** Diagnostics panel */
	private DiagnosticsPanel diagnosticsPanel;

	/**
	 * Create page
	 * 
	 * @param screen the screen for the page
	 */
	public DiagnosticsPage(final DesktopScreen screen) {

		super(screen, 54);
	}

	/**
	 * Set the IP address to check
	 * 
	 * @param ipAddress IP address, ignored if null
	 */
	public final void setIpAddress(final String ipAddress) {
		if (ipAddress == null) {
			return;
		}

		// Null is ignored, so the previous address stays in the model.
		this.ipAddress.setValue(ipAddress, this);
	}

	@Override
	public final void load() {
		super.layout.showMessage("Network");
		super.layout.showWarning("Diagnostics");

		// The panel is reused across loads while it exists, and unload nulls it so the next load
		// creates a fresh one.
		if (this.diagnosticsPanel == null) {
			this.diagnosticsPanel = new DiagnosticsPanel(super.layout, this);
		}

		// If looking up the interface fails, the panel is still shown, just without the interface
		// description.
		try {
			// findInterfaceByName throws its SocketException undeclared.
			if (false) {
				throw (SocketException) null;
			}
			final NetInterface nic = NetUtils.findInterfaceByName(
					super.service.platform.nic);
			this.diagnosticsPanel.setInterface(nic);
		} catch (final SocketException se) {
			// Show the panel without interface details
		}

		this.diagnosticsPanel.bindIpAddress(this.ipAddress);
		super.layout.handleSelectionOf(this.diagnosticsPanel);
	}

	@Override
	public final void unload() {
		if (this.diagnosticsPanel != null) {
			this.diagnosticsPanel.dispose();
			this.diagnosticsPanel = null;
		}
	}

	@Override
	public final boolean shouldAttach() {
		return false;
	}

	@Override
	public final void onResolved(final HostConnector.HostInfo host) {
		// A result can come back after the page is unloaded and the panel set to null; it is
		// dropped in that case.
		if (this.diagnosticsPanel == null) {
			return;
		}

		// Disable 'checking' toggle
		this.diagnosticsPanel.setChecking(false);

		// Append results
		this.diagnosticsPanel.appendResult(host.describe());

		// Any packet loss below 100 percent counts as reachable; only total loss leads to the IP
		// configuration hints.
		if (host.pingResult.getLossPercent() != 100) {
			this.diagnosticsPanel.appendResult("Your device can reach the specified IP address");

			final Adapter adapter = super.context.selection;
			// Adapter type 3 adds HiQNet-specific advice for when the host answers but the
			// connection still fails.
			if ((adapter != null) && (adapter.getId() == 3)) {
				this.diagnosticsPanel.appendResult("If you're still having connection issues:\n"
						+ "1. Make sure the HiQNet address of the mixer is DIFFERENT from the app\n"
						+ "2. Disable any HiQNet access restrictions in the mixer");
			}

			return;
		}

		this.diagnosticsPanel.appendResult("Please check your IP configuration");

		// Add additional information for iOS 14
		if (com.badlogic.gdx.Gdx.app.getType() == com.badlogic.gdx.Application.ApplicationType.iOS) {
			this.diagnosticsPanel.appendResult("If you're using iOS >=14 make sure to allow local network access:\n"
					+ "iOS Settings -> Privacy -> Local Network ");
		}
	}

	@Override
	public final void onError(final String message, final InetAddress ia) {
		if (this.diagnosticsPanel == null) {
			return;
		}

		// Append results
		this.diagnosticsPanel.appendResult("Error: " + message);

		// Disable 'checking' toggle
		this.diagnosticsPanel.setChecking(false);
	}

	@Override
	public final void onClick(final int viewId) {
		// Clicks are ignored while a check runs, so two HostConnectors are never started at once.
		if (this.diagnosticsPanel.checking) {
			return;
		}

		// Last result
		this.diagnosticsPanel.clearResult();

		// Disable button during checks
		this.diagnosticsPanel.setChecking(true);

		// Collect data
		final String nicName = super.service.platform.nic;

		// Check host
		final HostConnector connector = new HostConnector(this, nicName);

		connector.pingEnabled = true;
		connector.connect(this.ipAddress.getValue());
	}

	/**
	 * Diagnostics panel
	 * 
	 *
	 */
	static final class DiagnosticsPanel extends ActorPanel {
		/** Text above changeable content */
		private final Label intro = new Label(super.screenMgr, "Enter the IP address of the mixer:");

		/** Description of the configured interface */
		private final Label ipInput = new Label(super.screenMgr, "");

		/** IP input field */
		private final TextInputDialog hostField = new TextInputDialog(super.screenMgr, "Mixer IP/Hostname");

		/** Button to start the check */
		private final ActionButton checkButton = new ActionButton(super.screenMgr, "Check", 0);

		/** Spacer between intro text and input row */
		private final Button spacer = new Button(super.screenMgr);

		/** Text log area for results */
		private final Label resultArea = new Label(super.screenMgr, "");

		/** Whether a check is currently running */
		boolean checking;

		/**
		 * Create new panel
		 * 
		 * @param screenManager Screen to add the panel to
		 * @param listener Listener to trigger checks
		 */
		public DiagnosticsPanel(
				final ScreenManager screenManager,
				final DiagnosticsPage listener) {

			super(screenManager);

			// Setup text field
			this.hostField.setValidators(
					new Validator[]{
							// Limit input length
							new MaxLengthValidator(50)
					}
			);

			// Text color
			this.ipInput.setColor(Colors.SECONDARY);

			this.checkButton.clickListener = listener;

			// Set children
			super.addChild(this.spacer);
			super.addChild(this.intro);
			super.addChild(this.ipInput);
			super.addChild(this.hostField);
			super.addChild(this.checkButton);
			super.addChild(this.resultArea);
		}

		/**
		 * Bind interface entry
		 * 
		 * @param interfac Interface entry
		 */
		public final void setInterface(final NetInterface interfac) {
			if (interfac != null) {
				this.ipInput.setText(interfac.describe());
			}
		}

		/**
		 * Set model to hold the IP address
		 * 
		 * @param model IP address
		 */
		public final void bindIpAddress(final Model<String> model) {
			this.hostField.bindTo(model);
		}

		/**
		 * Clear results
		 */
		public final void clearResult() {
			this.resultArea.setText("");
		}

		/**
		 * Append new result
		 * 
		 * @param result Result to append
		 */
		public final void appendResult(final String result) {
			final String oldText = this.resultArea.getText();
			// Each result is added on a new line, so the text always starts with a newline even
			// after clearResult.
			this.resultArea.setText(oldText + "\n" + result);
		}

		@Override
		public final void onBoundsChanged() {

			// Inputs
			final LinearLayout user = new HorizontalLayout(0, Metrics.spacing);

			this.hostField.setPreferredWidth(Metrics.unitWidth * 2.0F);

			user.addChild(this.hostField);

			user.addChild(this.checkButton);

			this.intro.setPreferredWidth(this.boundsWidth);

			final LinearLayout subInfo = new ColumnLayout(0, Metrics.spacing);
			subInfo.crossAlign = 1;

			this.ipInput.setPreferredSize(this.boundsWidth / 2f, Metrics.lineHeight * 2.0F);
			subInfo.addChild(this.ipInput);
			subInfo.addChild(new HeaderFooterLayout(this.intro, this.spacer, new AlignedLayout(user.build()).build()).build());

			this.resultArea.setPreferredWidth(this.boundsWidth);
			subInfo.addChild(this.resultArea);

			// Add subinfo to layout
			subInfo.build()
					.setBounds(this.originX, this.originY, this.boundsWidth,
							this.boundsHeight);
		}

		/**
		 * Update button during checks
		 * 
		 * @param checking Checking state
		 */
		public final void setChecking(final boolean checking) {
			this.checking = checking;

			// The label shows the running state; onClick, not the button, uses the checking flag
			// to block another check.
			if (checking) {
				this.checkButton.setText("Checking...");

				return;
			}

			this.checkButton.setText("Check");
		}
	}
}
