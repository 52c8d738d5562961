/*
 * An effect bank whose slots each offer a fixed choice of effects. createSlot is overridden, so
 * EffectBank's constructor builds ChainSlot instances, and each ChainSlot lists the selectable
 * effects for its bankIndex.
 */
package blob.effect5;

import blob.mixer37.MixerBase;
import blob.rack2.ModuleInfo;
import blob.processor2.BaseProcessor;

public final class ChainBank extends EffectBank
{
    public ChainBank( BaseProcessor mixer )
    {
        super( mixer );
    }

    @Override
    final EffectSlot createSlot( int index, BaseProcessor mixer )
    {
        return new ChainSlot( this, index, mixer );
    }
    
    
    public static final class ChainSlot extends EffectSlot
    {
        public ChainSlot( ChainBank chain, int index, MixerBase<?> mixer )
        {
            super( chain, index, mixer );
        };
        
        @Override
        public final ModuleInfo[] getChannels()
        {
            // The first entry sets the slot's starting effect type, because the EffectSlot
            // constructor selects getChannels()[0]. Using findModule's numbering, slot 1 starts on
            // reverb (0) with delay as the alternative, slot 2 on delay with chorus, slot 3 on
            // room with delay, and any other slot offers only reverb.
            switch( bankIndex )
            {
                case 1:
                    return new ModuleInfo[] {
                        new ModuleInfo( findModule( 0 ), 0 ),
                        new ModuleInfo( findModule( 1 ), 1 ) };
                case 2:
                    return new ModuleInfo[] {
                        new ModuleInfo( findModule( 1 ), 1 ),
                        new ModuleInfo( findModule( 2 ), 2 ) };
                case 3:
                    return new ModuleInfo[] {
                        new ModuleInfo( findModule( 3 ), 3 ),
                        new ModuleInfo( findModule( 1 ), 1 ) };
                default:
                    return new ModuleInfo[] {
                        new ModuleInfo( findModule( 0 ), 0 ) };
            }
        }
    }
}
