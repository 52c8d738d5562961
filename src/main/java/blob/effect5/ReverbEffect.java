/*
 * A reverb module whose reset binds the slot's first six parameters to time, HF, bass, high cut,
 * low cut and pre-delay. The time scale comes from createTimeParam, which RoomEffect overrides, so
 * the rest of the setup is shared by both effects.
 */
package blob.effect5;

import blob.effect5.EffectBank.EffectSlot;
import blob.format.Formats;
import blob.rack2.ModuleCategory;
import blob.params10.PreDelayParam;
import blob.params10.ScaledParam;

public class ReverbEffect extends EffectBase
{
    public ReverbEffect( EffectSlot bank )
    {
        super( bank );
    }
    
    @Override
    public final void reset()
    {
        // createTimeParam is called on each reset, so a subclass's override decides the time scale
        // bound to the first parameter.
        ScaledParam t = createTimeParam();
        setParam( "t", bank.effectParams[ 0 ].floatBinding( t ) );
        
        setParam( "hf", bank.effectParams[ 1 ].sliderBinding( "HF", 0f, 100f, 1f, false, " %", 0, .5f ) );
        
        setParam( "bass", bank.effectParams[ 2 ].sliderBinding( "Bass", 0f, 100f, 1f, false, " %", 0, .5f ) );
        
        // Both cut filters format the raw value with Formats.formatFrequency instead of the
        // scale's default text. Only their scale arguments differ.
        ScaledParam hi = new ScaledParam( .01f, 400, 55.125f, "Highcut", " Hz", 0, .5f )
        {
            @Override
            public final String formatValue( float arg )
            {
                return Formats.formatFrequency( fractionToRaw( arg ) );
            }
        };
        setParam( "hi", bank.effectParams[ 3 ].floatBinding( hi ) );
        
        ScaledParam lc = new ScaledParam( .01f, 20, 250.0f, "Lowcut", " Hz", 0, .5f )
        {
            @Override
            public final String formatValue( float arg )
            {
                return Formats.formatFrequency( fractionToRaw( arg ) );
            }
        };
        setParam( "lc", bank.effectParams[ 4 ].floatBinding( lc ) );
        
        PreDelayParam pDly = new PreDelayParam();
        setParam( "pDly", bank.effectParams[ 5 ].floatBinding( pDly ) );
    }
    
    protected ScaledParam createTimeParam()
    {
        return new ScaledParam( .01f, 300, 26.666666f, "Time", " ms", 0, .5f );
    }
    
    @Override
    public String getModuleName()
    {
        return "Reverb";
    }
    
    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.REVERB;
    }
}
