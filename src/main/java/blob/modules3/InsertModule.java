/*
 * Shows which rack module sits in one insert slot of a track, the slot chosen by the constructor's
 * index. bindSource hides the module in three cases: the mixer has no effects, the index is past
 * the track's inserts, or the slot is empty. Otherwise it binds the bypass indicator and listens
 * on the slot's "fx" path in the track's host. Every change on that path reruns onValueChanged,
 * which sets the meter widget's lookup to the rack module's tag or clears it. dispose unregisters
 * the listener.
 */
package blob.modules3;

import blob.mixer34.ChangeListener;
import blob.mixer34.BoundNode;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.image.Widget;
import blob.widget.Indicator;
import blob.traversal.RegisteredListener;
import blob.mixer37.MixerBase;
import blob.panels2.PanelType;
import blob.atlas.PathPrefix;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.mixer13.InsertSlot;
import blob.mixer13.ParamKeys;
import blob.track.Track;
import blob.rack2.Module;

public final class InsertModule extends ModuleBase implements ChangeListener {
  private InsertSlot insertEffect;
  private RegisteredListener processingTask;
  private final Widget meter;
  private final Indicator bypassLabel;
  private final int slotIndex;

  public InsertModule(ScreenManager game, PanelType context, int slotIndex) {
    super(game, context);
    this.meter = new Widget(this.screenMgr, PathPrefix.PREFIX);
    this.bypassLabel = new Indicator(this.screenMgr, "Ins");
    this.slotIndex = slotIndex;
    this.addChild(this.bypassLabel);
    this.addChild(this.meter);
  }

  @Override
  public final void bindSource(Track context, MixerBase<?> actor) {
    if (this.supports(context)) {
      if (actor.effects == null) {
        this.setActive(false);
      } else {
        InsertSlot[] slots = context.getInserts();
        // An index equal to or past the slot count hides the module instead of failing; for
        // example, slotIndex 2 with two slots.
        if (this.slotIndex >= slots.length) {
          this.setActive(false);
        } else {
          this.insertEffect = slots[this.slotIndex];
          if (this.insertEffect == null) {
            this.setActive(false);
          } else {
            // Without an insertOn model the indicator is forced on, so a slot with no switch
            // always shows as inserted.
            if (this.insertEffect.insertOn != null) {
              this.bypassLabel.bind(this.insertEffect.insertOn);
            } else {
              this.bypassLabel.updateState(Boolean.TRUE);
            }

            // Each bind registers a new listener after the earlier one is unregistered.
            if (this.processingTask != null) {
              this.processingTask.unregister();
            }
            this.processingTask = new RegisteredListener(PathUtil.join(this.insertEffect.getPath(), "fx"), this);
            this.processingTask.register(context.host);
            // Called once directly so the meter shows the current module at once. insertEffect is
            // already set above, which onValueChanged reads; it ignores its arguments, so nulls
            // are fine.
            this.onValueChanged(null, null, null);
            this.setActive(true);
          }
        }
      }
    }
  }

  @Override
  public final void dispose() {
    super.dispose();
    if (this.processingTask != null) {
      this.processingTask.unregister();
      this.processingTask = null;
    }

  }

  @Override
  public final void draw(BatchRenderer batch, float parentAlpha) {
    if (this.enabled) {
      this.tabControl.draw(batch, parentAlpha);
      this.meter.draw(batch, parentAlpha);
    }
  }

  @Override
  public final void drawOverlay(BatchRenderer batch) {
    if (this.enabled) {
      this.bypassLabel.draw(batch, 1.0F);
    }
  }

  @Override
  public final void onBoundsChanged() {
    this.tabControl.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    // The meter is inset by the tab's padding on every side. For example, bounds 100 by 60 with
    // padding 4 give a 92 by 52 widget at origin plus 4.
    float padding = this.tabControl.getPadding();
    float paddedWidth = padding * 2.0F;
    float paddedHeight = padding * 2.0F;
    float widgetX = this.originX + padding;
    float widgetY = this.originY + padding;
    float widgetWidth = this.boundsWidth - paddedWidth;
    float widgetHeight = this.boundsHeight - paddedHeight;
    this.meter.layout(widgetX, widgetY, widgetWidth, widgetHeight);
    this.placeLabel(this.bypassLabel);
  }

  private void showModule(Module<?> module) {
    this.meter.setLookup(module.getTag());
  }

  @Override
  public final void onValueChanged(Node2 persistentId, String parentPath, Object data) {
    // Reads the rack parameter of the slot's "fx" node. A null parameter clears the meter's
    // lookup; otherwise its node is taken as a Module and its tag is shown.
    BoundNode effectModule = this.insertEffect.getNode("fx").getParam(ParamKeys.RackParams.rack);
    if (effectModule == null) {
      this.meter.setLookup((String)null);
    } else {
      this.showModule((Module)effectModule.node);
    }

  }
}
