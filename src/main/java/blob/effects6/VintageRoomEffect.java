/*
 * Vintage room reverb module: reset binds thirteen channel slots, eqBands 0 through 12. They cover
 * delays, decay, size, density, early-reflection level and timing, two multipliers, two filters
 * and a freeze toggle.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     VintageRoomEffect
extends BaseEffect
  {
// ------------------------------------------------------------

public VintageRoomEffect(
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
    // preDelayBinding serves three slots here: the reverb delay in slot 0, and the left and right
    // early-reflection times in slots 10 and 11.
    setParam( "revDelay", bank.eqBands[ 0 ]. preDelayBinding  ( "Rev Delay"  ));
    setParam( "decay"   , bank.eqBands[ 1 ]. sliderBindingFull( "Decay"   , 0.1f, 20.0f, 50.0f, true , " s", 2, 0.0f, 3 ));
    setParam( "size"    , bank.eqBands[ 2 ]. sliderBinding ( "Size"       , 2     , 100 , 2.0f , false, "",         0, 0.0f ));
    setParam( "dens"    , bank.eqBands[ 3 ]. sliderBinding ( "Density"    , 1     , 30  , 1.0f , false, "",         0, 0.0f ));
    setParam( "erLevel" , bank.eqBands[ 4 ]. simpleSliderBinding   ( "ER Level"   , 2.0f ));
    // Level is the only binding keyed by the shared ParamKeys.level constant; the rest use string
    // keys.
    setParam( blob.mixer13.ParamKeys.level, bank.eqBands[ 5 ]. levelBinding  ( "Level"      ));
    // Lo Multi and Hi Multi share a 0.1 to 10 range, a factor of 10 on each side of 1.
    setParam( "loMulti" , bank.eqBands[ 6 ]. sliderBinding ( "Lo Multi"   , 0.1f, 10.0f, 50.0f, true, "",          2, 0.0f ));
    setParam( "hiMulti" , bank.eqBands[ 7 ]. sliderBinding ( "Hi Multi"   , 0.1f, 10.0f, 50.0f, true, "",          2, 0.0f ));
    // The keys "lc" and "hi" match those of the Vintage Reverb module, though here Hi-Cut uses
    // highCutBinding.
    setParam( "lc"      , bank.eqBands[ 8 ]. lowCutBinding ( "Lo Cut"     ));
    setParam( "hi"      , bank.eqBands[ 9 ]. highCutBinding( "Hi-Cut"     ));
    setParam( "erLeft"  , bank.eqBands[10 ]. preDelayBinding  ( "ER Left"    ));
    setParam( "erRight" , bank.eqBands[11 ]. preDelayBinding  ( "ER Right"   ));
    // Freeze, in the last slot, is the module's only toggle.
    setParam( "freeze"  , bank.eqBands[12 ]. toggleBinding ( "Freeze", 1 ));
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Vintage Room";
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
    return "xm32_fx_7";
  }

// ------------------------------------------------------------
  }
