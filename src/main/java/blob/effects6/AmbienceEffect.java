/*
 * Ambience reverb module: reset binds ten parameter slots of the shared channel, eqBands 0 through
 * 9, each to one key through setParam. The three getters give the display name, the REVERB
 * category and a tag.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     AmbienceEffect
extends BaseEffect
  {
// ------------------------------------------------------------

public AmbienceEffect(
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
    // Each slot index is used once. Pre-delay, level, low cut and high cut use named binding
    // helpers that take only a label, while the other slots pass their own ranges and formatting
    // arguments.
    setParam( "pDly"      , bank.eqBands[ 0 ]. preDelayBinding   ( "Pre Delay"      ));
    // Decay is the only binding here made with sliderBindingFull, which takes one more trailing
    // argument than sliderBinding.
    setParam( "decay"     , bank.eqBands[ 1 ]. sliderBindingFull ( "Decay"     , 0.2f, 7.3f, 50.0f, true ,  " s", 2, 0.0f, 3 ));
    setParam( "size"      , bank.eqBands[ 2 ]. sliderBinding  ( "Size"       , 2     , 100 , 2.0f , false, "" ,         0, 0.0f ));
    setParam( "damping"   , bank.eqBands[ 3 ]. sliderBinding  ( "Damping"    , 1.0f  , 20.0f, 24.0f, true ,  " kHz", 2, 0.0f ));
    setParam( "difuse"    , bank.eqBands[ 4 ]. sliderBinding  ( "Difuse"     , 1     , 30  , 1.0f , false, "" ,         0, 0.0f ));
    setParam( "setlevel"  , bank.eqBands[ 5 ]. levelBinding   ( "Level"                         ));
    setParam( "setlowcut" , bank.eqBands[ 6 ]. lowCutBinding  ( "Lo Cut"                        ));
    setParam( "sethighcut", bank.eqBands[ 7 ]. highCutBinding ( "Hi-Cut"                        ));
    setParam( "modulate"  , bank.eqBands[ 8 ]. simpleSliderBinding    ( "Modulate"      , 2.0f ));
    setParam( "tailGain"  , bank.eqBands[ 9 ]. simpleSliderBinding    ( "Tail Gain"     , 2.0f ));
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Ambience";
  }

// ------------------------------------------------------------

@Override
public final
blob.rack2.ModuleCategory getCategory()
  {
    return blob.rack2.ModuleCategory.REVERB;
  }

// ------------------------------------------------------------

@Override
public final
String getTag()
  {
    // Ambience and Chamber Reverb return the same tag string.
    return "wing_fx_ambi_sm";
  }

// ------------------------------------------------------------
  }
