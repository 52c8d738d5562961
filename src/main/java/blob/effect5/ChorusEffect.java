/*
 * A chorus module that, on reset, binds the slot's first three effect parameters to detune,
 * density and low-cut controls under the keys "detune", "dens" and "lc".
 */
package blob.effect5;

import blob.effect5.EffectBank.EffectSlot;
import blob.format.Formats;
import blob.rack2.ModuleCategory;
import blob.params10.ScaledParam;

public final class ChorusEffect extends EffectBase
{
    public ChorusEffect( EffectSlot bank )
    {
        super( bank );
    }
    
    @Override
    public final void reset()
    {
        setParam( "detune", bank.effectParams[ 0 ].sliderBinding( "Detune", -100f, 100f, 1f, false, "c", 0, .5f ) );
        
        setParam( "dens", bank.effectParams[ 1 ].sliderBinding( "Density", 0f, 100f, 1f, false, " %", 0, .5f ) );
        
        // The low-cut label is the raw value run through Formats.formatFrequency instead of the
        // default formatting, so the text follows the scaled value rather than the 0–1 fraction.
        ScaledParam lc = new ScaledParam( .01f, 400, 55.125f, "Lowcut", " Hz", 0, .5f )
        {
            @Override
            public final String formatValue( float arg )
            {
                return Formats.formatFrequency( fractionToRaw( arg ) );
            }
        };
        setParam( "lc", bank.effectParams[ 2 ].floatBinding( lc ) );
    }
    
    @Override
    public final String getModuleName()
    {
        return "Chorus";
    }
    
    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.MODULATION;
    }
}
