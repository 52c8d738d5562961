package blob.mixer10;

import blob.mixer32.ChannelListener;
import blob.abs.AlignedLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.fx2.InputBus;
import blob.fx2.OutputBus;
import blob.fx4.ParamSlot;
import blob.rack2.Module;
import blob.scene5.Actor;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;

/** Base class for the module editors shown inside an item layout, framed by an input bus and an output bus. */
public abstract class ContentLayout extends ActorPanel {

  /// Listener taken from the mixer's transport when the content is bound.
  protected ChannelListener listener;
  /// Shared render resources.
  protected final AssetRefs refs;
  /// Mixer from the shared resources; both buses are created with it.
  protected final MixerBase<?> mixer;
  /// Bus shown before the content.
  protected final InputBus inputBus;
  /// Bus shown after the content.
  private final OutputBus outputBus;
  /// Set by onActivated(); the buses are then hidden and not bound.
  private boolean activated = false;

  public ContentLayout(ScreenManager renderContext) {
    super(renderContext);
    refs = new AssetRefs(renderContext);
    // A second AssetRefs is built only to reach the mixer; both buses need it before they are
    // added as children.
    mixer = new AssetRefs(renderContext).sounds.console;
    inputBus = new InputBus(renderContext, mixer);
    outputBus = new OutputBus(renderContext, mixer);
    addChild(inputBus);
    addChild(outputBus);
  }

  /** Adds one of the content's widgets as a child of this layout. */
  protected final void addWidget(Actor widget) {
    addChild(widget);
  }

  /** @return false by default. */
  public boolean usesSpecialLayout() {
    return false;
  }

  /** Hides both buses and stops them from being bound. */
  public void onActivated() {
    activated = true;
    inputBus.setVisible(false);
    outputBus.setVisible(false);
  }

  /** Notifies the layout of the parent's expanded state. Does nothing by default. */
  public void setExpanded(boolean expanded) {}

  /** Binds the content layout and its buses to a module and slot. */
  public void bindContent(Module<?> module, ParamSlot slot, int i, MixerBase<?> mixerBase) {
    // The listener has to be set before prepare(), which calls it with no null check.
    this.listener = mixerBase.getTransport().createCodec();
    prepare();
    // Once onActivated has run, the buses are never bound.
    if (!activated) {
      inputBus.applyInputs(slot);
      outputBus.applyOutputs(slot);
    }
    layoutItems(module, slot, i, mixerBase);
  }

  /** Called by `bindContent()` before the content is bound; signals the listener. */
  protected void prepare() {
    listener.onIdle();
  }

  /** Counterpart to `prepare()`; signals the listener if one was bound. */
  protected void release() {
    // A null check is needed because dispose can run before bindContent ever set a listener.
    if (listener != null) {
      listener.onFlush();
    }
  }

  @Override
  public void dispose() {
    release();
    super.dispose();
  }

  /** Binds the subclass's widgets to the given module and slot. */
  protected abstract void layoutItems(Module<?> module, ParamSlot slot, int i, MixerBase<?> mixerBase);

  @Override
  public final void onBoundsChanged() {
    // Content in a horizontal row with the visible buses at either end.
    LinearLayout row = new HorizontalLayout(0, Metrics.padding);
    if (inputBus.isVisible()) row.addChild(inputBus);
    row.addChild(createContent());
    if (outputBus.isVisible()) row.addChild(outputBus);
    new AlignedLayout(row.build()).build().layout(originX, originY, boundsWidth, boundsHeight);
  }

  /** Builds the content layout — subclasses must implement this. */
  protected abstract LayoutItem createContent();
}
