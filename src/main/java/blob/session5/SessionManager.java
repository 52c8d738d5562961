package blob.session5;

import blob.setup4.ChannelLayoutSetup;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.platform.AppEnvironment;
import blob.platform.Platform;
import blob.timing.IntervalTimer;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class SessionManager {
    public static TaskPoster renderer;
    public static Platform engine;
    public static IntervalTimer scheduler;

    public static void start(AppEnvironment env) {
        // A previous engine's executor is handed to the new environment before the fields are
        // replaced; on first start nothing is handed over.
        if (engine != null) env.replaceExecutor(engine);
        scheduler = new IntervalTimer(env.getExecutor());
        engine = env;
        Log.sink = env.createSettings();
        ChannelLayoutSetup.registerChannels();
        renderer = env.getInlineExecutor();
    }

    public static void stop() {
        // Each part is stopped only if start ran far enough to set it, so calling stop before
        // start does nothing.
        if (scheduler != null) scheduler.timer.cancel();
        if (engine != null) engine.shutdownExecutor();
    }

    /**
     * Static access to the running engine's background executor, data folder and bundled
     * resources.
     */
    public static final class AssetLoader {
        public static final AssetLoader instance = new AssetLoader();

        private AssetLoader() {
        }

        public static ScheduledThreadPoolExecutor getExecutor() {
            return engine.getExecutor();
        }

        /** The folder the application keeps its files in. */
        public static String defaultFolder() {
            return engine.getDataDirectory();
        }

        /** Opens a resource that ships with the application, such as "strings.properties". */
        public static InputStream open(String path) throws IOException {
            return engine.openResource(path);
        }
    }
}
