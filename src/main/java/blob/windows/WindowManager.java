/*
 * Keeps a map from names to desktop windows and ties them to the project's saved WindowSettings.
 * The main window sits under "main", and child windows are created on demand. Screens are routed
 * by kind to the main window, to a fixed named window, or to a new numbered one. A missing window
 * is built on the main thread by WindowCreator, which restores saved bounds before calling back to
 * finish the request. Layout is read when windows open and captured on shutdown, when the
 * connection state enters IDLE, and when a child window reaches attachWindow.
 */
package blob.windows;

import blob.common.Pair;
import blob.any.ShaderException;
import blob.backend.BackendApplication;
import blob.backend.DesktopWindow;
import blob.backend.WindowConfig;
import blob.backend.DesktopGraphics;
import blob.connstate.DownState;
import blob.connstate.StateListener;
import blob.connstate.TransitionPair;
import blob.devson.JsonObject;
import blob.core.Gdx;
import blob.geom.IntPoint;
import blob.geom.IntRect;
import blob.nativewindow.VideoMode;
import blob.nativewindow.WindowApi;
import blob.afs.ProjectScreen;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.screen3.AbstractHost;
import blob.screen3.Screen;
import blob.screen3.WindowSettings;
import blob.screen3.WindowSettings.WindowState;
import blob.timing2.SyncRunnable;
import blob.util.Action;
import blob.util.OsUtils;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;
import org.dranevik.touchbase.TouchBaseApi;
import org.lwjgl.system.MemoryStack;

public final class WindowManager extends AbstractHost<Window> implements StateListener {
   /**
    * Name to window: "main" holds the MainWindow, while children use "ch", "meters", "window-<id>"
    * or "window-<id>-<n>".
    */
   final Map<String, Window> windows = new HashMap<>();
   /**
    * Replaced by the project's settings object in loadLayout and assigned back to the project in
    * refreshAll.
    */
   protected WindowSettings layout = new WindowSettings();

   public WindowManager(DesktopScreen context) {
      super(context);
   }

   @Override
   public final MainWindow getControls() {
      // Wraps the default graphics window as the main window and makes it the current screen. It
      // registers the window as "main" and subscribes to the project's event queue, so IDLE
      // transitions reach onStateChanged.
      MainWindow box = new MainWindow(this.context, this);
      box.attachWindow(Gdx.graphics.window);
      box.init();
      this.screen = box;
      synchronized(this) {
         this.windows.put("main", box);
      }

      ProjectScreen project = this.context.getProject();
      project.eventQueue.addListener(this);
      return box;
   }

   @Override
   public final boolean isReady() {
      return true;
   }

   @Override
   public final boolean isLoaded() {
      if (this.screen != null) {
         return true;
      } else {
         return false;
      }
   }

   @Override
   public final Window getControl(int id) {
      // Compares the current screen id of each window; the first match in map order wins, and none
      // gives null.
      for (Window w : this.windows.values()) {
         if (w.getWindowTree().getCurrentScreen().screenId == id) {
            return w;
         }
      }

      return null;
   }

   @Override
   public final Screen getScreen(String name) {
      return this.windows.get(name);
   }

   @Override
   public final blob.nav3.Screen<?, ?, ?>[] getComponents() {
      // Sized to the window count, holding one current screen per window in map iteration order.
      blob.nav3.Screen<?, ?, ?>[] activities = new blob.nav3.Screen[this.windows.size()];
      int i = 0;

      for (Window w : this.windows.values()) {
         ScreenManager tree = w.getWindowTree();
         activities[i++] = tree.getCurrentScreen();
      }

      return activities;
   }

   @Override
   public final List<Pair<String, ScreenManager>> getWindowList() {
      List<Pair<String, ScreenManager>> res = new ArrayList<>();

      for (Map.Entry<String, Window> entry : this.windows.entrySet()) {
         ScreenManager tree = entry.getValue().getWindowTree();
         res.add(new Pair<>(entry.getKey(), tree));
      }

      return res;
   }

   @Override
   public final ScreenManager getWindow(String windowId) {
      Window w = this.windows.get(windowId);
      return w == null ? null : w.getWindowTree();
   }

   @Override
   public final WindowSettings getSettings() {
      return this.layout;
   }

   @Override
   public final void pause() {
      // Loads the saved layout and opens "main" before any child, so its state is restored first;
      // children open only when marked opened.
      this.loadLayout();
      WindowState mainWinState = this.layout.windows.get("main");
      if (mainWinState != null) {
         this.openWindow("main", mainWinState);
      }

      for (Map.Entry<String, WindowState> window : this.layout.windows.entrySet()) {
         String name = window.getKey();
         if (!"main".equals(name)) {
            WindowState ws = window.getValue();
            if (ws.opened) {
               this.openWindow(name, ws);
            }
         }
      }
   }

