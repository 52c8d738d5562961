/*
 * Holds the widget of the processor currently chosen for one slot and swaps it when the choice
 * changes. attachSlot stores the track, mixer and optional index model, listens on the path in the
 * track's host, and runs onValueChanged once. Each change turns the model's value into a
 * TextChoice, or a default one without a model, and asks the SlotFactory for an entry. The wrapped
 * widget is then replaced. The listener, this slot or a ProcessorPanel, gets applyBypass and, once
 * the slot has a width, drawSlot for each new widget.
 */
package blob.processors;

import blob.widget3.AssetRefs;
import blob.choice.TextChoice;
import blob.mixer34.ChangeListener;
import blob.mixer34.DataModelNode;
import blob.mixer34.Node2;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.effect7.Processing;
import blob.traversal.RegisteredListener;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.menu2.Indicators;
import blob.registry.ModuleRegistry;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.EnabledListener;
import blob.plot.view.BaseView;
import blob.paramlisten.GuardedLogger;
import blob.ui.tabs.DelegatingWidget;
import blob.ui.tabs.Spacer;

public abstract class ProcessorSlot<T extends Actor & EnabledListener> extends DelegatingWidget<T> implements EnabledListener, SlotListener<BaseView>, ChangeListener {
  public boolean isBypassed;
  protected Track sourceContext;
  protected MixerBase<?> dataSource;
  protected Model<Integer> indexSource;
  private RegisteredListener processingTask;
  protected SlotListener listener;
  protected final SlotFactory<T> factory;
  protected final int slotIndex;
  protected final ModuleRegistry ownerSettings;
  private boolean enabledValue;

  ProcessorSlot(ScreenManager game, SlotFactory<T> factory, int slotIndex) {
    // A NullProcessorView, which ignores enabled changes, is wrapped until the first attachSlot
    // picks a real widget.
    super(game, (T) new NullProcessorView(game));
    // The slot is its own listener until setListener hands it a ProcessorPanel.
    this.listener = this;
    this.factory = factory;
    this.slotIndex = slotIndex;
    AssetRefs view = new AssetRefs(game);
    // The registry comes from a new AssetRefs' atlas and is passed to every factory call.
    this.ownerSettings = view.atlas.session;
    this.enabled = false;
  }

  public final void setListener(ProcessorPanel listener) {
    this.listener = listener;
  }

  public final void attachSlot(Track context, MixerBase<?> settings, String path, Model<Integer> indexSource) {
    this.sourceContext = context;
    this.dataSource = settings;
    this.indexSource = indexSource;
    // Only the latest listener is kept for dispose, so the earlier one is unregistered first.
    if (this.processingTask != null) {
      this.processingTask.unregister();
    }
    this.processingTask = new GuardedLogger(path, this);
    this.processingTask.register(context.host);
    this.onValueChanged(null, path, this);
  }

  /** Same as attachSlot, with the node path given as its key (the key's name is the path). */
  public final void bind(Track context, MixerBase<?> settings, blob.mixer34.Key<?> key, Model<Integer> indexSource) {
    attachSlot(context, settings, key.name, indexSource);
  }

  @Override
  public final void dispose() {
    super.dispose();
    if (this.processingTask != null) {
      this.processingTask.unregister();
    }

  }

  @Override
  public final void onValueChanged(Node2 persistentId, String parentPath, Object data) {
    if (this.indexSource == null) {
      this.selectDefault();
    } else {
      int value = this.indexSource.getValue();
      // The model value is the scale's value of the option (its second index), which the scale
      // maps to its choice, as a pick in the mode list writes it.
      this.applyProcessor(this.createProcessor(this.indexSource.getInfo().getChoice(value)));
    }
  }

  private void selectDefault() {
    // The default choice has an empty label and Integer.MIN_VALUE for both numbers. The factory
    // gets it like any other choice and may answer null.
    this.applyProcessor(this.createProcessor(new TextChoice("", Integer.MIN_VALUE, Integer.MIN_VALUE)));
  }

  private ProcessorEntry<T> createProcessor(TextChoice entry) {
    return this.factory.createEntry(this.ownerSettings, entry, this.slotIndex);
  }

  private void applyProcessor(ProcessorEntry<T> processor) {
    T widget;
    // A null entry gives the blank widget and leaves isBypassed unchanged. Any slot but 0 with a
    // labelled entry shows a named indicator and clears isBypassed. For example, slot 1 with label
    // "Comp" shows an indicator titled "Comp". Otherwise isBypassed follows the entry's disabled
    // state and the entry builds the widget.
    if (processor == null) {
      widget = this.createEmpty();
    } else if (this.slotIndex != 0 && processor.getLabel() != null) {
      // slots after the first show the entry's label instead of its processor
      this.isBypassed = false;
      widget = this.createNamed(processor.getLabel());
    } else {
      this.isBypassed = processor.isDisabled();
      widget = processor.createProcessor(this.screenMgr);
    }

    this.replaceProcessor(widget);
  }

