/*
 * Loads a scene preset in two stages, both queued on the hardware sync controller. First a
 * SceneSaver runs with an anonymous callback. When that callback's accept is called, the given
 * state is applied to a fresh SceneSnapshot. A SceneLoader for that snapshot is then queued with
 * the same preset and the supplied config, reporting to this action. The snapshot, store,
 * controller and console are captured locals shared by both stages.
 */
package blob.preset;

import blob.devson.JsonObject;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.scene4.SceneManager;
import blob.scene4.SceneSnapshot;
import blob.scene4.SceneState;
import blob.sync5.Preset;
import blob.sync5.PresetStore;
import blob.sync5.StatusMessage;
import blob.sync5.SyncController;

public final class ScenePresetAction extends PresetAction {
   public ScenePresetAction(ServiceContext serviceContext) {
      super("msScene", serviceContext);
   }

   @Override
   public final String startIfEnabled() {
      return "scene";
   }

   @Override
   protected final void applyPreset(Preset preset) {
      // A new snapshot is created on each trigger, so separate loads never share one.
      SceneSnapshot snapshot = new SceneSnapshot();
      PresetStore store = this.context.getHardware().snapshot();
      SyncController controller = this.context.getHardware();
      MixerBase console = this.context.getConsole();

      SceneManager.SceneCallback callback = new SceneManager.SceneCallback() {
         @Override
         public final void accept(SceneState state, JsonObject config) {
            // The snapshot is filled before the SceneLoader that receives it is queued.
            state.applyTo(snapshot, console);
            controller.enqueueLoadWithListener(store, new SceneManager.SceneLoader(console, snapshot), preset, config, ScenePresetAction.this);
         }

         @Override
         public final void onRefresh() {
         }

         @Override
         public final void onPresetLoaded(StatusMessage message) {
         }

         @Override
         public final void onPresetRemoved(StatusMessage message) {
         }

         @Override
         public final void onPercent(int percent) {
         }
      };

      controller.enqueueLoad(store, new SceneManager.SceneSaver(console, callback), preset, callback);
   }
}
