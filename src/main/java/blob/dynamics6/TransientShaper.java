/*
 * Binds a ProcessorBase's slots 0 to 6 to speed, transients, a first gain and shaper toggle, a
 * compress amount held in the threshold role, and a second gain and shaper toggle. Every control
 * except the compress amount is registered under a short string key. getLevels reports transients
 * and the compress amount.
 */
package blob.dynamics6;

import blob.ek.LinearAxis;
import blob.dynamics5.ProcessorBase;
import blob.model3.Model;
import blob.util.CollectionUtils;

import java.util.List;

public final class TransientShaper extends BaseModule {
    public final Model<Float> speed;
    public final Model<Float> transients;
    public final Model<Boolean> shaper;
    public final Model<Float> sideGain;
    public final Model<Boolean> sideShaper;
    public final Model<Float> shaperGain;

    public TransientShaper(final ProcessorBase src) {
        super(src);
        this.speed = src.rawParams[0].floatBinding(new LinearAxis(0.0f, 1.0f, 0.01f, "", 2, "Speed", 0.5f));
        setParam("s", this.speed);
        // Transients span -10 to 10 in 0.1 steps.
        this.transients = src.rawParams[1].floatBinding(new LinearAxis(-10.0f, 10.0f, 0.1f, "", 1, "Transients", 0.5f));
        setParam("t", this.transients);
        // The slot 2 gain and slot 3 toggle pair up under "pg" and "sh". Slots 5 and 6 form the
        // second pair under "cg" and "co".
        this.shaperGain = src.rawParams[2].floatBinding(new LinearAxis(-12.0f, 12.0f, 0.1f, " dB", 1, "Gain", 0.5f));
        setParam("pg", this.shaperGain);
        this.shaper = src.rawParams[3].toggleBinding("Shaper", 1);
        setParam("sh", this.shaper);
        // The 0 to 100 compress amount fills the threshold role rather than a dB threshold.
        setThreshold(src.rawParams[4].floatBinding(new LinearAxis(0.0f, 100.0f, 1.0f, "", 0, "Compress", 0.0f)));
        this.sideGain = src.rawParams[5].floatBinding(new LinearAxis(-12.0f, 12.0f, 0.1f, " dB", 1, "Gain", 0.5f));
        setParam("cg", this.sideGain);
        this.sideShaper = src.rawParams[6].toggleBinding("Shaper", 1);
        setParam("co", this.sideShaper);
    }

    @Override
    public final List<Model<Float>> getLevels() {
        return CollectionUtils.listOf(this.transients, getThreshold());
    }
}
