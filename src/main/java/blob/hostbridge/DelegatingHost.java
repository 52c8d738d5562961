/*
 * Implements Endpoints by forwarding each call to the controller, project or settings of the
 * DesktopScreen it was built with.
 */
package blob.hostbridge;

import blob.adapter3.Adapter;
import blob.api2.Endpoints;
import blob.mixer15.Mixer;
import blob.mixservice.MixService;
import blob.screen.DesktopScreen;
import blob.version.VersionInfo;

public final class DelegatingHost implements Endpoints {
	private final DesktopScreen context;

	public DelegatingHost(DesktopScreen context) {
		this.context = context;
	}

	@Override
	public final void setConsole(Mixer mixer) {
		// Throws ClassCastException unless the mixer is also an Adapter.
		context.getController().setAdapter((Adapter) mixer);
	}

	@Override
	public final MixService getApp() {
		return context.getProject();
	}

	@Override
	public final VersionInfo getRouter() {
		return context.getSettings().getModel();
	}
}
