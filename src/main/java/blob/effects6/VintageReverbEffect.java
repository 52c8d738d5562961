/*
 * Vintage reverb module: reset binds ten channel slots, eqBands 0 through 9, to keys. The getters
 * give the display name, the REVERB category and the tag.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     VintageReverbEffect
extends BaseEffect
  {
// ------------------------------------------------------------

public VintageReverbEffect(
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
    // Predelay here is a plain slider from 0 to 120 ms, not the preDelayBinding helper that the
    // other reverbs use.
    setParam( "pDly"    , bank.eqBands[ 0 ]. sliderBinding      ( "Predelay", 0    , 120  , 2.0f , false, " ms", 0, 0.0f ));
    setParam( "decay"   , bank.eqBands[ 1 ]. sliderBindingFull  ( "Decay"   , 0.4f , 4.5f, 0.1f, false, " s" , 1, 0.0f    , 3 ));
    setParam( "modulate", bank.eqBands[ 2 ]. simpleSliderBinding        ( "Modulate", 2.0f                                               ));
    // Vintage and Front/Rear are on/off toggles in slots 3 and 4.
    setParam( "vintage" , bank.eqBands[ 3 ]. toggleBinding ( "Vintage" , 1 ));
    setParam( "fr"      , bank.eqBands[ 4 ]. toggleBinding ( "Front/Rear", 1 ));
    // Level, low cut and hi cut use the short keys "level", "lc" and "hi", not the
    // "setlevel"-style keys of Ambience and Chamber Reverb.
    setParam( "level"   , bank.eqBands[ 5 ]. levelBinding   ( "Level"   ));
    setParam( "lc"      , bank.eqBands[ 6 ]. lowCutBinding  ( "Lo Cut"  ));
    // Hi-Cut is an explicit 10000 to 20000 Hz slider instead of highCutBinding.
    setParam( "hi"      , bank.eqBands[ 7 ]. sliderBinding  ( "Hi-Cut"  , 10000.0f, 20000.0f, 50.0f, true,  " Hz", 0, 0.0f ));
    setParam( "loMulti" , bank.eqBands[ 8 ]. sliderBinding  ( "Lo Multi", 0.5f    , 2.0f    , 50.0f, true,  ""  , 1, 0.0f ));
    setParam( "hiMulti" , bank.eqBands[ 9 ]. sliderBinding  ( "Hi Multi", 0.25f   , 1.0f    , 50.0f, true,  ""  , 1, 0.0f ));
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Vintage Reverb";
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
    return "xm32_fx_6";
  }

// ------------------------------------------------------------
  }