   private void loadLayout() {
      ProjectScreen project = this.context.getProject();
      this.layout = project.pauseServices().windowSettings;

      for (WindowState ws : this.layout.windows.values()) {
         // A missing activity state becomes an empty JsonObject, so applyLayoutPanels never
         // attaches null.
         if (ws.activityState == null) {
            ws.activityState = new JsonObject();
         }
      }

   }

   @Override
   public final void resume() {
      // Names are collected first and removed after the loop, because removing from a HashMap
      // while iterating its entrySet throws ConcurrentModificationException; "main" is kept.
      synchronized(this) {
         List<String> detachedWins = new ArrayList<>();

         for (Map.Entry<String, Window> window : this.windows.entrySet()) {
            if (!"main".equals(window.getKey())) {
               detachedWins.add(window.getKey());
               window.getValue().close();
            }
         }

         for (String s : detachedWins) {
            this.windows.remove(s);
         }

      }
   }

   @Override
   public final void showComponent(blob.nav3.Screen<?, ?, ?> screen, Action.Action1<blob.nav3.Screen<?, ?, ?>> listener) {
      int kind = screen.getKind();
      // Kind 4 appends the first unused index from the current window count, so each call can open
      // a new window. Kind 3 reuses one window for each screen id.
      if (kind == 4) {
         // Example: with two windows open and screen id 7, the name window-7-2 is tried first,
         // then window-7-3 if that is taken.
         int index = this.windows.size();
         while (this.windows.containsKey("window-" + screen.screenId + "-" + index)) {
            index++;
         }
         this.showNamedComponent("window-" + screen.screenId + "-" + index, screen, listener);
      } else if (kind == 3) {
         this.showNamedComponent("window-" + screen.screenId, screen, listener);
      } else if (kind == 1) {
         // Kinds 1 and 2 get their own window only when the layout marks that window open;
         // otherwise they go through submitComponent like any other kind.
         if (!this.layout.channelProcessingWindowOpen) {
            this.submitComponent(screen, listener);
         } else {
            this.showNamedComponent("ch", screen, listener);
         }
      } else if (kind == 2) {
         if (!this.layout.meteringWindowOpen) {
            this.submitComponent(screen, listener);
         } else {
            this.showNamedComponent("meters", screen, listener);
         }
      } else {
         this.submitComponent(screen, listener);
      }

   }

   @Override
   public final void showNamedComponent(final String windowName, final blob.nav3.Screen<?, ?, ?> screen, final Action.Action1<blob.nav3.Screen<?, ?, ?>> callback) {
      // When the window is missing, WindowCreator builds it on the main thread, and its callback
      // repeats this call, which then finds the window and shows the screen.
      final Window w = this.windows.get(windowName);
      if (w == null) {
         (new SyncRunnable(new WindowCreator(windowName, new WindowCreatedListener() {
            @Override
            public final void windowCreated(ChildWindow child) {
               WindowManager.this.showNamedComponent(windowName, screen, callback);
               WindowManager.this.refreshListeners();
            }
         }))).runOnMainThread();
      } else {
         w.focus();
         // Listeners hear the resulting screen before the caller's callback does.
         w.getWindowTree().scheduleChange(screen, (result) -> {
            this.notifyListeners(result);
            callback.exec(result);
         });
      }

   }

   @Override
   public final void attachWindow(ChildWindow window) {
      // Finds the window's name by equals in the map; a window not in the map is ignored.
      for (Map.Entry<String, Window> entry : this.windows.entrySet()) {
         if (entry.getValue().equals(window)) {
            String winId = entry.getKey();
            WindowState state = this.layout.windows.get(winId);
            if (state == null) {
               state = new WindowState();
               this.layout.windows.put(winId, state);
            }

            applyWindowState(window, state);
            // applyWindowState marks the state opened while capturing bounds, so opened is cleared
            // afterwards to record that this window was closed.
            state.opened = false;
            this.windows.remove(winId);
            this.refreshListeners();
            return;
         }
      }

   }

   @Override
   public final void refreshAll() {
      // Shutdown order: stop listening, capture every window's layout, hand the layout to the
      // project, then dispose the main screen.
      ProjectScreen project = this.context.getProject();
      project.eventQueue.removeListener(this);
      this.saveLayout();
      project.pauseServices().windowSettings = this.layout;
      if (this.screen != null) {
         this.screen.disposeAll();
         this.screen = null;
      }

   }

