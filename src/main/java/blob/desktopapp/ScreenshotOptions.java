/*
 * Holds the screenshot subcommand's input path, output folder, image format and scale.
 */
package blob.desktopapp;

public final class ScreenshotOptions {
    public String inputPath;
    public String outputDir;
    public String imageFormat;
    public float scale;
}
