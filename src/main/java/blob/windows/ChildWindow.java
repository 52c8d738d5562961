/*
 * A secondary desktop window that borrows its launcher and canvas from a source screen while
 * owning its own batch renderer and stage. The suspended flag records whether close() began the
 * shutdown. dispose unloads the current screen only when close() did not run. It then steps the
 * stage, tears down the renderer and menu forwarding, and passes itself to manager.attachWindow.
 */
package blob.windows;

import blob.backend.WindowInput;
import blob.core.Lifecycle;
import blob.geom.IntRect;
import blob.menu3.ForwardingMenuListener;
import blob.renderer.BatchRenderer;
import blob.screen.DesktopScreen;
import blob.screen2.GameStage;
import blob.screen3.Screen;

public final class ChildWindow extends Window implements Lifecycle {
   private final Screen source;
   private boolean suspended;

   public ChildWindow(DesktopScreen context, WindowManager windows, Screen source) throws blob.any.ShaderException {
      super(context, windows);
      this.source = source;
      this.launcher = source.launcher;
      this.canvas = source.getCanvas();
      // Each child window gets its own BatchRenderer, built on the canvas taken from the source
      // screen.
      this.spriteBatch = new BatchRenderer(this.canvas);
   }

   @Override
   public final void create() {
      this.suspended = false;
   }

   @Override
   public final void close() {
      // Marking suspended before requesting close makes the later dispose skip unloading the
      // window's current screen.
      this.suspended = true;
      this.nativeWindow.requestClose();
   }

   @Override
   public final void pause() {
   }

   @Override
   public final void resume() {
   }

   @Override
   public final void dispose() {
      if (!this.suspended) {
         blob.nav3.Screen<?, ?, ?> scr = this.windowTree.currentScreen;
         if (scr != null) {
            scr.unload();
         }
      }

      this.scene.act();
      this.spriteBatch.a_();
      ForwardingMenuListener.detach(this);
      this.manager.attachWindow(this);
   }

   @Override
   public final void reloadCanvas() {
      // Takes the source's current canvas again, so a canvas rebuilt there reaches this window,
      // then builds a new stage and refreshes the viewport.
      this.canvas = this.source.getCanvas();
      this.rebuildStage();
      this.refreshViewport();
   }

   @Override
   public final void rebuildStage() {
      // Same steps as Window.rebuildStage: the old stage's last bounds are captured so the
      // replacement keeps its placement, and on the first build there are no bounds to copy.
      IntRect rect = null;
      if (this.scene != null) {
         this.scene.act();
         rect = new IntRect(this.scene.lastX, this.scene.lastY, this.scene.lastWidth, this.scene.lastHeight);
      }

      WindowInput input = this.nativeWindow.input;
      GameStage contentView = new GameStage(this, this.windowTree, this.spriteBatch, input, new ForwardingMenuListener(this.windowTree));
      contentView.surface = this.surface;
      this.scene = contentView;
      if (rect != null) {
         contentView.setBounds(rect.x, rect.y, rect.width, rect.height);
      }

   }
}
