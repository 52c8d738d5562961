/*
 * Creates a delay's on/off and time parameters from a base path plus two suffixes, dispatches both
 * at the strip index, and writes parsed delay items back into them. The first two constructors
 * delegate to the third with the suffixes "/delay/on" and "/delay/time".
 */
package blob.channel17;

import blob.paths.Dispatcher;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.DelaySettings;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.channel6.ChannelStrip;

public final class DelayParams extends DelaySettings implements ItemListener {
    public DelayParams(ChannelStrip channelStrip) {
        this(channelStrip.channelSet, channelStrip.lookup, channelStrip.stereo, channelStrip.stripParams.getChannelPath(), "/delay/on", "/delay/time");
    }

    public DelayParams(String str, MixerBase<?> mixerBase, Dispatcher dispatcher, int stripIndex) {
        this(mixerBase, dispatcher, stripIndex, str, "/delay/on", "/delay/time");
    }

    public DelayParams(MixerBase<?> mixerBase, Dispatcher dispatcher, int stripIndex, String str, String onPath, String timePath) {
        // The helper is bound to str + "/delay" whatever suffixes are given, and only strip index
        // 1 registers it.
        ParamHelper paramHelper = new ParamHelper(str + "/delay", this);
        Model<Boolean> delayOnParam = mixerBase.adapterFactory.forBoolean(str + onPath, false);
        setOn(delayOnParam);
        dispatcher.dispatch(delayOnParam, stripIndex);
        // Time starts at 0.0 on the meters' delayTime scale.
        Model<Float> delayTimeParam = mixerBase.adapterFactory.forFloat(str + timePath, 0.0f, mixerBase.meters.delayTime);
        setTime(delayTimeParam);
        dispatcher.dispatch(delayTimeParam, stripIndex);
        if (stripIndex == 1) {
            dispatcher.addHandler(paramHelper);
        }
    }

    @Override
    public final void itemParsed(int item, String str) {
        boolean on;
        switch (item) {
            case 1:
                // Item 1 is read with ParamHelper.parseBoolean.
                if (ParamHelper.parseBoolean(str)) {
                    on = true;
                } else {
                    on = false;
                }
                this.on.setValue(Boolean.valueOf(on), null);
                return;
            case 2:
                float parseFloat = Float.parseFloat(str);
                // Item 2 arrives as a time value and is converted to a position through the time
                // model's own scale info before it is stored.
                this.time.setValue(Float.valueOf(this.time.getInfo().valueToPosition(parseFloat)), null);
                return;
            default:
                return;
        }
    }
}
