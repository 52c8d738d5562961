/*
 * Base for strip controls whose view is a SmallSlider; createSlider builds one that uses the
 * inherited settings for its sounds and is hidden when the inherited readOnly flag is set.
 */
package blob.fx3;

import blob.strip3.StripLayout;
import blob.strip3.StripItem;
import blob.screen2.ScreenManager;
import blob.slider.SmallSlider;

abstract class BaseStripWidget extends BaseBehaviorControl<SmallSlider> {
    
    public BaseStripWidget(StripItem element, StripLayout config) {
        super(element, config);
    }

    protected final SmallSlider createSlider(ScreenManager screens) {
        SmallSlider slider = new SmallSlider(screens);
        slider.setSoundSet(settings);
        slider.setHidden(readOnly);
        return slider;
    } 
}
