/*
 * Base view for a processor page: a bypass toggle, a selector of processor types, dry and wet
 * buttons, and a ProcessorSlot holding the chosen type's widget. loadPage stores the track and
 * listens on the page's path in the track's host. It points the selector and slot at the optional
 * index model, then runs onValueChanged once. Each later change reruns onValueChanged, which asks
 * getProcessing for the current object and either hides the view or passes it to process.
 * Subclasses supply process, createSlot and the entries.
 */
package blob.processors;

import blob.anim.Button;
import blob.buttons.ToggleButton;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.effect7.IntControl;
import blob.effect7.Processing;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout;
import blob.abs.HorizontalLayout;
import blob.traversal.RegisteredListener;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.screens.OverviewPanel;
import blob.menu2.BasePanel;
import blob.registry.ModuleRegistry;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.selectors.ModelSelector;
import blob.selectors.SignalBase;
import blob.mixer13.ParamKeys;
import blob.track.Track;
import blob.ui.EnabledListener;
import blob.ui.Metrics;
import blob.paramlisten.GuardedLogger;

public abstract class AbstractProcessorView<P, T extends Actor & EnabledListener> extends BasePanel implements SlotFactory<T>, Processing<P>, ChangeListener {
  protected final ToggleButton bypassControl;
  protected final SignalBase processorChain;
  protected final Button dryButton;
  protected final Button wetButton;
  protected final ProcessorSlot<T> slot;
  private boolean bypassed;
  protected Track sourceContext;
  private RegisteredListener processingTask;

  public AbstractProcessorView(ScreenManager game) {
    super(game);
    this.bypassControl = new ToggleButton.TextToggle(this.screenMgr);
    // The selector builds one ProcessorEntry per item through this view's createEntry, using slot
    // 0 and the registry from the asset atlas.
    this.processorChain = new ModelSelector(this.screenMgr) {
      @Override
      public final ProcessorEntry<?>[] createItems() {
        var session = AbstractProcessorView.this.resources.atlas;
        ModuleRegistry registry = session.session;
        var arrayOfItems = new ProcessorEntry[this.items.length];

        for(int i = 0; i < this.items.length; ++i) {
          arrayOfItems[i] = AbstractProcessorView.this.createEntry(registry, this.items[i], 0);
        }

        return arrayOfItems;
      }
    };
    this.dryButton = new Button(this.screenMgr);
    this.wetButton = new Button(this.screenMgr);
    this.slot = this.createSlot();
    this.enabled = false;
    this.addChild(this.wetButton);
    this.addChild(this.dryButton);
    this.addChild(this.bypassControl);
    this.addChild(this.processorChain);
    this.addChild(this.slot);
  }

  @Override
  public final void attach(OverviewPanel widget) {
  }

  protected void configureDrawing(DockLayout layout, LinearLayout panel) {
  }

  @Override
  public void onEnabledChanged(boolean value) {
    // true hides the bypass toggle, the dry button and, when it has a source, the selector; the
    // slot is told as well. The stored flag makes onBoundsChanged skip the content row.
    this.bypassed = value;
    this.bypassControl.setVisible(!value);
    this.dryButton.setVisible(!value);
    if (this.processorChain.hasSource()) {
      this.processorChain.setVisible(!value);
    }

    this.slot.onEnabledChanged(value);
  }

  public void load(String path, IntControl controlGroup, Track context, MixerBase<?> settings) {
    // A missing control group gives a null index model, so the selector is hidden and the slot
    // uses its default choice.
    Model<Integer> indexSource = null;
    if (controlGroup != null) {
      indexSource = controlGroup.getIntSource();
    }

    this.loadPage(path, indexSource, context, settings);
  }

  protected final void load(String path, Track context, MixerBase<?> settings) {
    // The control group is looked up in the track's host under the selection key with the path as
    // argument, and may be null.
    IntControl controlGroup = context.host.withArgs(new Object[]{path}).get(ParamKeys.selection);
    this.load(path, controlGroup, context, settings);
  }

  /** Loads the page of a parameter (the key's name is its path), with the given index model or none. */
  protected final void configure(blob.mixer34.Key<?> key, Model<Integer> data, Track host, MixerBase<?> settings) {
    this.loadPage(key.name, data, host, settings);
  }

  protected final void loadPage(String path, Model<Integer> data, Track host, MixerBase<?> settings) {
    this.sourceContext = host;
    // Each call registers a new listener, and only the latest one is kept for dispose, so an
    // earlier one is unregistered here first.
    if (this.processingTask != null) {
      this.processingTask.unregister();
    }
    this.processingTask = new GuardedLogger(path, this);
    this.processingTask.register(host.host);
    // Without an index model the selector is hidden; with one, both the selector and the slot read
    // it.
    if (data == null) {
      this.processorChain.setVisible(false);
      this.slot.attachSlot(host, settings, path, null);
    } else {
      this.processorChain.setSource(data);
      this.slot.attachSlot(host, settings, path, data);
    }

    // Run once directly so the view shows the current processing without waiting for the first
    // change.
    this.onValueChanged(null, path, this);
  }

  @Override
  public void dispose() {
    super.dispose();
    if (this.processingTask != null) {
      this.processingTask.unregister();
    }

  }

  @Override
  public final void onValueChanged(Node2 persistentId, String parentPath, Object data) {
    // The processing is read again on every change.
    Object processing = this.getProcessing();
    // A null processing hides the whole view. The cast to P is unchecked, so getProcessing must
    // return a P.
    if (processing == null) {
      this.setVisible(false);
    } else {
      this.process((P)processing);
      this.setVisible(true);
    }
  }

  protected abstract void process(P processing);

  protected abstract ProcessorSlot<T> createSlot();

  @Override
  public void onBoundsChanged() {
    float spacing = Metrics.gap;
    DockLayout mainLayout = new DockLayout(spacing);
    // When bypassed, only the main dock with the slot and the wet button are laid out. Otherwise
    // the bypass toggle, the visible selector and the dry button form a content block added at the
    // end. configureDrawing can extend that block before it is finished.
    if (!this.bypassed) {
      DockLayout contentLayout = new DockLayout(spacing);
      LinearLayout controls = new HorizontalLayout(0, spacing);
      controls.addChild(this.bypassControl);
      if (this.processorChain.isVisible()) {
        controls.addChild(this.processorChain);
      }

      this.configureDrawing(contentLayout, controls);
      LinearLayout bypassRow = controls;
      HeaderFooterLayout bypassWrapper = new HeaderFooterLayout(null, this.dryButton, bypassRow.build());
      contentLayout.center = bypassWrapper.build();
      contentLayout.finish();
      mainLayout.addEnd(contentLayout.build());
    }

    this.setupDrawing(mainLayout);
    HeaderFooterLayout wetWrapper = new HeaderFooterLayout(null, this.wetButton, mainLayout);
    // The layout is inset by one gap at top and bottom. For example, height 120 with gap 4 is laid
    // out from originY plus 4 with height 112.
    wetWrapper.build().layout(this.originX, this.originY + spacing, this.boundsWidth, this.boundsHeight - spacing * 2.0F);
  }

  /**
   * By default the slot fills the centre of the main dock; subclasses can override this.
   */
  protected void setupDrawing(DockLayout mainLayout) {
    mainLayout.center = this.slot;
  }
}
