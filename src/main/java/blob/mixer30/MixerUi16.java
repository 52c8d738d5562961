package blob.mixer30;

/**
 * The ui16 variant of MixerUi24, which overrides only the bus sizes: twelve inputs, six mixes and
 * no DCAs. buildBusMap applies these before the inherited constructor wires the routes.
 */
public final class MixerUi16 extends MixerUi24
{   
    @Override
    final void buildBusMap()
    {
        inputType.length = 12;
        auxType.length = 4;
        
        fxSendType.length = 4;
        fxReturnType.length = 4;
        
        groupType.length = 4;
        mixType.length = 6;
        
        dcaType.length = 0;
        mainType.length = 2;
    }
    
    @Override
    public final String describe()
    {
        return "ui16";
    }
}
