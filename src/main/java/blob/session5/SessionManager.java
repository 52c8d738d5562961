package blob.session5;

import blob.setup4.ChannelLayoutSetup;
import blob.exec.TaskPoster;
import blob.log.Log;
import blob.platform.AppEnvironment;
import blob.platform.Platform;
import blob.timing.IntervalTimer;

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
        if (scheduler != null) scheduler.timer.stop();
        if (engine != null) engine.shutdownExecutor();
    }
}