   @Override
   public final List<String> getDisplayInfo() {
      List<String> info = super.getDisplayInfo();
      // On macOS, adds lines about the touch-driver library; the connection query runs only if the
      // native library loaded, and a link failure gets its own line.
      if (OsUtils.isMac()) {
         boolean libLoaded = TouchBaseApi.isNativeLoaded();
         info.add("UPDD lib loaded: " + TouchBaseApi.isNativeLoaded());
         info.add("UPDD touch driver found: " + TouchBaseApi.isInstalled());

         try {
            info.add("UPDD driver connected: " + (libLoaded && TouchBaseApi.isConnected()));
         } catch (UnsatisfiedLinkError e) {
            info.add("UPDD linking error");
         }
      }

      return info;
   }

   @Override
   public final void flush() {
      // The main window reloads first, then every other window; screen must already be set.
      this.screen.reloadCanvas();

      for (Window window : this.windows.values()) {
         if (window != this.screen) {
            window.reloadCanvas();
         }
      }

   }

   @Override
   public final void layout() {
      // Rebuilds every stage under the map's lock, then reloads each window's current screen
      // through release.
      synchronized(this.windows) {
         for (Window window : this.windows.values()) {
            window.rebuildStage();
         }
      }

      this.release();
   }

   private static void applyWindowState(Window window, WindowState state) {
      // Copies the native window's position, size, maximized flag and snapped state into the
      // state, and marks it opened.
      DesktopWindow nativeWindow = window.nativeWindow;
      state.opened = true;
      state.posX = nativeWindow.getX();
      state.posY = nativeWindow.getY();

      try (MemoryStack stack = MemoryStack.stackPush()) {
         IntBuffer w = stack.mallocInt(1);
         IntBuffer h = stack.mallocInt(1);
         WindowApi.getWindowSize(nativeWindow.handle, w, h);
         state.width = w.get(0);
         state.height = h.get(0);
      }

      state.maximized = WindowApi.getMaximizedFlag(nativeWindow.handle) != 0;
      state.fullscreen = window.isSnapped();
   }

   private void openWindow(final String name, final WindowState state) {
      Window window = this.windows.get(name);
      // Creation is asynchronous: the callback stores the window and calls openWindow again, which
      // then takes the restore branch.
      if (window == null) {
         (new SyncRunnable(new WindowCreator(name, new WindowCreatedListener() {
            @Override
            public final void windowCreated(ChildWindow createdWnd) {
               WindowManager.this.windows.put(name, createdWnd);
               WindowManager.this.openWindow(name, state);
            }
         }))).runOnMainThread();
      } else {
         restoreWindowState(state, window);
      }

   }

   public static void restoreWindowState(WindowState state, Window window) {
      DesktopWindow nativeWindow = window.nativeWindow;
      int restoreX = state.posX;
      int restoreY = state.posY;
      // Uses the monitor that overlaps the saved rectangle most.
      Window.SnapTarget snapTarget = Window.findBestSnapRect(new IntRect(restoreX, restoreY, state.width, state.height));
      if (snapTarget == null) {
         // the stored bounds are on no monitor any more, fall back to the primary one
         long monitorHandle = WindowApi.getPrimaryMonitor();
         VideoMode mode = WindowApi.getVideoMode(monitorHandle);
         IntPoint position = Window.getMonitorPosition(monitorHandle);
         snapTarget = new Window.SnapTarget(monitorHandle, mode, position);
         // Falling back to the primary monitor places the window at 30,30, and the size clipping
         // below measures from that position.
         restoreX = 30;
         restoreY = 30;
      }

      // The offset from the monitor's origin is subtracted from the mode size. Example: a
      // 1920x1080 monitor at 0,0 with a saved window at 1000,200 of 1200x900 gives a 920x880
      // window.
      int pixelsMissingX = Math.abs(snapTarget.position.x - restoreX);
      int pixelsMissingY = Math.abs(snapTarget.position.y - restoreY);
      int restoredWidth = Math.min(state.width, VideoMode.width(snapTarget.monitor.address()) - pixelsMissingX);
      int restoredHeight = Math.min(state.height, VideoMode.height(snapTarget.monitor.address()) - pixelsMissingY);
      // If either side comes out under 50 pixels, the window is left untouched.
      if (restoredWidth >= 50 && restoredHeight >= 50) {
         final int finalX = restoreX;
         final int finalY = restoreY;
         (new SyncRunnable(() -> {
            WindowApi.setWindowPos(nativeWindow.handle, finalX, finalY);
            if (state.fullscreen) {
               window.toggleSnap();
            } else {
               WindowApi.setWindowSize(nativeWindow.handle, restoredWidth, restoredHeight);
               if (state.maximized) {
                  WindowApi.maximizeWindow(nativeWindow.handle);
               }
            }

         })).runAndWait();
      }
   }

