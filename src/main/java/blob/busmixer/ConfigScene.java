/*
 * Bus mixer scene built on the Vi4 layout (96 inputs, 32 buses, 16 DCAs) with a data width of 24.
 * It runs effect configuration after the base channel setup. When the "v645" setting is on, it
 * wraps each label source from the base factory in OffsetNames.
 */
package blob.busmixer;

import blob.pipeline.ChannelBuilder;
import blob.vi.EffectConfigurator;
import blob.vi.MonoEffect;
import blob.labels4.ModuleParams;
import blob.labels4.OffsetNames;
import blob.mixer31.AbstractMixer;
import blob.settings.AppSettings;
import blob.util.Supplier.Function2;

public final class ConfigScene extends SceneBase
{
  public ConfigScene(MonoEffect input)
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
  protected final BusConfig createBusConfig()
  {
    // Read when the model is created; "stBus" defaults to false and becomes the layout's
    // busEnabled flag.
    boolean bmode = context.getSettings().getBoolean("stBus", false);
    return new BusConfig.Vi4Config(bmode);
  }

  @Override
  public final int dataWidth()
  {
    return 24;
  }

  @Override
  public final Function2<ModuleParams, ChannelBuilder<?>> createSampleFactory()
  {
    Function2<ModuleParams, ChannelBuilder<?>> base;
    base = super.createSampleFactory();
    return context.getSettings().getBoolean("v645", false) ? (i -> new OffsetNames(base.get(i), i)) : base;
  }
  
  @Override
  public final AbstractMixer createModel()
  {
    return createBusConfig();
  }

}
