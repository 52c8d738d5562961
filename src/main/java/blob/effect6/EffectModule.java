/*
 * Builds an effect slot that holds two channels of 64 parameters each and uses a name choice to
 * pick which effect module to show. The constructor registers every address model with the mixer
 * channel's event router: slot name, slot size, per-channel bypass, library name and parameter
 * values. It fills both the per-channel arrays and the flat params array, then wires the choice to
 * a ParamSender and selects the module for the choice's current value. findModule maps a choice
 * index to a new module instance that reads these shared parameters, and getChannels builds one
 * ModuleInfo per name.
 */
package blob.effect6;

import blob.base2.NotBinding;
import blob.dm7.addr.MixAddresses;
import blob.effects9.BypassEffect;
import blob.effects9.EffectBase;
import blob.effects9.EffectProgram.ParamSender;
import blob.effects9.ParamFactory;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.paths.EventRouter;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.routing15.ModuleList;
import blob.track2.MixerChannel;
import blob.validation.Validator;

import java.util.ArrayList;
import java.util.List;

public final class EffectModule extends EffectBase {
    /**
     * The index order matches the cases in findModule and the choice built in the constructor.
     * Index 0 holds the empty name and falls to the default bypass case, so a new name needs a
     * matching case at the same index.
     */
    private static final String[] names = new String[]{"", "Max100", "Portico5033 Dual", "Portico5033 St", "EQ-1A Dual", "EQ-1A St", "Equalizer601", "REV-X"};
    /**
     * The dual forms read both entries. The stereo and single-channel modules read only index 0.
     */
    public final ChannelParams[] channels = new ChannelParams[2];

    public static final class ChannelParams {
        Model<Boolean> enabled;
        ParamFactory[] params;
    }

    @Override
    public final Module<?> findModule(int i) {
        switch (i) {
            case 1:
                return new Max100(this);
            case 2:
                return new Portico5033(this, true);
            case 3:
                return new Portico5033(this, false);
            case 4:
                return new Eq1a(this, true);
            case 5:
                return new Eq1a(this, false);
            case 6:
                return new Equalizer601(this);
            case 7:
                return new RevX(this);
            default:
                return new BypassEffect(this);
        }
    }

    @Override
    public final ModuleInfo[] getChannels() {
        final List arrayList = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            // Each call creates a new module instance, paired with the same index the choice uses.
            arrayList.add(new ModuleInfo(findModule(i), i));
        }
        return (ModuleInfo[]) arrayList.toArray(new ModuleInfo[0]);
    }

    public EffectModule(ModuleList moduleList, int i, int i2, int i3, MixerChannel mixerChannel) {
        super(moduleList, i, i3, mixerChannel);
        this.slotOffset = i2 + 3;
        this.allocatePorts(2);
        EventRouter evRouter = mixerChannel.getController();
        Model mixChParam = mixerChannel.adapterFactory.forString(MixAddresses.pluginNamePath(i2, i3), names[0], new Validator[0]);
        evRouter.addHandler(mixChParam);
        this.modeParam = mixerChannel.adapterFactory.forInt(MixAddresses.pluginSlotSizePath(i2, i3), 1);
        evRouter.addHandler(this.modeParam);
        List arrayList = new ArrayList();
        // 64 parameters per channel
        this.params = new ParamFactory[(this.channels.length << 6)];
        int i5 = 0;
        for (int i6 = 0; i6 < this.channels.length; i6++) {
            ChannelParams channelParams = new ChannelParams();
            channelParams.params = new ParamFactory[64];
            Model mixChParam2 = mixerChannel.adapterFactory.forBoolean(MixAddresses.lrBypassPath(i2, i3, i6), false);
            evRouter.addHandler(mixChParam2);
            // The address holds a bypass flag, so it is inverted to give an enabled model.
            channelParams.enabled = new NotBinding(mixChParam2);
            Model addressScalar = mixerChannel.adapterFactory.forString(MixAddresses.lrLibraryNamePath(i2, i3, i6), "", new Validator[0]);
            evRouter.addHandler(addressScalar);
            arrayList.add(addressScalar);
            for (int i7 = 0; i7 < channelParams.params.length; i7++) {
                ParamFactory paramFactory = new ParamFactory(evRouter, MixAddresses.lrParameterValuePath(i2, i3, i6, i7), 0.0f);
                evRouter.addHandler(paramFactory);
                channelParams.params[i7] = paramFactory;
                // i5 runs on across both channels, so parameter 7 of channel 1 lands at flat index
                // 64 + 7 = 71.
                int i8 = i5 + 1;
                this.params[i5] = paramFactory;
                i5 = i8;
            }
            this.channels[i6] = channelParams;
        }
        this.enabled = new NotBinding(this.channels[0].enabled);
        ChoiceOption choiceOption = new ChoiceOption(new ParamSender(mixChParam, this, arrayList), names, (blob.scale.BaseScale) null);
        // The choice covers indexes 0 to 7, so -1 lies outside every valid entry.
        choiceOption.defaultIndex = -1;
        this.modeOption = choiceOption;
        this.modeOption.addListener(this);
        // This runs last, so both channels and the flat params array are complete before the
        // current choice selects a module.
        setModuleIndex(this.modeOption.getValue());
    }
}
