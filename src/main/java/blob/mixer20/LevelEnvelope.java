/*
 * Delay settings for one strip, made from an on switch at "6/20/" and a time at "6/21/". Each path
 * ends in the strip's count, and each model is registered as a handler.
 */
package blob.mixer20;

import blob.paths.EventRouter;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.DelaySettings;
import blob.scale.BaseScale;
import blob.view2.TableView;

public final class LevelEnvelope extends DelaySettings {

    public LevelEnvelope(TableView view, boolean passive) {
        final MixerBase configCount = view.channelSet;
        final EventRouter registry = view.lookup;
        final Model<Boolean> joinMismatch = configCount.adapterFactory.forBoolean(
                new StringBuilder("6/20/")
                        .append(view.count)
                        .toString(), false);

        registry.addHandler(joinMismatch);
        this.setOn(joinMismatch);
        // passive picks longDelayScale instead of delayTime for the time value; the default stays
        // 0.0 either way.
        final BaseScale scale = passive
                ? view.clock.longDelayScale
                : view.clock.delayTime;

        final Model<Float> delayLimit = configCount.adapterFactory.forFloat(
                new StringBuilder("6/21/")
                        .append(view.count)
                        .toString(), 0.0f, scale);

        registry.addHandler(delayLimit);
        this.setTime(delayLimit);
    }
}
