package blob.login;

import blob.afs.ProjectScreen;
import blob.factory6.BaseComponent;
import blob.screen.DesktopScreen;
import blob.widget3.TextLinesPanel;

/**
 * The remote access ("Anywhere") account page beside the login flow of {@link AgentLoginScreen}:
 * whether the app holds a signed-in session for the remote agents. It needs no mixer.
 */
public final class AgentInfoScreen extends BaseComponent {
	private TextLinesPanel view;

	public AgentInfoScreen(DesktopScreen desktop) {
		super(desktop, 83);
	}

	@Override
	public boolean needsMixer() {
		return false;
	}

	@Override
	public void load() {
		layout.showMessage("Anywhere");
		// Read on every load, so the page follows a login or logout made elsewhere.
		boolean signedIn = service != null && service.presets.hasRefreshToken();
		view = new TextLinesPanel(layout, signedIn ? "Signed in" : "Not signed in",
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
}
