package blob.channelsends;

import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.scene3.Stored;
import blob.sends.SendGroup;
import blob.sends.SendOutput;

public final class ChannelRouting extends SendGroup {

    public Model<Float> level;

    @Stored(key = "main")
    SendOutput[] attachedMainSends = new SendOutput[0];

    @Override
    public final SendOutput[] createDevices() {
        // An empty attachedMainSends array means no main sends were attached, so the group's default devices
        // are used; once addMainSends has filled the array, those sends are returned instead.
        if (attachedMainSends.length == 0) {
            return super.createDevices();
        } else {
            return attachedMainSends;
        }
    }

    public final void setLevel(Model<Float> bakeValue) {
        level = bakeValue;
        setParam(ParamKeys.MeterParams.width, bakeValue);
    }

}
