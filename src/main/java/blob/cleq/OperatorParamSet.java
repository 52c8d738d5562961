/*
 * The EQ counterpart of OperatorSection. It maps slot ids to the three EQ panels and exposes only
 * those slots as channels; any other id falls back to a bypass module.
 */
package blob.cleq;

import blob.fx6.OperatorSection;
import blob.mixer37.MixerBase;
import blob.effects9.BypassEffect;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is an editor for the operator's equalizer settings.
 */
public final class OperatorParamSet extends OperatorSection {

    public OperatorParamSet(Rack<?> context, int settingsStart, int extraParams
            , MixerBase<?> factory) {
        super(context, settingsStart, extraParams, factory);
        // This is set after the super call, so it is the value that remains once construction
        // finishes.
        moduleType = 1;
    }

    @Override
    public final Module<?> findModule(int slot) {
       // Slots 1, 2 and 4 give the GEQ, Flex GEQ and PEQ panels. Slot 3 and every other id reach
       // BypassEffect.
       switch(slot) {
       case 1:
           return new Geq31Panel(this, 1);
       case 2:
           return new FlexGeqPanel(this);
       case 4:
           return new PeqPanel(this);
       }
       return new BypassEffect(this);
    }

    @Override
    public final ModuleInfo[] getChannels() {
        List<ModuleInfo> list = new ArrayList<>();
        list.addAll(Arrays.asList(buildChannelRange(0, 2)));        
        list.addAll(Arrays.asList(buildChannelRange(4, 4)));
        return list.toArray(new ModuleInfo[0]);
    }

}
