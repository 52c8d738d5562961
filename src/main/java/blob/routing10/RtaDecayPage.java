/*
 * A variant of the RTA source page whose gain model is replaced by the decay preference at
 * /-prefs/rta/decay and registered with the controller.
 */
package blob.routing10;

import blob.mixerapp.UserRoutingMixerApp;
import blob.ek.LogNamedScale;

public final class RtaDecayPage extends SourceRoutingPage {
    public RtaDecayPage(UserRoutingMixerApp app) {
        super(app);
        this.gain = app.adapterFactory.forFloat("/-prefs/rta/decay", 0.0f, new LogNamedScale(0.25f, 16.0f, 20.0f, " s", 2, "Decay"));
        app.getController().addHandler(this.gain);
    }
}
