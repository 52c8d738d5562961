/*
 * Bus mixer scene on the Vi1k layout with a data width of 8, and the base for ModernScene and
 * WideScene. It uses DetailLabels for labels, wrapped in OffsetNames when "v645" is on, and runs
 * effect configuration after the base channel setup.
 */
package blob.busmixer;

import blob.pipeline.ChannelBuilder;
import blob.vi.BaseEffect;
import blob.vi.EffectConfigurator;
import blob.labels4.DetailLabels;
import blob.labels4.ModuleParams;
import blob.labels4.OffsetNames;
import blob.mixer31.AbstractMixer;
import blob.sends.LevelSend;
import blob.sends.SendSlot;
import blob.settings.AppSettings;
import blob.util.Supplier.Function2;

public class ExtendedScene extends SceneBase
{
  public ExtendedScene(BaseEffect input)
  {
    super(input);
  }

  @Override
  public final void configureChannels(AppSettings context)
  {
    super.configureChannels(context);
    new EffectConfigurator(this.context).configure(this, context);
  }

  @Override
  public final void initDocument()
  {
    int i;
    // Binds every main-mix send of each input track to this scene before the base init calls
    // initSlots and connect. Each send is cast to LevelSend, so a send of any other SendSlot type
    // throws ClassCastException here.
    for (i = 0; i < ((BusConfig) model).inputType.length; i++)
      for (SendSlot slot : this.channels[i].mainMix.sends)
        ((LevelSend) slot).bindLevel(this);
    super.initDocument();
  }

  @Override
  protected BusConfig createBusConfig()
  {
    return new BusConfig.Vi1kConfig();
  }

  @Override
  public int dataWidth()
  {
    return 8;
  }

  @Override
  public Function2<ModuleParams, ChannelBuilder<?>> createSampleFactory()
  {
    Function2<ModuleParams, ChannelBuilder<?>> base;
    base = DetailLabels::new;
    return context.getSettings().getBoolean("v645", false) ? (i -> new OffsetNames(
        base.get(i), i)) : base;
  }
  
  @Override
  public AbstractMixer createModel()
  {
    return createBusConfig();
  }

}
