/*
 * Mode 6 layout driven by the level models. FloatIntConverter2 turns the integer level ratio into
 * the ratio control, input acts as threshold and output as gain. It adds a named Limit switch and
 * a Link switch, which the factory backs with the LinkedFloatPair.
 */
package blob.compressor4;

import blob.base2.FloatIntConverter2;
import blob.mixer13.ParamKeys;
import blob.mixer34.Key;

public final class LimitSection extends CompressorSection {
    public static final Key<Boolean> LIMIT_MODE = Key.ofBoolean("limitMode");

    public LimitSection(CompressorParams model) {
        super(model);
        setRatio(new FloatIntConverter2(model.getLevelRatio()));
        setThreshold(model.getLevelInput());
        setGain(model.getLevelOutput());
        setAttack(model.getLevelAttack());
        setRelease(model.getLevelRelease());
        (this.setParam(LIMIT_MODE, model.getLevelMode())).name = "Limit";
        (this.setParam(ParamKeys.LinkParams.linked, model.getLink())).name = "Link";
    }

    @Override
    public final int getChannelCount() {
        return 4;
    }

}
