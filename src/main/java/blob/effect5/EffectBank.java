/*
 * A rack of effect slots, one per FX return in the processor's model. Each slot registers an
 * effect-type selector and seven parameter bindings with the mixer's event router, then listens to
 * the selector. The effect modules built by findModule read their settings from those shared
 * bindings. Subclasses change which effects a slot offers by overriding createSlot and
 * getChannels.
 */
package blob.effect5;

import blob.base2.BindingFactory;
import blob.model3.DataListener;
import blob.paths.EventRouter;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;
import blob.processor2.BaseProcessor;
import blob.fx4.ParamSlot;

public class EffectBank extends Rack<ModuleBank>
{
    public EffectBank( BaseProcessor mixer )
    {
        int slotCount = mixer.model.fxReturnType.length;
        
        initModules( slotCount );
        banks = new ModuleBank[ slotCount ];
        
        // createSlot is overridable and is called from this constructor, which is how ChainBank
        // swaps in its own slot type.
        for( int i = 0; i < slotCount; i++ )
        {
            banks[ i ] = createSlot( i, mixer );
        }
    }
    
    EffectSlot createSlot( int index, BaseProcessor mixer )
    {
        return new EffectSlot( this, index, mixer );
    }
    
    public static class EffectSlot extends ModuleBank
    {
        final BindingFactory[] effectParams;
        
        public EffectSlot( EffectBank rack, int index, MixerBase<?> mixer )
        {
            super( rack, index );
            
            EventRouter router = mixer.getController();
            // With index 2 the keys are "f.2.fxtype", "f.2.par1" to "f.2.par6" and "f.2.bpm".
            String fxKey = "f." + index;
            modulator = mixer.adapterFactory.forInt( fxKey + ".fxtype", 0 );
            router.addHandler( modulator );
            
            effectParams = new BindingFactory[ 7 ];
            
            // the seventh parameter holds the tempo instead of a numbered value
            for( int q = 1; q <= effectParams.length; q++ )
            {
                String paramKey = fxKey + ".par" + q;
                if( q == 7 ) paramKey = fxKey + ".bpm";
                
                BindingFactory param = new BindingFactory( router, paramKey, 0.0f );
                router.addHandler( param );
                effectParams[ q - 1 ] = param;
            }
            
            // The parameters are filled before the listener is attached and the type is set,
            // because effects read bank.effectParams in reset. getChannels is virtual and runs
            // here during construction, so an override must not rely on subclass state. Its first
            // entry decides the starting effect type.
            modulator.addListener( (DataListener)this );
            modulator.setValue( getChannels()[ 0 ].index, null );
        }
        
        /**
         * Each call builds a new effect instance: 0 gives reverb, 1 delay, 2 chorus and 3 room.
         * Any other selection gives null.
         */
        @Override
        public final Module<?> findModule( int selection )
        {
            switch( selection )
            {
                case 0:
                    return new ReverbEffect( this );
                case 1:
                    return new DelayEffect( this );
                case 2:
                    return new ChorusEffect( this );
                case 3:
                    return new RoomEffect( this );
                default:
                    return null;
            }
        }
        
        @Override
        public ModuleInfo[] getChannels()
        {
            // Slot 1 offers only delay, slot 2 only chorus, slot 3 room then delay, and every
            // other slot only reverb.
            switch( bankIndex )
            {
                case 1:
                    return new ModuleInfo[] {
                        new ModuleInfo( findModule( 1 ), 1 ), };
                
                case 2:
                    return new ModuleInfo[] {
                        new ModuleInfo( findModule( 2 ), 2 ), };
                
                case 3:
                    return new ModuleInfo[] {
                        new ModuleInfo( findModule( 3 ), 3 ),
                        new ModuleInfo( findModule( 1 ), 1 ), };
                
                default:
                    return new ModuleInfo[] {
                        new ModuleInfo( findModule( 0 ), 0 ), };
            }
        }
    }
    
    @Override
    public final ParamSlot createSlot( int i, int count )
    {
        return new ParamSlot( i, this );
    }
}
