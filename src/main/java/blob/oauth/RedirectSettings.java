package blob.oauth;

import blob.boxcast.BoxcastClient;
import blob.config5.GlobalSettings;

/**
 * Stand-in for the OAuth client settings of the BoxCast sign-in (an outside service): the site to
 * sign in at (the dev site when the global settings' rmDev is set) and the redirect address that
 * the sign-in comes back to. No redirect address is registered for this build, so the address is
 * empty: the sign-in page refuses it, and no one is signed in through the client built here.
 */
public final class RedirectSettings {
	/** Whether the dev site is used. */
	private final boolean dev;

	public RedirectSettings(GlobalSettings settings) {
		this.dev = settings.rmDev;
	}

	/** The BoxCast client for these settings. */
	public BoxcastClient build() {
		return new BoxcastClient(dev, "");
	}
}
