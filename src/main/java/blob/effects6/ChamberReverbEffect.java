/*
 * Chamber reverb module: reset binds sixteen parameter slots of the shared channel, eqBands 0
 * through 15 in order, to keys through setParam. The getters give the display name, the REVERB
 * category and the tag.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     ChamberReverbEffect
extends BaseEffect
  {
// ------------------------------------------------------------

public ChamberReverbEffect(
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
    // Slots 0 to 7 use the same keys as the Ambience module except "diffuse", which Ambience
    // spells "difuse", so code that looks parameters up by key must use each module's own
    // spelling.
    setParam( "pDly"        , bank.eqBands[ 0 ]. preDelayBinding  ( "Pre Delay"  ));
    setParam( "decay"       , bank.eqBands[ 1 ]. sliderBindingFull( "Decay"       , 0.3f, 29.0f, 50.0f, true , " s", 2, 0.0f, 3 ));
    setParam( "size"        , bank.eqBands[ 2 ]. sliderBinding ( "Size"        , 4.0f , 76.0f, 1.0f, false, "m" , 0, 0.0f ));
    setParam( "damping"     , bank.eqBands[ 3 ]. sliderBinding ( "Damping"     , 1.0f , 20.0f, 24.0f, true , " kHz", 2, 0.0f ));
    setParam( "diffuse"     , bank.eqBands[ 4 ]. sliderBinding ( "Diffuse"     , 1.0f , 100  , 1.0f, false, " %", 0, 0.0f ));
    setParam( "setlevel"    , bank.eqBands[ 5 ]. levelBinding  ( "Level"      ));
    setParam( "setlowcut"   , bank.eqBands[ 6 ]. lowCutBinding ( "Lo Cut"     ));
    setParam( "sethighcut"  , bank.eqBands[ 7 ]. highCutBinding( "Hi-Cut"     ));
    // Bass Multi runs from 0.25 to 4, which are reciprocal values on either side of 1.
    setParam( "bassMulti"   , bank.eqBands[ 8 ]. sliderBinding ( "Bass Multi" , 0.25f, 4.0f , 50.0f, true, "", 2, 0.0f ));
    setParam( "spread"      , bank.eqBands[ 9 ]. sliderBinding ( "Spread"      , 0.0f , 50   , 1.0f, false, "", 0, 0.0f ));
    setParam( "shape"       , bank.eqBands[ 10]. sliderBinding ( "Shape"       , 0.0f , 250  , 5.0f, false, "", 0, 0.0f ));
    setParam( "spin"        , bank.eqBands[ 11]. simpleSliderBinding   ( "Spin"       , 5.0f ));
    // The left and right reflection times are separate slots, 12 and 13, with matching ranges.
    // Their gains follow in slots 14 and 15 in the same left-then-right order.
    setParam( "reflL"       , bank.eqBands[ 12]. sliderBinding ( "Refl L"      , 0.0f ,  1200, 5.0f, false, " ms", 0, 0.0f ));
    setParam( "reflR"       , bank.eqBands[ 13]. sliderBinding ( "Refl R"      , 0.0f ,  1200, 5.0f, false, " ms", 0, 0.0f ));
    setParam( "reflGainL"   , bank.eqBands[ 14]. simpleSliderBinding   ( "Refl Gain L", 2.0f));
    setParam( "reflGainR"   , bank.eqBands[ 15]. simpleSliderBinding   ( "Refl Gain R", 2.0f));
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Chamber Reverb";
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
    // This tag is the same string that the Ambience module returns.
    return "wing_fx_ambi_sm";
  }

// ------------------------------------------------------------
  }
