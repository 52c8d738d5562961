/*
 * A menu that adds nothing to MixerMenu; it serves as the compressor rack's menu.
 */
package blob.comp;

import blob.menu.MixerMenu;
import blob.screen2.ScreenManager;

public final class DefaultView extends MixerMenu {
    public DefaultView(ScreenManager screenManager) {
        super(screenManager);
    }
}
