/*
 * Creates delay settings holding a single time parameter under the prefix plus "delay". It
 * defaults to 0 on whichever scale ChannelStrip passes in, either the normal or the long delay
 * scale.
 */
package blob.mixer29;

import blob.mixer13.DelaySettings;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.strip5.ChannelStrip;

public final class DelayBuilder extends DelaySettings
{
    public DelayBuilder(final ChannelStrip channelStrip, final BaseScale baseScale) {
        final Model<Float> floatParam = channelStrip.channelSet.adapterFactory.forFloat(channelStrip.prefix + "delay", 0.0f, baseScale);
        this.setTime(floatParam);
        channelStrip.lookup.addHandler(floatParam);
    }
}
