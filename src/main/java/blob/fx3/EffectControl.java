/*
 * Abstract base for strip widgets backed by a Cell model that is persisted in the element's extra
 * JSON. The constructor attaches the editing model to the service context and sets each sub-node
 * slot's outputIds to {5}. Subclasses call onAttach once their own fields are set, and it loads
 * the model from the JSON. onDetach replaces the JSON with the model's config, except while a load
 * is running. createView builds a separate Cell via createModel and loads it from the same JSON.
 * It wraps that cell's bridge in an EffectProcessor, which on each draw points every
 * ChannelListControl in the tree at the drawn track.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.cell.Cell;
import blob.cell.CellView;
import blob.buttons.ActionDispatcher;
import blob.channel3.ChannelListControl;
import blob.control4.Control;
import blob.strip3.StripItem;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.node2.ControlNode;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.mixservice.ServiceContext;
import blob.slots4.ActionSlot;
import blob.track.Track;
import blob.strip.StripView;
import blob.strip.StripWidget;
import java.util.Iterator;

public abstract class EffectControl<T extends Cell> extends StripWidget<CellView<?, ?>> {
   /**
    * The editing instance whose config is written back; each view gets its own cell from
    * createModel.
    */
   protected final T model;
   private final ServiceContext context;
   // set while loading so that onDetach does not rewrite the stored config
   private boolean updating = false;

   public EffectControl(StripItem element, ServiceContext context, T model) {
      super(element);
      this.model = model;
      this.context = context;
      model.orderIndex = 0;
      model.attach(context);
      Iterator<ActionSlot> slots = model.getSubNodes().iterator();

      while (slots.hasNext()) {
         // Every slot of the editing model gets the same single output id.
         slots.next().outputIds = new int[]{5};
      }

   }

   @Override
   public final float getPreferredHeight() {
      return Metrics.behaviorHeight;
   }

   @Override
   public final boolean isFocusable() {
      return true;
   }

   @Override
   public final void onAttach() {
      // Subclass models call owner.onDetach from load and readConfig; the flag keeps that call
      // from rewriting the JSON while it is still being read.
      this.updating = true;
      this.model.load(this.element.extra, this.context.resolveSelf());
      this.updating = false;
   }

   @Override
   public final void onDetach() {
      if (!this.updating) {
         // Clearing first ensures keys the model no longer writes do not survive the merge.
         this.element.extra.entries.clear();
         this.element.extra.merge(this.model.writeConfig());
      }
   }

   @Override
   public final String getLabel() {
      return this.model.getName();
   }

   @Override
   public final ControlNode findChild(String name) {
      // Only the model itself and the controls directly in its slots' layers are searched, one
      // level deep, unlike applyRecursive; null means no match.
      if (this.model.getName().equals(name)) return this.model;

      Iterator<ActionSlot> slots = this.model.getSubNodes().iterator();
      while (slots.hasNext()) {
         for (Iterator<Control> controls = slots.next().layers.iterator(); controls.hasNext(); ) {
            Control control = controls.next();
            if (control.getName().equals(name)) {
               return control;
            }
         }
      }

      return null;
   }

   @Override
   public final StripView<CellView<?, ?>> createView(ScreenManager screen, SettingsAccess settings, MixerBase<?> mixer, ActionDispatcher dispatcher) {
      // A fresh cell per view keeps view state apart from the editing model.
      Cell cell = this.createModel();
      cell.attach(this.context);
      cell.load(this.element.extra, this.context.resolveSelf());
      CellView<?, ?> view = (CellView<?, ?>) cell.createBridge(screen, false, null);
      return new EffectControl.EffectProcessor(view, this, cell);
   }

   protected abstract Cell createModel();

   static final class EffectProcessor extends StripView<CellView<?, ?>> {
      private final Cell effect;

      public EffectProcessor(CellView<?, ?> view, EffectControl<?> control, Cell effect) {
         super(view, control);
         // Views start hidden.
         this.visible = false;
         this.effect = effect;
      }

      // walks the control tree and points every channel list at the given track
      private void applyRecursive(ControlNode node, Track track) {
         Iterator<ActionSlot> slots = node.getSubNodes().iterator();

         while (slots.hasNext()) {
            Iterator<Control> controls = slots.next().layers.iterator();

            while (controls.hasNext()) {
               Control control;
               // Channel lists receive the track and are not descended into; every other control
               // is walked recursively for nested channel lists.
               if (!((control = controls.next()) instanceof ChannelListControl)) this.applyRecursive(control, track);
               else ((ChannelListControl) control).setChannel(track);
            }
         }
      }

      @Override
      public final void draw(Track track, ChannelBase base, int index, MixerBase<?> mixer) {
         // Each draw hides the view, retargets the tree, then calls markUpdated once
         // initialization completes.
         this.visible = false;
         this.applyRecursive(this.effect, track);
         ((CellView<?, ?>) this.model)
               .initialize()
                 .onComplete(value -> this.markUpdated());
      }

      /**
       * All per-track work is done in draw, so nothing is needed here.
       */
      @Override
      public final void drawContent(Track track, ChannelBase base, int index, MixerBase<?> mixer) {
      }
   }
}
