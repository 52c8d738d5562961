/*
 * The ui12 variant of MixerUi24, which overrides only the bus sizes: eight inputs, four mixes and
 * no DCAs. buildBusMap applies these before the inherited constructor wires the routes.
 */
package blob.mixer30;

public final class MixerUi12 extends MixerUi24
{   
    @Override
    final void buildBusMap()
    {
        inputType.length = 8;
        auxType.length = 4;
        
        fxSendType.length = 4;
        fxReturnType.length = 4;
        
        groupType.length = 4;
        mixType.length = 4;
        
        dcaType.length = 0;
        mainType.length = 2;
    }
    
    @Override
    public final String describe()
    {
        return "ui12";
    }
}
