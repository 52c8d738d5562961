/*
 * Base for modules that show one effect of a track: a processor widget built by the subclass, a
 * gain bar meter docked on the right, and an enable indicator. bindSource looks the effect up in
 * the track's host by the panel type's key, then hides the module or binds all three widgets.
 * getProcessing repeats that lookup on every call, and this module is handed to the processor
 * widget as its source. draw paints the tab and processor; drawOverlay paints the meter and label
 * afterwards.
 */
package blob.modules3;

import blob.channels2.GenericSendCallbacks;
import blob.ek.ChartScales;
import blob.mixer34.DataModelNode;
import blob.effect7.BaseEffect;
import blob.effect7.Processing;
import blob.widget.Indicator;
import blob.abs.AspectRatioLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.meter5.BarMeter;
import blob.mixer37.MixerBase;
import blob.panels2.PanelType;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;

public abstract class EffectModule<T extends Actor & GenericSendCallbacks<BaseEffect>> extends ModuleBase implements Processing {
  final BarMeter gainFader;
  final Indicator labelView;
  private final T processor;
  private Track track;

  public EffectModule(ScreenManager game, PanelType context) {
    super(game, context);
    // getTitle is called from this constructor, before subclass constructors run, so an override
    // must not rely on subclass fields.
    this.labelView = new Indicator(this.screenMgr, this.getTitle());
    this.gainFader = new BarMeter(game, ChartScales.linearSpec);
    this.gainFader.setPreferredWidth(Metrics.largeUnit * 0.4F);
    // createProcessor is also called from this constructor, so the same limit on subclass fields
    // applies to it.
    this.processor = this.createProcessor();
    this.addChild(this.processor);
    this.addChild(this.gainFader);
    this.addChild(this.labelView);
  }

  protected abstract T createProcessor();

  protected String getTitle() {
    return this.module.label;
  }

  @Override
  public final void bindSource(Track context, MixerBase<?> actor) {
    if (this.supports(context)) {
      this.track = context;
      BaseEffect effect = this.findEffect();
      if (effect == null) {
        this.setActive(false);
      } else {
        this.processor.bind(this, context, actor);
        this.gainFader.onSelected(effect.inputs);
        this.labelView.bind(effect.getEnabled());
        this.setActive(true);
      }

    }
  }

  private BaseEffect findEffect() {
    DataModelNode node;
    // Any node that is not a BaseEffect, null included, yields null, which bindSource treats as no
    // effect and hides the module.
    if (!((node = this.track.host.createNode(this.module.key)) instanceof BaseEffect)) {
      return null;
    } else {
      BaseEffect effect = (BaseEffect)node;
      return effect;
    }
  }

  @Override
  public void onBoundsChanged() {
    DockLayout contentLayout = new DockLayout(Metrics.gap);
    // A 1:1 aspect layout keeps the processor square in the centre, with the meter docked to its
    // right.
    var strip = new AspectRatioLayout(1.0F);
    strip.addChild(this.processor);
    contentLayout.center = strip.build();
    contentLayout.setRight(this.gainFader);
    HeaderFooterLayout wrapper = new HeaderFooterLayout(null, this.tabControl, contentLayout.build());
    wrapper.build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    // The label is placed after the main layout, at a fixed fraction of the bounds.
    this.placeLabel(this.labelView);
  }

  @Override
  public final void draw(BatchRenderer batch, float parentAlpha) {
    if (this.enabled) {
      this.tabControl.draw(batch, parentAlpha);
      this.processor.draw(batch, parentAlpha);
    }
  }

  @Override
  public final void drawOverlay(BatchRenderer batch) {
    if (this.enabled) {
      this.gainFader.draw(batch, 1.0F);
      this.labelView.draw(batch, 1.0F);
    }
  }

  @Override
  public Object getProcessing() {
    return this.findEffect();
  }
}