   /**
    * For each window, creates a missing entry and captures its bounds, then stores the current
    * screen's id and its filled state for reopening.
    */
   private void saveLayout() {
      for (Map.Entry<String, Window> entry : this.windows.entrySet()) {
         String winId = entry.getKey();
         Window window = entry.getValue();
         WindowState state = this.layout.windows.get(winId);
         if (state == null) {
            state = new WindowState();
            this.layout.windows.put(winId, state);
         }

         applyWindowState(window, state);
         blob.nav3.Screen<?, ?, ?> screen = window.getWindowTree().currentScreen;
         if (screen != null) {
            state.activityId = screen.screenId;
            JsonObject data = new JsonObject();
            screen.fillState(data);
            state.activityState = data;
         }
      }

   }

   @Override
   public final void release() {
      // Reloads each window's current screen under the map's lock.
      synchronized(this.windows) {
         for (Window window : this.windows.values()) {
            ScreenManager tree = window.getWindowTree();
            tree.reloadScreen();
         }

      }
   }

   public final void applyLayoutPanels() {
      // For each child window with a saved screen id, the id is forced to 51 for "meters" and to 8
      // for "ch". The screen is then looked up in that window, given the saved state and
      // scheduled. "main" and windows with id 0 are skipped.
      for (Map.Entry<String, Window> entry : new ArrayList<>(this.windows.entrySet())) {
         String winId = entry.getKey();
         Window window = entry.getValue();
         WindowState storedState = this.layout.windows.get(winId);
         if (storedState != null && storedState.activityId != 0 && !"main".equals(winId)) {
            if ("meters".equals(winId)) {
               storedState.activityId = 51;
            } else if ("ch".equals(winId)) {
               storedState.activityId = 8;
            }

            blob.nav3.Screen<?, ?, ?> desiredActivity = window.getWindowTree().getScreen(storedState.activityId);
            if (desiredActivity != null) {
               desiredActivity.attach(storedState.activityState);
               window.getWindowTree().scheduleChange(desiredActivity, (result) -> {
               });
            }
         }
      }
   }

   @Override
   public final void onStateChanged(TransitionPair transition, Object source) {
      // Entering IDLE captures the layout, then switches every child window to the screen looked
      // up with Integer.MIN_VALUE; "main" is left alone.
      if (transition.enteredPhase(DownState.IDLE)) {
         this.saveLayout();

         for (Map.Entry<String, Window> entry : this.windows.entrySet()) {
            if (!entry.getKey().equals("main")) {
               ScreenManager wnd = entry.getValue().getWindowTree();
               wnd.scheduleChange(wnd.getScreen(Integer.MIN_VALUE), (result) -> {
               });
            }
         }
      }

   }

   /**
    * Creates one named child window from the main screen and opens it through the backend. A
    * posted runnable then finishes the setup: it attaches the native handle, restores saved
    * bounds, builds the stage and registers the name. Only after all of that does it call the
    * listener.
    */
   final class WindowCreator implements Runnable {
      final String name;
      final WindowCreatedListener listener;

      WindowCreator(String name, WindowCreatedListener listener) {
         this.name = name;
         this.listener = listener;
      }

      @Override
      public final void run() {
         BackendApplication engine = Gdx.app;
         WindowConfig cfg = MsDesktopLauncher.createWindowConfig();
         cfg.title = "Child window";

         ChildWindow wnd;
         try {
            wnd = new ChildWindow(WindowManager.this.context, WindowManager.this, WindowManager.this.screen);
         } catch (ShaderException e) {
            // run cannot declare the checked ShaderException, so it is rethrown unchecked.
            throw new RuntimeException(e);
         }

         final DesktopWindow handle = engine.newWindow(wnd, cfg);
         engine.postRunnable(new Runnable() {
            @Override
            public final void run() {
               // attachWindow must come before restoreWindowState and rebuildStage, since both
               // read the native window.
               wnd.attachWindow(handle);
               WindowState state = WindowManager.this.layout.windows.get(WindowCreator.this.name);
               if (state != null) {
                  WindowManager.restoreWindowState(state, wnd);
               }

               wnd.rebuildStage();
               synchronized(this) {
                  WindowManager.this.windows.put(WindowCreator.this.name, wnd);
               }

               WindowCreator.this.listener.windowCreated(wnd);
            }
         });
      }
   }
}
