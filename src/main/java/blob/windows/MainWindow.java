/*
 * The primary window: attaching registers it as the native window's listener, and it allows
 * closing only when the context's exit handler reports that exit may proceed.
 */
package blob.windows;

import blob.backend.DesktopWindow;
import blob.screen.DesktopScreen;

public final class MainWindow extends Window {
   public MainWindow(DesktopScreen context, WindowManager controller) {
      super(context, controller);
   }

   @Override
   public final void attachWindow(DesktopWindow cw) {
      super.attachWindow(cw);
      cw.listener = this;
   }

   @Override
   public final boolean allowsClose() {
      return this.context.getExitHandler().canExit();
   }
}
