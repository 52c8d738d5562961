/*
 * Compressor module in the DYNAMICS category that reads its six parameters from a block of channel
 * slots starting at paramOffset. It ties itself to the channel port chosen by a channel number.
 * reset first fetches that port into processor and gives it a pass-through source, then binds the
 * six slots.
 */
package blob.effects6;

// ------------------------------------------------------------

public
final
class                     UltimoCompEffect
extends BaseEffect
    implements blob.rack2.Propagator
  {
// ------------------------------------------------------------

private final int  paramOffset;
/**
 * This int hides the inherited channel field, so inside this class the name channel means the port
 * number, not the AbstractChannel.
 */
private final int  channel;

// ------------------------------------------------------------

public UltimoCompEffect(
          final blob.channel8.AbstractChannel  bank_
          ,
          final int                                 paramOffset_,
          final int                                 channelNo_
          )
  {
    super( bank_ );

    paramOffset = paramOffset_;
    channel     = channelNo_;
  }

// ------------------------------------------------------------

@Override
public
final void       reset()
  {
    // getPort is called with the port number stored at construction. processor stays null until
    // reset runs.
    processor = bank.getPort( channel );

    processor.source = (x) -> x; // values pass through unchanged

    // The slots are paramOffset plus 0 to 5, so an offset of 10 uses eqBands 10 through 15. An
    // offset whose block runs past the end of the array makes the indexing throw.
    setParam(                blob.mixer13.ParamKeys.on        ,  bank.eqBands[ paramOffset + 0 ]. toggleBinding ( "Active" , 1   ));
    setParam(  blob.mixer13.ParamKeys.DynamicsParams.inGain   ,  bank.eqBands[ paramOffset + 1 ]. sliderBinding ( "In gain"  , -48.0f, 0.0f, 1.0f, false, " dB", 0, 0.0f ));
    setParam(  blob.mixer13.ParamKeys.gain                    ,  bank.eqBands[ paramOffset + 2 ]. sliderBinding ( "Out gain" , -48.0f, 0.0f, 1.0f, false, " dB", 0, 0.0f ));
    setParam(  blob.mixer13.ParamKeys.DynamicsParams.attack   ,  bank.eqBands[ paramOffset + 3 ]. sliderBinding ( "Attack"   , 1.0f , 7.0f, 0.1f, false,  "", 1, 0.0f ));
    setParam(  blob.mixer13.ParamKeys.DynamicsParams.release  ,  bank.eqBands[ paramOffset + 4 ]. sliderBinding ( "Release"  , 1.0f , 7.0f, 0.1f, false,  "", 1, 0.0f ));
    setParam(                "ratio"                          ,  bank.eqBands[ paramOffset + 5 ]. choiceBinding ( "Ratio"        , new String[]{ "4"    , "8" , "12", "20", "All" } ));
  }

// ------------------------------------------------------------

@Override
public final
String getModuleName()
  {
    return "Ultimo Comp";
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
    return "wing_fx_76la_sm";
  }

// ------------------------------------------------------------

public blob.binding3.FloatProperty  processor;

// ------------------------------------------------------------
  }
