/*
 * Creates a delay's time and on/off models under keyPrefix + ".dly.m" and ".dly.on". It sets them
 * on these DelaySettings and registers each with the mixer controller's router so they take part
 * in its events.
 */
package blob.dynamics5;

import blob.mixer37.MixerBase;
import blob.mixer13.DelaySettings;
import blob.model3.Model;
import blob.paths.EventRouter;

public final class DelayParams extends DelaySettings {

    public DelayParams(String keyPrefix, MixerBase<?> mixer) {
        EventRouter router = mixer.getController();

        Model timeModel = mixer.adapterFactory.forFloat(keyPrefix + ".dly.m", 0, mixer.meters.delayTime);
        setTime(timeModel);
        router.addHandler(timeModel);

        Model onModel = mixer.adapterFactory.forBoolean(keyPrefix + ".dly.on", false);
        setOn(onModel);
        router.addHandler(onModel);

    }

}
