/*
 * Base desktop window that wraps a native window and keeps its title, header, stage and placement
 * in step. Setting the project or preset name updates the header and rebuilds the title on the
 * main thread. Snapping switches between two shapes: a borderless window one pixel wider than the
 * monitor that overlaps it most, and a decorated window centred at 70 percent of that monitor. The
 * static monitor helpers are also used by WindowManager to restore saved bounds.
 */
package blob.windows;

import blob.backend.DesktopWindow;
import blob.backend.DesktopGraphics;
import blob.backend.WindowInput;
import blob.backend.WindowListener;
import blob.buffers.BufferAllocator;
import blob.buffers.HandleBuffer;
import blob.geom.IntPoint;
import blob.geom.IntRect;
import blob.menu3.ForwardingMenuListener;
import blob.nativewindow.VideoMode;
import blob.nativewindow.WindowApi;
import blob.screen.DesktopScreen;
import blob.screen2.GameStage;
import blob.screen3.Screen;
import blob.timing2.SyncRunnable;
import blob.util.OsUtils;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.system.MemoryStack;

public class Window extends Screen implements WindowListener {
   /**
    * Set by attachWindow; title, snap, focus, size and stage calls all read it, so attachWindow
    * must run first.
    */
   DesktopWindow nativeWindow;
   /**
    * Both names feed updateTitle, and a null name leaves that part out of the title.
    */
   private String projectName;
   private String presetName;

   public Window(DesktopScreen context, WindowManager controller) {
      super(context, controller);
   }

   @Override
   public final void setProjectName(String projectName) {
      this.projectName = projectName;
      // scene must already exist, since its header is updated before the title.
      this.scene.header.setProjectName(projectName);
      this.updateTitle();
   }

   @Override
   public final void setPresetName(String presetName) {
      this.presetName = presetName;
      this.scene.header.setPresetName(presetName);
      this.updateTitle();
   }

   /** Asks the native window to close. */
   public void close() {
      this.nativeWindow.requestClose();
   }

   /** Builds the canvas anew (new scale or fonts) and the stage around it. */
   public void reloadCanvas() {
      this.rebuildCanvas();
   }

   /**
    * Also makes this window the native window's listener, so the native callbacks reach this
    * object.
    */
   public void attachWindow(DesktopWindow window) {
      this.nativeWindow = window;
      window.listener = this;
   }

   @Override
   public void rebuildStage() {
      // The old stage is stepped once and its last bounds kept, so the new GameStage takes the
      // same position and size; the first build has no old stage and keeps default bounds.
      IntRect rect = null;
      if (this.scene != null) {
         this.scene.act();
         rect = new IntRect(this.scene.lastX, this.scene.lastY, this.scene.lastWidth, this.scene.lastHeight);
      }

      // Input comes from the attached native window, so attachWindow must have run before any
      // rebuild.
      WindowInput input = this.nativeWindow.input;
      GameStage contentView = new GameStage(this, this.windowTree, this.spriteBatch, input, new ForwardingMenuListener(this.windowTree));
      contentView.surface = this.surface;
      this.scene = contentView;
      if (rect != null) {
         contentView.setBounds(rect.x, rect.y, rect.width, rect.height);
      }

   }

   // Snapped means fullscreen on a monitor, or a borderless window one pixel wider than the monitor it covers.
   public final boolean isSnapped() {
      long handle = this.nativeWindow.handle;
      long monitor = WindowApi.getWindowMonitor(handle);
      // A non-zero monitor handle means the window is in native fullscreen on that monitor.
      if (monitor != 0L) {
         return true;
      } else {
         SnapTarget snap = this.findSnapTarget();
         if (snap == null) {
            return false;
         } else {
            IntPoint currentPos = new IntPoint(this.nativeWindow.getX(), this.nativeWindow.getY());
            IntPoint currentSize = this.createCanvas();
            // Example: a monitor at 1920,0 with a 2560x1440 mode counts as snapped only at
            // position 1920,0 with size 2561x1440, the shape toggleSnap sets.
            return currentPos.x == snap.position.x && currentPos.y == snap.position.y && VideoMode.width(snap.monitor.address()) + 1 == currentSize.x && VideoMode.height(snap.monitor.address()) == currentSize.y;
         }
      }
   }

   @Override
   public final void toggleSnap() {
      long handle = this.nativeWindow.handle;
      long monitor = WindowApi.getWindowMonitor(handle);
      SnapTarget target;
      // In native fullscreen the target is that monitor, otherwise the monitor overlapping the
      // window most; with no target nothing changes.
      if (monitor != 0L) {
         VideoMode mode = WindowApi.getVideoMode(monitor);
         IntPoint position = getMonitorPosition(monitor);
         target = new SnapTarget(monitor, mode, position);
      } else {
         target = this.findSnapTarget();
      }

      if (target != null) {
         if (this.isSnapped()) {
            // leave the snapped state: decorated window at 70% of the monitor, centered
            WindowApi.setDecorated(handle, 1);
            // Example: a 1920x1080 monitor at 0,0 gives a 1344x756 window placed at 288,162.
            int widthWithoutSnap = Math.round((float)VideoMode.width(target.monitor.address()) * 0.7F);
            int heightWithoutSnap = Math.round((float)VideoMode.height(target.monitor.address()) * 0.7F);
            int offsetX = target.position.x + Math.round((float)VideoMode.width(target.monitor.address()) * 0.5F - (float)widthWithoutSnap * 0.5F);
            int offsetY = target.position.y + Math.round((float)VideoMode.height(target.monitor.address()) * 0.5F - (float)heightWithoutSnap * 0.5F);
            WindowApi.setWindowBounds(handle, offsetX, offsetY, widthWithoutSnap, heightWithoutSnap);
         } else {
            // Borderless and one pixel wider than the mode, which is the exact shape isSnapped
            // checks for.
            WindowApi.setDecorated(handle, 0);
            WindowApi.setWindowBounds(handle, target.position.x, target.position.y, VideoMode.width(target.monitor.address()) + 1, VideoMode.height(target.monitor.address()));
         }

      }
   }

