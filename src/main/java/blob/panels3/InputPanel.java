/*
 * Builds a channel's input settings: a bound name and color, and, only when the factory reports
 * channel 15, source routing. Routing consists of four source converters (analog, network, USB and
 * SD card), a source selector, and trim and digital gain parameters. Each routing converter is
 * registered with the registry and also placed in the settings.
 */
package blob.panels3;

import blob.adapter2.BindableAdapter;
import blob.base2.FloatRangeConverter;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.AbstractModule;
import blob.mixer13.ChannelSettings;
import blob.mixer13.SignalGroupSink;
import blob.mixer34.Key;
import blob.model3.Model;
import blob.processors3.CompressorProcessor;
import blob.routing17.Routable;
import blob.routing17.RouteKey;
import blob.ep.SignalSourceList;
import blob.validation.MaxLengthValidator;

public final class InputPanel extends AbstractModule<ChannelSettings, CompressorProcessor>
{
   /**
    * These keys name the extra parameters set on the ChannelSettings below.
    */
   public static final Key<Boolean> trimParam = Key.ofBoolean("hasTrim");
   public static final Key<Float> digiGainParam = Key.ofFloat("digiGain");
   private final String channelName;
   
   public InputPanel(CompressorProcessor x, String chName)
   {
      super(x);
      channelName = chName;
   }

   public final ChannelSettings build()
   {
      final ChannelSettings _r = new ChannelSettings();
      
// NAME ----------------------------------------------------------------
      final Model<String> _srcBind = stringParam(factory.paths.closePath(),
         "", new MaxLengthValidator(16));
      // The bound name is limited to 16 characters by the validator and paired with the name
      // passed to the constructor.
      _r.setName(new BindableAdapter<String>(_srcBind, channelName));
      
      int _dfc = -4331807;
      // The constant is the default color, and io.secondAlt is the scale given to the int
      // parameter.
      _r.setColor(intParam(factory.paths.lineToRelative(), _dfc, io.secondAlt));
      
      // ROUTING ------------------------
      if (factory.hasChannel(15)) {
         // Each source converter reads its path as a raw float defaulting to 0. The last argument
         // of SignalSourceListProvider (0 to 3) is the only other difference between the four
         // converters.
         final FloatRangeConverter a_sig = new
            FloatRangeConverter(paramSource.forFloat(
               factory.paths.adcSourcePath(), 0.0F, null),
               new SignalSourceList.SignalSourceListProvider(context, factory
                  .output, 0));
         // Converters built from paramSource directly are registered by hand, here and for the
         // selector.
         registry.addHandler(a_sig);
         
         final FloatRangeConverter a_avb = new
            FloatRangeConverter(paramSource.forFloat(factory.paths.
               avbSourcePath(), 0.0F, null),
               new SignalSourceList.SignalSourceListProvider(context, factory.output,
                  1));
         registry.addHandler(a_avb);
         
         final FloatRangeConverter a_usb = new
            FloatRangeConverter(paramSource.forFloat(factory.paths.
               usbSourcePath(), 0.0F, null),
               new SignalSourceList.SignalSourceListProvider(context, factory.output,
                  2));
         registry.addHandler(a_usb);
         
         final FloatRangeConverter a_sd = new
            FloatRangeConverter(paramSource.forFloat(factory.paths.
               sdSourcePath(), 0.0F, null),
               new SignalSourceList.SignalSourceListProvider(context, factory.output,
                  3));
         registry.addHandler(a_sd);
         
         // The group order matches the provider indexes 0 to 3 used above.
         _r.setSources(new SignalGroupSink[]{
               new SignalGroupSink("Analog", new Routable[]{
                     new RouteKey(a_sig, "")}),
               new SignalGroupSink("Network", new Routable[]{
                     new RouteKey(a_avb, "")}),
               new SignalGroupSink("USB", new Routable[]{
                     new RouteKey(a_usb, "")}),
               new SignalGroupSink("SD-Card", new Routable[]{
                     new RouteKey(a_sd, "")})});
         
         // source select
         final FloatRangeConverter _sel = new
            FloatRangeConverter(paramSource.forFloat(
               factory.paths.inputSourcePath(), 0.0F, null),
               new ChoiceScale("Source", new TextChoice[]{
                     new TextChoice("Analog In", 0, 0), //$NON-NLS-1$
                     new TextChoice("AVB In", 1, 1), //$NON-NLS-1$
                     new TextChoice("USB IN", 2, 2), //$NON-NLS-1$
                     new TextChoice("SD IN", 3, 3)})); //$NON-NLS-1$
         
         registry.addHandler(_sel);
         _r.setSourceSelect(_sel);
         
         // trim
         Model<Boolean> _trim = boolParam(factory.paths.digitalGainActivePath(), false);
         // The trim flag is set with clearVisible, while the digital gain below is set with show.
         _r.setParam(trimParam, _trim).clearVisible();
         
         // digital gain
         Model<Float> _gain = floatParam(factory.paths.digitalGainPath(), io.gain);
         _r.setParam(digiGainParam, _gain).show();
      }
      
      return _r;
   }
}
