package blob.channelsends;

import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.scene3.Stored;
import blob.sends.SendGroup;
import blob.sends.SendOutput;

public final class ChannelRouting extends SendGroup {

    public Model<Float> level;

    @Stored(key = "main")
    SendOutput[] sends2 = new SendOutput[0];

    @Override
    public final SendOutput[] createDevices() {
        // An empty sends2 array means no main sends were attached, so the group's default devices
        // are used; once addMainSends has filled the array, those sends are returned instead.
        if (sends2.length == 0) {
            return super.createDevices();
        } else {
            return sends2;
        }
    }

    public final void setLevel(Model<Float> bakeValue) {
        level = bakeValue;
        setParam(ParamKeys.MeterParams.width, bakeValue);
    }

}
