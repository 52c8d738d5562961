package blob.mixer30;

public final class MixerUi12 extends MixerUi24
{   
    @Override
    final void buildBusMap()
    {
        inputType.count = 8;
        auxType.count = 4;
        
        fxSendType.count = 4;
        fxReturnType.count = 4;
        
        groupType.count = 4;
        mixType.count = 4;
        
        dcaType.count = 0;
        mainType.count = 2;
    }
    
    @Override
    public final String getModelName()
    {
        return "ui12";
    }
}
