/*
 * Exposes a channel's integer, float and boolean settings, its name holders for a given mixer, its
 * output bus and parameter sets, each holding a level and a boolean.
 */
package blob.mixer33;

import blob.binding3.MaxFloatProperty;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.model3.Model;

public interface ChannelSettings {
    Model<Integer> getIntSetting();
    Model<Float> getFloatSetting();
    Model<Boolean> getBoolSetting();
    Model<Boolean>[] getBoolSettings();
    Holder<String>[] getNames(MixerBase<?> mixer);
    MaxFloatProperty getOutputBus();
    ParamSet[] getParamSets();

    interface ParamSet {
        Model<Float> getLevel();

        Model<Boolean> getBoolSetting();
    }
}
