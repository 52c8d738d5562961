/*
 * Mid/side section whose channel strips use a GainControl as their band meter: createChannel makes
 * a GainPageInstance for each name, and each instance's createBand returns a new GainControl.
 */
package blob.pages3;

import blob.meter5.BarMeter;
import blob.gain3.GainControl;
import blob.midside.MidSideSection;
import blob.screen2.ScreenManager;

public final class GainPageFactory extends MidSideSection {

    public GainPageFactory(ScreenManager context) {
        super(context);
    }

    @Override
    public final ChannelStrip createChannel(String name) {
        return new GainPageInstance(screenMgr, name);
    }

    static final class GainPageInstance extends ChannelStrip {

        public GainPageInstance(ScreenManager context, String name) {
            super(context, name);
        }

        @Override
        public final BarMeter createBand() {
            return new GainControl(screenMgr);
        }

    }
}
