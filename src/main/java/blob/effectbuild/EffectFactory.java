/*
 * Gives each channel of a mixer session its own EffectInstance builder. All of them share one
 * SlotTable and one CatalogPair, both created once in the constructor. The "dg" setting picks how
 * that pair is made.
 */
package blob.effectbuild;

import blob.wing3.WingDevice;
import blob.dynamics6.CatalogPair;
import blob.dynamics6.DefaultCatalog;
import blob.dynamics6.DefaultPluginList;
import blob.dynamics6.PluginCatalog;
import blob.dynamics6.PluginRegistry;
import blob.effectcore.SlotTable;
import blob.mixer14.Channel;
import blob.pipeline.BatchBuilder;
import blob.pipeline.ChannelBuilder;
import blob.slots2.Selection;
import blob.sessions.MixerSession;

public final class EffectFactory extends BatchBuilder<MixerSession>
{
  /**
   * Built from the session's device model and context, and passed unchanged to every
   * EffectInstance.
   */
  private final SlotTable slotTable;
  private final CatalogPair processors;


  public EffectFactory(MixerSession session,Selection selection)
  {
    super(session,selection);
    this.slotTable = new SlotTable((WingDevice)session.model,
      session.getContext());
    // With "dg" on, both halves of the pair are the same PluginRegistry, and current is replaced
    // by a PluginCatalog over it. The early return keeps the final field from being assigned a
    // second time.
    if(session.getContext().getSettings().getBoolean("dg",false))
      {
      PluginRegistry registry;
      registry = new PluginRegistry();
      this.processors = new CatalogPair(registry,registry);
      this.processors.current = new PluginCatalog(registry);
      return;
      }
    processors = new CatalogPair(new DefaultCatalog(),
      new DefaultPluginList());
  }


  @Override
  public final ChannelBuilder<MixerSession> createBuilder(Channel chan)
  {
    // The builder is new for each channel, while slotTable and processors are shared by all.
    return new EffectInstance(this,chan,slotTable,processors);
  }
}