  private void replaceProcessor(T widget) {
    // The old widget is disposed and removed first. wrapped is reassigned only at the end, after
    // the listener calls and attach.
    if (this.wrapped != null) {
      this.wrapped.dispose();
      this.wrapped.remove();
    }

    // applyBypass runs before attach and drawSlot, so a ProcessorPanel listener has passThrough
    // set when it places the widget.
    this.listener.applyBypass(widget);
    this.attach(widget);
    // Placement waits for a real width; before the first layout the widget keeps its own bounds.
    if (this.boundsWidth > 0.0F) {
      this.listener.drawSlot((BaseView) widget);
    }

    this.wrapped = widget;
  }

  abstract void attach(T widget);

  abstract T createEmpty();

  protected abstract T createNamed(String label);

  @Override
  public final void drawSlot(BaseView view) {
    // As default listener, the slot makes the widget fill its own bounds.
    view.setBounds(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
  }

  @Override
  public final void applyBypass(BaseView view) {
    ((EnabledListener)view).onEnabledChanged(this.enabledValue);
  }

  @Override
  public final void onEnabledChanged(boolean value) {
    // Kept for widgets created later and forwarded to the current one.
    this.enabledValue = value;
    ((EnabledListener)this.wrapped).onEnabledChanged(value);
  }

  public static final class SecondProcessorSlot extends ProcessorSlot<BaseView<LevelsEffect>> {
    protected final Processing<LevelsEffect> processor;

    public SecondProcessorSlot(ScreenManager game, SlotFactory<BaseView<LevelsEffect>> factory, int slotIndex, Processing<LevelsEffect> context) {
      super(game, factory, slotIndex);
      this.processor = context;
    }

    private void applyTo(BaseView<LevelsEffect> component) {
      // Each attach reads the current LevelsEffect from the Processing source. Null hides the
      // slot; otherwise the widget is bound and the slot copies the widget's visibility.
      LevelsEffect effect = this.processor.getProcessing();
      if (effect == null) {
        this.setVisible(false);
      } else {
        component.bindItem(effect, this.sourceContext, this.dataSource);
        this.setVisible(component.isVisible());
      }
    }

    private BaseView<LevelsEffect> createBlank() {
      // The blank widget accepts a binding and does nothing with it.
      return new BaseView<LevelsEffect>(this.screenMgr) {
        @Override
        public final void bindItem(LevelsEffect setting, Track context, MixerBase pool) {
          LevelsEffect effect = setting;
        }
      };
    }

    private Indicators.StateIndicator createPresenter(String label) {
      return new Indicators.StateIndicator(this.screenMgr, label);
    }

    @Override
    protected final BaseView createNamed(String label) {
      return this.createPresenter(label);
    }

    @Override
    final BaseView createEmpty() {
      return this.createBlank();
    }

    @Override
    final void attach(BaseView component) {
      this.applyTo(component);
    }
  }

  public static final class ChannelProcessorSlot extends ProcessorSlot<BaseView<BaseEffect>> {
    protected Processing<BaseEffect> processor;

    public ChannelProcessorSlot(ScreenManager game, SlotFactory<BaseView<BaseEffect>> factory, int slotIndex, Processing<BaseEffect> context) {
      super(game, factory, slotIndex);
      this.processor = context;
    }

    private void applyTo(BaseView<BaseEffect> component) {
      BaseEffect effect = this.processor.getProcessing();
      // Unlike the levels slot, a missing effect hides the widget as well as the slot.
      if (effect == null) {
        this.setVisible(false);
        component.setVisible(false);
      } else {
        component.bindItem(effect, this.sourceContext, this.dataSource);
        this.setVisible(component.isVisible());
      }
    }

    private BaseView<BaseEffect> createBlank() {
      return new BaseView<BaseEffect>(this.screenMgr) {
        @Override
        public final void bindItem(BaseEffect setting, Track context, MixerBase pool) {
          BaseEffect effect = setting;
        }
      };
    }

    private Indicators.ValueIndicator createPresenter(String label) {
      return new Indicators.ValueIndicator(this.screenMgr, label);
    }

    @Override
    protected final BaseView createNamed(String label) {
      return this.createPresenter(label);
    }

    @Override
    final BaseView createEmpty() {
      return this.createBlank();
    }

    @Override
    final void attach(BaseView component) {
      this.applyTo(component);
    }
  }

  /**
   * Placeholder wrapped before any processor is chosen.
   */
  static final class NullProcessorView extends Spacer implements EnabledListener {
    public NullProcessorView(ScreenManager game) {
      super(game);
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
    }
  }
}
