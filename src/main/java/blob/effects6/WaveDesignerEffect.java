/*
 * Wave Designer module in the DYNAMICS category, built like the Suboctaver module from two named
 * bands, A and B. reset creates both bands and binds each to its own block of three channel slots.
 * It then collects them under one list node and adds the node to the module under the page key.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     WaveDesignerEffect
extends BaseEffect
  {

// ------------------------------------------------------------

public WaveDesignerEffect(
          final blob.channel8.AbstractChannel  bank_
          )
  {
    super( bank_ );
  }

// ------------------------------------------------------------

@Override
public
final void       reset()
  {
    final blob.mixer34.DataModelNode  n = new blob.mixer34.ListNode <> ( blob.rack2.Propagator.class );

    // The bands are local to reset, so each reset builds new band objects. Unlike Suboctaver, the
    // module keeps no field of its own pointing at them.
    final WaveDesignerBand[]  bands = {
        new WaveDesignerBand( "A" ),
        new WaveDesignerBand( "B" )
      };

    for( int  i = 0; i < bands.length; i++ )
      {
        final WaveDesignerBand  band = bands[ i ];

        // Band A (index 0) gets slots 0 to 2 and band B (index 1) gets slots 3 to 5.
        band.bindParameters( bank, i );
        n.addChild( band, false );
      }

    addNode( n, blob.fx4.ParamKeys.pageKey );
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Wave Designer";
  }

// ------------------------------------------------------------

@Override
public final
blob.rack2.ModuleCategory getCategory()
  {
    return blob.rack2.ModuleCategory.DYNAMICS;
  }

// ------------------------------------------------------------

@Override
public final
String getTag()
  {
    return "wing_fx_xm32_wave_designer";
  }

// ------------------------------------------------------------

public static
final class                     WaveDesignerBand
extends blob.rack2.Propagator.NamedTarget
  {
// ------------------------------------------------------------

public blob.model3.Model <Float>  attack;
/**
 * These fields, like attack above, stay null until bindParameters runs, then hold the models bound
 * there.
 */
public blob.model3.Model <Float>  sustain;
public blob.model3.Model <Float>  gain;

// ------------------------------------------------------------

public WaveDesignerBand(
            final String  name_
            )
  {
    super( name_ );
  }

// ------------------------------------------------------------

    // each band occupies three consecutive parameter slots
    public
    final void       bindParameters(
      final blob.channel8.AbstractChannel  channel_,
      final int                            index_
      )
      {
        // The base slot is the index times three, so a third band at index 2 would start at slot
        // 6.
        final int  base = index_ * 3;

        setParam(  blob.mixer13.ParamKeys.DynamicsParams.attack  , attack  = channel_.eqBands[ base     ]. sliderBinding( "Attack" , -100.0f, 100.0f, 2.0f, false,  " %", 0, 0.5f ));
        // Sustain is stored under the dynamics hold key, so a lookup by key finds it as hold
        // rather than sustain.
        setParam(  blob.mixer13.ParamKeys.DynamicsParams.hold    , sustain = channel_.eqBands[ base + 1 ]. sliderBinding( "Sustain", -100.0f, 100.0f, 2.0f, false,  " %", 0, 0.5f ));
        setParam(  blob.mixer13.ParamKeys.gain                   , gain    = channel_.eqBands[ base + 2 ]. sliderBinding( "Gain"   ,  -24.0f,  24.0f, 0.5f, false,  " dB", 1, 0.5f   ));
      }

// ------------------------------------------------------------
  }

// ------------------------------------------------------------
  }
