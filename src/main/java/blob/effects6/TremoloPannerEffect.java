/*
 * Tremolo and panner module in the MODULATION category: reset binds nine channel slots, eqBands 0
 * through 8. They cover modulation speed, phase, wave and depth, envelope speed and depth, and
 * envelope attack, hold and release.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     TremoloPannerEffect
extends BaseEffect
  {
// ------------------------------------------------------------

public TremoloPannerEffect(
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
    // Speed spans 0.05 to 5 Hz with two decimals shown, and the trailing argument is 3 as in the
    // other Full calls.
    setParam( "speed"    , bank.eqBands[ 0 ]. sliderBindingFull ( "Speed"     , 0.05f, 5.0f, 50.0f, true , " Hz", 2, 0.0f, 3 ));
    // Wave runs from -50 to 50, so, unlike phase, its range is centred on zero.
    setParam( "phase"    , bank.eqBands[ 1 ]. sliderBinding  ( "Phase"     , 0     , 180  , 5.0f , false, "" ,         0, 0.0f ));
    setParam( "wave"     , bank.eqBands[ 2 ]. sliderBinding  ( "Wave"      , -50   , 50   , 5.0f , false, "" ,         0, 0.0f ));
    setParam( "depth"    , bank.eqBands[ 3 ]. simpleSliderBinding    ( "Depth"     , 5.0f                                               ));
    setParam( "envSpeed" , bank.eqBands[ 4 ]. simpleSliderBinding    ( "Env Speed" , 5.0f                                               ));
    setParam( "envDepth" , bank.eqBands[ 5 ]. simpleSliderBinding    ( "Env Depth" , 5.0f                                               ));
    // The envelope times use the shared dynamics keys instead of string keys. Attack therefore
    // shares its key with Ultimo Comp and Wave Designer, release with Ultimo Comp, and hold with
    // Wave Designer's sustain.
    setParam( blob.mixer13.ParamKeys.DynamicsParams.attack  , bank.eqBands[ 6 ]. sliderBinding ( "Attack" , 10.0f, 1000.0f, 50.0f, true , " ms", 0, 0.0f ));
    // Hold spans 1 to 2000 ms, about twice the range of attack and release, which both run from 10
    // to 1000.
    setParam( blob.mixer13.ParamKeys.DynamicsParams.hold    , bank.eqBands[ 7 ]. sliderBinding ( "Hold"   , 1.0f , 2000.0f, 50.0f, true , " ms", 0, 0.0f ));
    setParam( blob.mixer13.ParamKeys.DynamicsParams.release , bank.eqBands[ 8 ]. sliderBinding ( "Release", 10.0f, 1000.0f, 50.0f, true , " ms", 0, 0.0f ));
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Tremolo / Panner";
  }

// ------------------------------------------------------------

@Override
public final
blob.rack2.ModuleCategory getCategory()
  {
    return blob.rack2.ModuleCategory.MODULATION;
  }

// ------------------------------------------------------------

@Override
public final
String getTag()
  {
    return "xm32_fx_19";
  }

// ------------------------------------------------------------
  }
