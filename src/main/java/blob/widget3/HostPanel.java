package blob.widget3;

import blob.afs.ProjectScreen;
import blob.screen2.ScreenManager;
import blob.ui.SoundPlayer;

/**
 * The host of a settings panel inside the app's window: its frame reaches the root of the app,
 * whose sound player sounds the clicks of the panel's controls.
 */
public final class HostPanel {
	public final Frame frame;

	public HostPanel(ScreenManager screens) {
		this.frame = new Frame(screens);
	}

	/** The frame the panel sits in. */
	public static final class Frame {
		public final Root root;

		Frame(ScreenManager screens) {
			this.root = new Root(screens);
		}
	}

	/** The root of the app the frame belongs to. */
	public static final class Root {
		private final ScreenManager screens;

		Root(ScreenManager screens) {
			this.screens = screens;
		}

		/** The app's sound player (the project screen's), made anew when the app has none. */
		public SoundPlayer build() {
			Object service = screens.screenContext == null ? null : screens.screenContext.getService();
			if (service instanceof ProjectScreen)
				return ((ProjectScreen) service).player;
			return new SoundPlayer();
		}
	}
}
