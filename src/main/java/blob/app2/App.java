/*
 * Drives the application's lifecycle by forwarding create, resume, pause, resize, renderFrame and
 * dispose, in a fixed order, to the context, the window manager the context supplies, the panel
 * host and the current screen stage, and logs lifecycle events through the event logger. The
 * started flag ties these together: pause clears it, resume runs its restart sequence only while
 * it is false, and resize stores its size until a later resume replays it. Frame timing and the id
 * of the thread that ran create are kept in static fields shared by all instances.
 */
package blob.app2;

import blob.util2.SerialWorker;
import blob.telemetry.Analytics;
import blob.analytics.EventLogger;
import blob.analytics.Events;
import blob.crash.CrashHandler;
import blob.controller.ScreenController;
import blob.core.Lifecycle;
import blob.platform.Platform;
import blob.theme.impl.ThemeFile;
import blob.screen.PanelHost;
import blob.screen.RescaleListener;
import blob.log.LogDispatcher;
import blob.platform.PlatformTag;
import blob.scene5.Actor;
import blob.log3.Log;
import blob.screen3.Screen;
import blob.screen3.WindowManager;
import blob.timing2.FrameIntervals;
import blob.timing2.SyncRunnable;
import blob.geom.IntPoint;
import blob.session5.SessionManager;
import blob.dnscache.RecordCache;
import blob.factory6.ComponentFactory;
import blob.mixservice.ServiceHandle;
import blob.version.ServiceHolder;
import blob.storage.StorageException;

import org.dranevik.mixingstation.gdx.desktop.MsDesktopLauncher;

public class App<CONTEXT extends AppContext<SERVICE>, SERVICE extends ServiceHandle> implements Lifecycle, ComponentFactory, ServiceHolder<SERVICE> {
	/**
	 * Target length of one frame in nanoseconds; renderFrame sleeps the part of it the frame did
	 * not use, capped at interval30Fps.
	 */
	public static long frameBudget = FrameIntervals.interval30Fps;
	public static long pendingResult = 0;
	public static int pixelScale = 1;

	/**
	 * Incremented once at the start of every renderFrame.
	 */
	public static int frameCount;
	/**
	 * System.nanoTime at the start of the current frame; 0 before the first frame, so that frame
	 * leaves frameDelta unchanged.
	 */
	public static long frameStart;
	public static long frameTime;
	/** Time since the previous frame started, in 60 fps frames (1 at 60 fps). */
	public static float frameDelta = 1f;

	public final WindowManager gameLoop;
	/**
	 * A headless screen until create replaces it with the window manager's controls.
	 */
	public Screen screenStage = new Screen.HeadlessScreen();
	
	protected final PanelHost settings;
	
	/**
	 * Set by create and by resume's restart branch, and cleared by pause and shutdown; resize and
	 * resume branch on it.
	 */
	private boolean started = false;
    /**
     * Static but written by create, so it holds the thread of the most recent create across all
     * instances, and 0 before any.
     */
    private static long mainThreadId;
	
	public EventLogger logger = new EventLogger.NoOp();
    protected final CONTEXT context;
	protected SERVICE service;
	
    /**
     * The latest size resize received while not started; a later one overwrites it, and resume
     * replays and clears it.
     */
    private IntPoint pendingResize;

	/**
	 * The context is cast unchecked and registered before gameLoop is assigned, so anything
	 * register does sees gameLoop still null.
	 */
	public App(MsDesktopLauncher settings, ScreenController context) {
		{//set fields
			this.settings = settings;
			
            this.context = (CONTEXT) context;
            this.context.register(this);
            
			this.gameLoop = context.getStage();
		}
    }

	public final <APP extends App<?, SERVICE>> PanelHost getSettings() {
		return settings;
	}
	
	/**
	 * Hands the work to a SyncRunnable through runAndWait: the cached values are applied to
	 * Actor.tmpVector along with the theme records, and the window manager is laid out again only
	 * when reload is true.
	 */
	public final void applyConfig(RecordCache values, ThemeFile records, boolean reload) {
		new SyncRunnable(()-> {
			Actor.tmpVector.applyStyles(values);
			Actor.tmpVector.source = records;
			
			if(reload) gameLoop.layout();
		}).runAndWait();
	}
	
	@Override
	public final void create() {
		this.logger = Analytics.create();
		this.logger.log(SessionManager.engine.getDataDirectory());
		this.mainThreadId = Thread.currentThread().getId();
		
		// A failed load does not stop create; its message is posted to the main thread as an IO
		// error, and startup continues.
		try {
			this.service.load();
		}
		catch (StorageException e) {
			new SyncRunnable(()-> {
				LogDispatcher.error("IO", e.getMessage());
			}).postToMainThread();
		}
		
		context.prepare();
		
		// Read after context.prepare, replacing the headless screen; the steps below then start
		// the panel host, the log sink, the screen and the context, in that order.
		screenStage = gameLoop.getControls();
		
		this.started = true;
		
		this.settings.onShow();
		Log.sink = settings.getView().getSession();
		screenStage.onStart();
		
		context.resume();
		
		this.settings.onHide();
		CrashHandler.startWatchdog();
		
		{
			// The same four values are logged twice, once as raw fields and once as a
			// session-start event.
			final String model = settings.getModel().toString();
			final String platform = PlatformTag.getPlatformTag();
			final String name = context.getName();
			final String version = context.getVersion();
			
			logger.log(model, platform, name, version);
			logger.log(Events.sessionStart(model, platform, name, version));
		}
    }

