/*
 * Builds a panel with a status line, a toggle slider, a log line and a nested diagnostics panel,
 * all added as children in the constructor. Subclasses supply the layout through createScene,
 * which is called again on every bounds change. The diagnostics panel opens a view on click,
 * listens for state changes, and switches to the diagnostics screen once a transition leaves IDLE.
 */
package blob.pages4;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.settings4.DiagnosticsPage;
import blob.buttons.ActionButton;
import blob.afs.ProjectScreen;
import blob.anim.Button;
import blob.atlas.ControlPanel;
import blob.connstate.StateListener;
import blob.connstate.TopState;
import blob.connstate.TransitionPair;
import blob.netinfo.NetInterface;
import blob.percent.PercentSlider;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

public abstract class ConnectionPanel extends ActorPanel {
	public final Label statusText = new Label(screenMgr, "");
	public final PercentSlider toggle = new PercentSlider(screenMgr);
	public final Label logText = new Label(screenMgr, "");
	protected final Button backdrop = new Button(screenMgr);
	/**
	 * Created in the constructor from the ip argument, which it later hands to the diagnostics
	 * page.
	 */
	public final DiagnosticsPanel diagnostics;

	public ConnectionPanel(ScreenManager sr, String ip) {
		super(sr);
		addChild(backdrop);
		statusText.setFontSize(ControlPanel.SIZE_SMALL);
		statusText.setPreferredHeight(40f * Metrics.scale);
		addChild(statusText);
		toggle.setEnabled(true);
		toggle.setPreferredHeight(20f * Metrics.scale);
		toggle.setPreferredWidth(20f * Metrics.scale);
		addChild(toggle);
		logText.setFontSize(10);
		addChild(logText);
		diagnostics = new DiagnosticsPanel(sr, ip);
		addChild(diagnostics);
	}

	public final void setStatus(String text) {
		statusText.setText(text);
	}

	@Override
	public void onBoundsChanged() {
		// A new layout tree is requested from the subclass each time, so createScene must tolerate
		// repeated calls.
		createScene().layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public abstract LayoutItem createScene();

	public final void showNetworkInfo(NetInterface netInterface) {
		// A null interface means no primary network was found and shows a warning instead of the
		// address.
		if (netInterface == null) {
			logText.setText("Warning: No primary network found.");
		} else {
			logText.setText("Own IP: " + netInterface.describe());
		}
	}

	public final static class DiagnosticsPanel extends ActorPanel implements StateListener, ClickListener {
		private final Label issuesLabel = new Label(screenMgr, "Connection issues?");
		private final ActionButton runButton = new ActionButton(screenMgr, "Run diagnostic", 0);
		private final String ipAddress;

		public DiagnosticsPanel(ScreenManager sr, String ipAddress) {
			super(sr);
			this.ipAddress = ipAddress;
			addChild(issuesLabel);
			addChild(runButton);
			// The panel itself receives clicks, so onClick runs when the button is pressed.
			runButton.clickListener = this;
		}

		@Override
		public final void dispose() {
			// Unregisters from the same event queue that onClick subscribed to.
			new AssetRefs(screenMgr).sounds.eventQueue.removeListener(this);
		}

		@Override
		public final LayoutItem createScene() {
			runButton.setPreferredHeight(Metrics.cellHeight * .7f);
			runButton.setPreferredWidth(Metrics.cellWidth * 2f);
			issuesLabel.setPreferredWidth(Metrics.cellWidth * 2f);
			LinearLayout cont = new ColumnLayout(0, Metrics.gap);
			cont.addChild(issuesLabel);
			cont.addChild(runButton);
			return cont.build();
		}

		@Override
		public final void onClick(int buttonIndex) {
			ProjectScreen projectScreen = new AssetRefs(screenMgr).sounds;
			// The listener is added on every click; dispose removes it again once the state leaves
			// IDLE.
			projectScreen.eventQueue.addListener(this);
			projectScreen.view.show();
		}

		@Override
		public final void onStateChanged(TransitionPair transition, Object ctx) {
			// Only transitions whose previous top state was IDLE trigger the switch; all others
			// are ignored.
			if (transition.previous.top == TopState.IDLE) {
				dispose();
				// screen 54 is the diagnostics page
				DiagnosticsPage diagnosticsPage = (DiagnosticsPage) screenMgr.getScreen(54);
				diagnosticsPage.setIpAddress(ipAddress);
				screenMgr.setScreen(diagnosticsPage);
			}
		}
	}
}
