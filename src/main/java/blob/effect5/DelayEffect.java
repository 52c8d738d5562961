/*
 * A delay module whose reset binds five of the slot's parameters. Pre-delay time, note division,
 * feedback and low cut come from the first four parameters, and tap time comes from the seventh,
 * which EffectSlot keys to the tempo. DelayDivision maps between a stored number and one of eleven
 * note fractions.
 */
package blob.effect5;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effect5.EffectBank.EffectSlot;
import blob.rhythm.Search;
import blob.rhythm.TempoMath;
import blob.rack2.ModuleCategory;
import blob.params10.CurveParam;
import blob.params10.FreqParam;
import blob.ek.NumericScale;

public final class DelayEffect extends EffectBase
{
    public DelayEffect( EffectSlot bank )
    {
        super( bank );
    }
    
    @Override
    public final void reset()
    {
        // Both conversions pass through TempoMath.noteDurationMs with 4, so the value stored under
        // "t" relates to the 50–2000 range through that function and is not used directly. getUnit
        // and getDigits only change how the value is labelled and shown.
        NumericScale delayTime = new NumericScale( 50, 2000, 1, " ms", 0 )
        {
            @Override
            public final String getUnit()
            {
                return "Tap Time";
            }
            
            @Override
            public final int getDigits()
            {
                return 3;
            }
            
            @Override
            public final float valueToFraction( float arg )
            {
                return valueToPosition( TempoMath.noteDurationMs( arg, 4f ) );
            }
            
            @Override
            public final float fractionToValue( float arg )
            {
                return TempoMath.noteDurationMs( fractionToRaw( arg ), 4f );
            }
        };
        setParam( "t", bank.effectParams[ 6 ].floatBinding( delayTime ) );
        
        CurveParam pdelay = new CurveParam( 100.0f, 10, "Time", " ms" )
        {
            @Override
            public final int getDigits()
            {
                return 3;
            }
            
            @Override
            public final String formatValue( float arg )
            {
                // A zero time is labelled "DIV" instead of a millisecond figure.
                if( arg == 0.0 ) return "DIV";
                
                else return super.formatValue( arg );
            }
        };
        setParam( "pDly", bank.effectParams[ 0 ].floatBinding( pdelay ) );
        setParam( "div", bank.effectParams[ 1 ].floatBinding( new DelayDivision() ) );
        
        setParam( "fbk", bank.effectParams[ 2 ].sliderBinding( "Feedback", 0f, 100f, 1f, false, " %", 0, .5f ) );
        
        FreqParam lc = new FreqParam();
        setParam( "lc", bank.effectParams[ 3 ].floatBinding( lc ) );
    }
    
    /**
     * Stores half of the chosen note fraction. The index into divisions is also the TextChoice
     * index, so both lists must keep the same length and order.
     */
    static final class DelayDivision extends ChoiceScale
    {
        private final float[] divisions = new float[] { 1 / 32f, 1 / 16f, 1 / 8f, 1 / 6f, 1 / 4f, 1 / 3f, 1 / 2f, 2 / 3f, 3 / 4f, 1, 2 };
        
        public DelayDivision()
        {
            super( "Div", new TextChoice[] {
                new TextChoice( "1/32", 0, Integer.MIN_VALUE ),
                new TextChoice( "1/16", 1, Integer.MIN_VALUE ),
                new TextChoice( "1/8", 2, Integer.MIN_VALUE ), 
                new TextChoice( "1/6", 3, Integer.MIN_VALUE ), 
                new TextChoice( "1/4", 4, Integer.MIN_VALUE ),
                new TextChoice( "1/3", 5, Integer.MIN_VALUE ), 
                new TextChoice( "1/2", 6, Integer.MIN_VALUE ), 
                new TextChoice( "2/3", 7, Integer.MIN_VALUE ),
                new TextChoice( "3/4", 8, Integer.MIN_VALUE ), 
                new TextChoice( "1/1", 9, Integer.MIN_VALUE ), 
                new TextChoice( "2/1", 10, Integer.MIN_VALUE ) } );
        }
        
        @Override
        public final float valueToFraction( float arg )
        {
            // Doubles the stored value before the nearest-match search. For example, 0.125 becomes
            // 0.25, which matches index 4 ("1/4") and gives the fraction 4 / scaleFactor.
            int result = Search.nearestIndex( divisions, arg * 2 );
            return result / scaleFactor;
        }
        
        @Override
        public final float fractionToValue( float arg )
        {
            // Expects arg * scaleFactor to round to 0 through 10. Index 4 returns 0.25 / 2 =
            // 0.125, which is the inverse of valueToFraction.
            int division = Math.round( arg * scaleFactor );
            return( divisions[ division ] / 2 );
        }
    }
    
    @Override
    public final String getModuleName()
    {
        return "Delay";
    }
    
    @Override
    public final ModuleCategory getCategory()
    {
        return ModuleCategory.DELAY;
    }
}
