package blob.desktopapp;

/**
 * Values for the screenshot subcommand. The scale is already divided by ten.
 */
public final class ScreenshotOptions {
    public String settingsFolder;
    public String outputDirectory;
    public String format;
    public float scale;
}
