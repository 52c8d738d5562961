/*
 * Picks an editor layout for an effect module by runtime type, checked in order. The two reverb
 * classes get TapEditor, GatedReverb gets DelayEditor, any TapDelayBase gets StereoTapDelay, and
 * every other module gets null.
 */
package blob.setup;

import blob.dynamics.ui.StereoTapDelay;
import blob.effect.GatedReverb;
import blob.effect.SmrEmt250Reverb;
import blob.effect.SmrHallReverb;
import blob.effect.TapDelayBase;
import blob.delay.DelayEditor;
import blob.delay.TapEditor;
import blob.mixer10.ContentLayout;
import blob.rack2.Module;
import blob.screen2.ScreenManager;

public class LayoutProvider implements blob.registry.LayoutProvider {
    @Override
    public ContentLayout createLayout(Module<?> module, ScreenManager screenManager) {
        if(module instanceof SmrEmt250Reverb || module instanceof SmrHallReverb) {
            return new TapEditor(screenManager);
        }
        if(module instanceof GatedReverb) {
            return new DelayEditor(screenManager);
        }
        // instanceof also matches subclasses of TapDelayBase.
        if(module instanceof TapDelayBase) {
            return new StereoTapDelay(screenManager);
        }
        return null;
    }
}
