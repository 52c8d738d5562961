package blob.mixer30;

public final class MixerUi16 extends MixerUi24
{   
    @Override
    final void buildBusMap()
    {
        inputType.count = 12;
        auxType.count = 4;
        
        fxSendType.count = 4;
        fxReturnType.count = 4;
        
        groupType.count = 4;
        mixType.count = 6;
        
        dcaType.count = 0;
        mainType.count = 2;
    }
    
    @Override
    public final String getModelName()
    {
        return "ui16";
    }
}
