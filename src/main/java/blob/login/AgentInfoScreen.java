package blob.login;

import blob.abs.ColumnLayout;
import blob.afs.ProjectScreen;
import blob.element.LayoutItem;
import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * The remote access ("Anywhere") account page beside the login flow of {@link AgentLoginScreen}:
 * whether the app holds a signed-in session for the remote agents. It needs no mixer.
 */
public final class AgentInfoScreen extends BaseComponent {
	private InfoView view;

	public AgentInfoScreen(DesktopScreen desktop) {
		super(desktop, 25);
	}

	@Override
	public boolean needsMixer() {
		return false;
	}

	@Override
	public void load() {
		layout.showMessage("Anywhere");
		// Read on every load, so the page follows a login or logout made elsewhere.
		boolean signedIn = service != null && ((ProjectScreen) service).presets.hasRefreshToken();
		view = new InfoView(layout, signedIn ? "Signed in" : "Not signed in",
				signedIn ? "Remote agents can be reached from the login page."
						: "Log in on the login page to reach remote agents.");
		layout.handleSelectionOf(view);
	}

	@Override
	public void unload() {
		if (view != null) {
			view.dispose();
			view = null;
		}
	}

	/** Lines of text, one under the other. */
	static final class InfoView extends ActorPanel {
		private final ColumnLayout rows = new ColumnLayout(0, Metrics.gap);

		InfoView(ScreenManager screenManager, String... lines) {
			super(screenManager);
			for (String line : lines) {
				Label label = new Label(context8, line);
				addChild(label);
				rows.addChild(label);
			}
		}

		@Override
		protected LayoutItem createScene() {
			return rows.build();
		}
	}
}
