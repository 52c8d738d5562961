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
    // Three delay bindings share one form: here and at slots 10 and 11 for the early reflections.
    addParam( "revDelay", bank.eqBands[ 0 ]. delayBinding  ( "Rev Delay"  ));
    // Decay covers 0.1 to 20 s, a wider span than the other rooms, with two decimals shown.
    addParam( "decay"   , bank.eqBands[ 1 ]. sliderBindingFull( "Decay"   , 0.1f, 20.0f, 50.0f, true , " s", 2, 0.0f, 3 ));
    addParam( "size"    , bank.eqBands[ 2 ]. sliderBinding ( "Size"       , 2     , 100 , 2.0f , false, "",         0, 0.0f ));
    addParam( "dens"    , bank.eqBands[ 3 ]. sliderBinding ( "Density"    , 1     , 30  , 1.0f , false, "",         0, 0.0f ));
    addParam( "erLevel" , bank.eqBands[ 4 ]. stepBinding   ( "ER Level"   , 2.0f ));
    // Level uses the shared level key, unlike the string "level" in VintageReverbEffect.
    addParam( blob.mixer13.ParamKeys.level, bank.eqBands[ 5 ]. levelBinding  ( "Level"      ));
    addParam( "loMulti" , bank.eqBands[ 6 ]. sliderBinding ( "Lo Multi"   , 0.1f, 10.0f, 50.0f, true, "",          2, 0.0f ));
    addParam( "hiMulti" , bank.eqBands[ 7 ]. sliderBinding ( "Hi Multi"   , 0.1f, 10.0f, 50.0f, true, "",          2, 0.0f ));
    addParam( "lc"      , bank.eqBands[ 8 ]. lowCutBinding ( "Lo Cut"     ));
    addParam( "hi"      , bank.eqBands[ 9 ]. highCutBinding( "Hi-Cut"     ));
    addParam( "erLeft"  , bank.eqBands[10 ]. delayBinding  ( "ER Left"    ));
    addParam( "erRight" , bank.eqBands[11 ]. delayBinding  ( "ER Right"   ));
    // Thirteen slots, 0 to 12, must exist on the channel.
    addParam( "freeze"  , bank.eqBands[12 ]. toggleBinding ( "Freeze", 1 ));
  }

// ------------------------------------------------------------

@Override
public final
String getName7()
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
