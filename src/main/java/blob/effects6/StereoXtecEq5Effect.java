/*
 * EQ module in the EQ category: reset binds nine channel slots, eqBands 0 through 8. They cover
 * two on/off toggles, an overall gain, and three frequency choices, each followed by its amount
 * slider.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     StereoXtecEq5Effect
extends BaseEffect
  {
// ------------------------------------------------------------

public StereoXtecEq5Effect(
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
    // Active and Transformer, in slots 0 and 8, are the only toggles, and both are created with
    // the same trailing argument 1.
    setParam( "active"     , bank.eqBands[ 0 ]. toggleBinding ( "Active"     , 1 ));
    setParam( "gain"       , bank.eqBands[ 1 ]. sliderBinding ( "Gain"       , -12 , 12  , 0.5f, false, " dB", 1, 0.0f ));
    // choiceBinding gets a fixed label array: Lo Freq has five labels, Mid Freq eleven and Hi Freq
    // five. The labels carry no unit and are passed as written.
    setParam( "loFreq"     , bank.eqBands[ 2 ]. choiceBinding ( "Lo Freq"    , new String[]{ "200" , "300" , "500" , "700" , "1000" } ));
    // Lo Boost, Mid Cut and Hi Boost pass identical arguments apart from their labels.
    setParam( "loBoost"    , bank.eqBands[ 3 ]. sliderBinding ( "Lo Boost"   , 0     , 10    , 0.1f, false, "", 1, 0.0f ));
    setParam( "midFreq"    , bank.eqBands[ 4 ]. choiceBinding ( "Mid Freq"   , new String[]{ "200" , "300" , "500" , "700" , "1" , "1.5" , "2" , "3" , "4" , "5" , "7" } ));
    setParam( "midCut"     , bank.eqBands[ 5 ]. sliderBinding ( "Mid Cut"    , 0     , 10    , 0.1f, false, "", 1, 0.0f ));
    setParam( "hiFreq"     , bank.eqBands[ 6 ]. choiceBinding ( "Hi Freq"    , new String[]{ "1.5" , "2"   , "3"   , "4"   , "5" } ));
    setParam( "hiBoost"    , bank.eqBands[ 7 ]. sliderBinding ( "Hi Boost"   , 0     , 10    , 0.1f, false, "", 1, 0.0f ));
    setParam( "transformer", bank.eqBands[ 8 ]. toggleBinding ( "Transformer", 1 ));
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Stereo Xtec EQ5";
  }

// ------------------------------------------------------------

@Override
public final
blob.rack2.ModuleCategory getCategory()
  {
    return blob.rack2.ModuleCategory.EQ;
  }

// ------------------------------------------------------------

@Override
public final
String getTag()
  {
    return "xm32_fx_33";
  }

// ------------------------------------------------------------
  }
