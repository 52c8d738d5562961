/*
 * Maps a module and a screen manager to the ContentLayout that shows that module.
 */
package blob.registry;

import blob.screen2.ScreenManager;
import blob.mixer10.ContentLayout;
import blob.rack2.Module;

public interface LayoutProvider {
	ContentLayout createLayout( Module< ? > item, ScreenManager c );
}
