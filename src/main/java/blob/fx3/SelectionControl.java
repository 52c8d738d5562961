/*
 * Strip widget that shows which DCA groups the drawn track belongs to. SelectionModel, an
 * Indicator, listens to the track's DCA output model. On each change, refreshLabel reads the
 * per-DCA flags and shows one of three things: nothing, a list of D numbers, or the single group's
 * name and color. bind must run before any refresh, because it sets the mixer and the flag array;
 * the listener is detached on rebind and on dispose.
 */
package blob.fx3;

import blob.controls3.ChannelBase;
import blob.mixer14.Block;
import blob.buttons.ActionDispatcher;
import blob.atlas.ControlPanel;
import blob.widget2.Indicator;
import blob.strip3.StripItem;
import blob.ui.Metrics;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.config5.SettingsAccess;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.strip.StripView;
import blob.strip.StripWidget;
import java.util.ArrayList;
import java.util.List;

public final class SelectionControl extends StripWidget<SelectionControl.SelectionModel> {
   public SelectionControl(StripItem element) {
      super(element);
   }

   @Override
   public final float getPreferredHeight() {
      return Metrics.selectionHeight;
   }

   @Override
   public final StripView<SelectionControl.SelectionModel> createView(ScreenManager screen, SettingsAccess settings, MixerBase<?> mixer, ActionDispatcher dispatcher) {
      SelectionControl.SelectionModel selectionModel = new SelectionControl.SelectionModel(screen);
      return new SelectionControl.SelectionProcessor(selectionModel, this);
   }

   static final class SelectionProcessor extends StripView<SelectionControl.SelectionModel> {
      public SelectionProcessor(SelectionControl.SelectionModel selectionModel, SelectionControl control) {
         super(selectionModel, control);
      }

      @Override
      public final void drawContent(Track track, ChannelBase base, int index, MixerBase<?> session) {
         model.bind(track, session);
      }
   }

   public static final class SelectionModel extends Indicator {
      /**
       * Set on every bind; refreshLabel reads the DCA block and channel list from it.
       */
      private MixerBase<?> mixer;
      private Model<Boolean> flag;
      /**
       * Per-DCA membership flags, indexed in the same order as the mixer's DCA block.
       */
      private Model<Boolean>[] flags;
      private final SelectionModel.SelectionListener listener = new SelectionModel.SelectionListener();

      public SelectionModel(ScreenManager screen) {
         super(screen, "");
         this.setFontSize(ControlPanel.SIZE_MINI);
      }

      public final void bind(Track track, MixerBase<?> mixer) {
         this.mixer = mixer;
         // Detaching from the previous track first keeps an old model from driving this widget.
         if (this.flag != null) {
            this.flag.removeListener(this.listener);
            this.flag = null;
         }
         // Hidden when the track has no groups or no DCA sources; no listener is attached in that
         // case.
         if (track.groups == null) {
            this.setVisible(false);
         } else if (!track.groups.hasDcaSources()) {
            this.setVisible(false);
         } else {
            this.flags = track.groups.getDcaSources();
            this.flag = track.groups.getDcaOutput();
            this.flag.addListener(this.listener);
            // The listener fires only on changes, so the label is computed once here for the
            // current state.
            this.listener.dataChanged(this.flag.getValue(), null);
            this.setVisible(true);
         }
      }

      @Override
      public final void dispose() {
         if (this.flag != null) {
            this.flag.removeListener(this.listener);
            this.flag = null;
         }

         super.dispose();
      }

      // shows the single selected group's label, or a "D1 D2 ..." list when several are set
      final void refreshLabel() {
         super.dispose();
         List<Integer> indices = new ArrayList<>();
         Block block = this.mixer.model.dcaType;

         int index;
         // Indexes flags up to block.length, so flags must hold at least that many entries.
         for (index = 0; index < block.length; ++index) {
            if (this.flags[index].getValue()) {
               indices.add(index);
            }
         }

         if (indices.isEmpty()) {
            this.setText("");
            this.setBinding((Model) null);
         } else if (indices.size() > 1) {
            StringBuilder builder = new StringBuilder();

            for (int selected : indices) {
               // Numbers are shown 1-based. Example: indices 0 and 2 give "D1 D3 " with a trailing
               // space.
               builder.append('D').append(selected + 1).append(' ');
            }

            this.setText(builder.toString());
            this.setBinding((Model) null);
         } else {
            // The single index is offset by the block start. Example: start 40 and index 1 show
            // channel 41's name and color.
            Track track = this.mixer.channels[block.start + indices.get(0)];
            this.setDataSource(track.config.nameValue.toAdapter());
            this.setBinding(track.config.color);
         }
      }

      @Override
      public final void setText(String text) {
         super.setText(text);
      }

      final class SelectionListener implements DataListener {
         @Override
         public final void dataChanged(Object value, Object previous) {
            Boolean newValue = (Boolean) value;
            // The changed value is not used; the whole flag array is reread.
            SelectionModel.this.refreshLabel();
         }
      }
   }
}
