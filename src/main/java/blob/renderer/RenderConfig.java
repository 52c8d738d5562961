package blob.renderer;

import blob.stub.Placeholder;

/**
 * Global render settings.
 */
public final class RenderConfig {
    public static boolean debugEnabled = false;

    /**
     * When {@code null}, the queue overlay skips drawing its text.
     */
    public static Placeholder logger;
}