	/**
	 * On the main thread, prepares the context and flushes the window manager before telling the
	 * listener the rescale is done.
	 */
	public final void onRescaled(RescaleListener event) {
		new SyncRunnable(()-> {
			context.prepare();
			gameLoop.flush();
			event.rescaled();
		}).runOnMainThread();
	}

	@Override
    public final void resume() {
		logger.log(Events.resumeEvent());

		// The rebuild runs only while not started; a resume while already started just logs and
		// restarts the watchdog.
		if (!started) {
			context.prepare();
			
			this.started = true;

			final PanelHost settings = this.settings;
			gameLoop.checkConnection();

			context.resume();

			this.settings.onHide();

			// Replayed after started is set, so resize takes its live branch instead of storing
			// the size again.
			if (pendingResize != null) {
				resize(pendingResize.x, pendingResize.y);
				pendingResize = null;
			}
		}

		CrashHandler.startWatchdog();
	}

	@Override
    public final void pause() {
		logger.log(Events.pauseEvent());
		
		context.flush();
		
		gameLoop.reloadState();
		
		started = false;
		CrashHandler.stopWatchdog();
    }
	
	public final CONTEXT getContext() {
		return context;
	}
	
	/**
	 * Thread ids are positive, so before create sets mainThreadId this returns false on every
	 * thread.
	 */
	public static boolean isMainThread() {
        return Thread.currentThread().getId() == mainThreadId;
    }

	public static long getMainThreadId() {
		return mainThreadId;
	}
	
	@Override
    public final <T extends blob.nav3.Screen<?, ?, ?>> T create(int component) {
        return context.create(component);
    }

	@Override
	public final void dispose() {
		CrashHandler.stopWatchdog();
		
		logger.log(Events.disposeEvent());
		shutdown();
		
		ServiceHandle s2;
		if((s2 = service) != null) s2.shutdown();
	}

	/**
	 * Logs the shutdown before refreshing the windows and closing the panel host, and flushes the
	 * logger after that last event; the engine's executor is shut down only when
	 * SessionManager.engine is set.
	 */
	private void shutdown() {
		logger.log(Events.shutdownEvent());
		
		this.gameLoop.refreshAll();
		
		settings.onClose();
		this.context.refresh();
		logger.flush();
		this.started = false;
		
		Platform e2;
		if ((e2 = SessionManager.engine) != null) e2.shutdownExecutor();
	}

	@Override
	public final void renderFrame() {
		App.frameCount++;
		long now = System.nanoTime();
		if (App.frameStart != 0) App.frameDelta = (now - App.frameStart) / (float) FrameIntervals.interval60Fps;
		App.frameStart = now;
		
		screenStage.renderFrame();
        App.frameTime = System.nanoTime() - App.frameStart;
		
		try {
			long interval;
			if((interval = Math.min(FrameIntervals.interval30Fps, frameBudget - frameTime) / 1000000L) > 1) Thread.sleep(interval);
		} 
		catch (InterruptedException e) {
		}
	}
	
	@Override
    public final void resize(int width, int height) {
        if (!started) {
            pendingResize = new IntPoint(width, height);
        } else {
            logger.log(Events.resizeStart(width, height));

			try (SerialWorker.Releasable releasable = service.getEventBus().acquire(4100L)) {
				logger.log(Events.resizeEnd(width, height));
				this.screenStage.resize(width, height);
			}
        }
    }

	@Override
	public final SERVICE getService() {
		return this.service;
	}

	/** The platform the app runs on; see {@link PlatformView}. */
	private final PlatformView platform = new PlatformView();

	public final PlatformView platform() {
		return this.platform;
	}

	/**
	 * The platform's view of the app window: the window flags that screens set while they are
	 * open (the custom layout screen keeps flag 1, the screen-on flag, set). The desktop window has
	 * no such flags of its own, so they are only kept here.
	 */
	public static final class PlatformView {
		private final Window window = new Window();

		public Window window() {
			return this.window;
		}
	}

	/** The window flags; see {@link PlatformView}. */
	public static final class Window {
		private int flags;

		public void addFlags(int flags) {
			this.flags |= flags;
		}

		/**
		 * Clears only the given bits: flags 0b101 with clearFlags(1) leave 0b100, and addFlags ORs
		 * bits back in.
		 */
		public void clearFlags(int flags) {
			this.flags &= ~flags;
		}

		public int getFlags() {
			return this.flags;
		}
	}
}