   /**
    * Returns the window's width in x and height in y, as read by getWindowPosition.
    */
   private IntPoint createCanvas() {
      long handle = this.nativeWindow.handle;
      return getWindowPosition(handle);
   }

   /**
    * The point holds size, not position: x is the width and y the height from getWindowSize, read
    * through a MemoryStack frame that is popped on return.
    */
   public static IntPoint getWindowPosition(long handle) {
      try (MemoryStack stack = MemoryStack.stackPush()) {
         IntBuffer w = stack.mallocInt(1);
         IntBuffer h = stack.mallocInt(1);
         WindowApi.getWindowSize(handle, w, h);
         int width = w.get(0);
         int height = h.get(0);
         return new IntPoint(width, height);
      }
   }

   private void updateTitle() {
      String title = "Mixing Station";
      if (this.projectName != null) {
         title = title + " - " + this.projectName;
      }

      if (this.presetName != null) {
         title = title + " - " + this.presetName;
      }

      final String titleBg = title;
      (new SyncRunnable(() -> {
         this.nativeWindow.setTitle(titleBg);
      })).runOnMainThread();
   }

   @Override
   public final boolean useCustomFullscreen() {
      // Returns true on every platform except macOS.
      if (!OsUtils.isMac()) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void focus() {
      long handle = this.nativeWindow.handle;
      WindowApi.focusWindow(handle);
   }

   private SnapTarget findSnapTarget() {
      IntPoint currentPos = new IntPoint(this.nativeWindow.getX(), this.nativeWindow.getY());
      IntPoint currentSize = this.createCanvas();
      IntRect currentRect = new IntRect(currentPos.x, currentPos.y, currentSize.x, currentSize.y);
      return findBestSnapRect(currentRect);
   }

   @Override
   public final IntPoint getBackBufferSize() {
      DesktopGraphics graphics = this.nativeWindow.graphics;
      return new IntPoint(graphics.getBackBufferWidth(), graphics.getBackBufferHeight());
   }

   // Picks the monitor that overlaps the given rectangle the most.
   public static SnapTarget findBestSnapRect(IntRect currentRect) {
      HandleBuffer monitors = WindowApi.getMonitors();
      // A null monitor list yields no target.
      if (monitors == null) {
         return null;
      } else {
         SnapTarget targetSnap = null;
         // Starting at 0 and comparing with > means a rectangle that overlaps no monitor yields
         // null, and on equal overlap the earlier monitor wins.
         float bestOverlap = 0.0F;

         for(int i = 0; i < monitors.limit(); ++i) {
            long monitor = monitors.get(i);
            VideoMode mode = WindowApi.getVideoMode(monitor);
            IntPoint monitorPos = getMonitorPosition(monitor);
            IntRect monitorRect = new IntRect(monitorPos.x, monitorPos.y, VideoMode.width(mode.address()), VideoMode.height(mode.address()));
            float overlap = monitorRect.overlapRatio(currentRect);
            if (overlap > bestOverlap) {
               targetSnap = new SnapTarget(monitor, mode, monitorPos);
               bestOverlap = overlap;
            }
         }

         if (targetSnap != null) {
            // Content scale is read only for the winning monitor and stored on the target.
            FloatBuffer xScale = BufferAllocator.floatBuffer(1);
            FloatBuffer yScale = BufferAllocator.floatBuffer(1);
            WindowApi.getMonitorContentScale(targetSnap.handle, xScale, yScale);
            targetSnap.scaleX = xScale.get(0);
            targetSnap.scaleY = yScale.get(0);
         }

         return targetSnap;
      }
   }

   /**
    * Reads the monitor's position on the virtual desktop through two one-int buffers.
    */
   static IntPoint getMonitorPosition(long monitor) {
      IntBuffer xBuf = BufferAllocator.intBuffer();
      IntBuffer yBuf = BufferAllocator.intBuffer();
      WindowApi.getMonitorPos(monitor, xBuf, yBuf);
      int monX = xBuf.get(0);
      int monY = yBuf.get(0);
      return new IntPoint(monX, monY);
   }

   /**
    * Result of a monitor lookup: its handle, video mode and top-left position, plus content scale
    * once findBestSnapRect fills it.
    */
   public static final class SnapTarget {
      public final long handle;
      public final VideoMode monitor;
      public final IntPoint position;
      public float scaleX;
      public float scaleY;

      public SnapTarget(long handle, VideoMode monitor, IntPoint position) {
         this.handle = handle;
         this.monitor = monitor;
         this.position = position;
      }
   }

   /**
    * Any close is allowed here; MainWindow overrides this with the exit handler's answer.
    */
   @Override
   public boolean allowsClose() {
      return true;
   }
}
