package blob.config5;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The processing view's maximise toggle (menu3.MenuItems.ResizeControl, rack.RackPage): each screen keeps its own flag in the user settings, for any screen index. */
class FullscreenFlagsTest {

	@Test
	void eachScreenKeepsItsFlag() {
		FullscreenFlags flags = new FullscreenFlags();
		flags.setFullscreen(0, true);
		flags.setFullscreen(2, true); // past the two slots a fresh setting holds
		assertTrue(flags.isFullscreen(0));
		assertFalse(flags.isFullscreen(1));
		assertTrue(flags.isFullscreen(2));
		assertFalse(flags.isFullscreen(3));
		assertFalse(flags.isFullscreen(-1));
	}
}
