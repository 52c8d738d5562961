/*
 * Chorus plus chamber module in the MODULATION category. reset binds twelve channel slots, eqBands
 * 0 through 11, each to one key. They cover chorus speed, depth, delay, phase, wave and balance, a
 * pre-delay, then reverb decay, size, damping, low cut and a mix control.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     ChorusChamberEffect
extends BaseEffect
  {
// ------------------------------------------------------------

public ChorusChamberEffect(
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
    setParam( "speed"    , bank.eqBands[ 0 ]. sliderBindingFull( "Speed"     , 0.05f, 4.0f , 50.0f, true , " Hz", 2, 0.0f, 1 ));
    // Decay is registered second but reads slot 7, while depth through pre-delay take slots 1 to
    // 6, so the slot index in each call decides which slot a key reads, not the order of the
    // calls.
    setParam( "decay"    , bank.eqBands[ 7 ]. sliderBindingFull( "Decay"     , 0.1f , 5.0f , 50.0f, true , " s", 2, 0.0f, 3 ));
    setParam( "depth"    , bank.eqBands[ 1 ]. simpleSliderBinding   ( "Depth"     , 5.0f ));
    setParam( "delay"    , bank.eqBands[ 2 ]. sliderBinding ( "Delay"     , 0.5f , 50.0f, 50.0f, true , " ms", 1, 0.0f ));
    setParam( "phase"    , bank.eqBands[ 3 ]. sliderBinding ( "Phase"     , 0    , 180  , 5.0f , false, ""   , 0, 0.0f ));
    setParam( "wave"     , bank.eqBands[ 4 ]. simpleSliderBinding   ( "Wave"      , 5.0f ));
    // The key is "pan", while the label shown is "Balance".
    setParam( "pan"      , bank.eqBands[ 5 ]. simpleSliderBinding   ( "Balance"   , 5.0f ));
    setParam( "pDly"     , bank.eqBands[ 6 ]. preDelayBinding  ( "Pre Delay" ));
    setParam( "size"     , bank.eqBands[ 8 ]. sliderBinding ( "Size"      , 2.0f , 100  , 2.0f, false, "", 2, 0.0f ));
    // Damping spans 1 to 20 with a " kHz" unit, like the other reverbs.
    setParam( "damping"  , bank.eqBands[ 9 ]. sliderBinding ( "Damping"   , 1.0f , 20.0f, 50.0f, true , " kHz", 2, 0.0f ));
    setParam( "setlowcut", bank.eqBands[ 10]. lowCutBinding ( "Lo Cut"    ));
    // Mix takes the last slot, 11. This module has no level or Hi-Cut binding, unlike the REVERB
    // modules in this package.
    setParam( "mix"      , bank.eqBands[ 11]. simpleSliderBinding   ( "Mix"       , 2.0f ));
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Chorus + Chamber";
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
    return "xm32_fx_5";
  }

// ------------------------------------------------------------
  }
