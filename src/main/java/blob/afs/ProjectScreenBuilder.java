package blob.afs;

import blob.mixservice.ServiceDefaults;
import blob.desktopapp.AppSettings;

/**
 * Builder for {@link ProjectScreen}.
 *
 * <p>Example:
 * <pre>
 * var service = new ProjectScreenBuilder()
 *     .snapshot();
 * </pre>
 */
public final class ProjectScreenBuilder extends ServiceDefaults {

    public ProjectScreenBuilder() {
        // Settings are created as AppSettings so ProjectScreen can cast its config back to that
        // type.
        config = new AppSettings();
    }

    // ── Build ───────────────────────────────────────────────────────

    /**
     * Creates a new {@link ProjectScreen} instance from the configured settings.
     *
     * <p>Applies the defaults first.
     *
     * @return a new ProjectScreen instance
     */
    public final ProjectScreen snapshot() {
        // Defaults are applied at each build, so later changes to settings are picked up.
        initDefaults();
        // Each call builds a new instance sharing the builder's config, queue and storage.
        return new ProjectScreen(config, queue, storage);
    }
}
