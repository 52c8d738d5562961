/*
 * Saves the current frame buffer as a PNG. captureScreen passes the whole window's rectangle to
 * captureRegion, which reads the pixels, forces them opaque, clips the rectangle to the window,
 * copies it into a Pixmap and writes the file; both steps run as render tasks and wait for
 * completion.
 */
package blob.screenshot;

import blob.core.Gdx;
import blob.geom.IntRect;
import blob.graphics.Pixmap;
import blob.graphics.PixmapIO;
import blob.render.RenderTask;

import com.badlogic.gdx.utils.ScreenUtils;

public final class ScreenCapture {
    public static void captureScreen(String outputFile) {
        new RenderTask(() -> captureRegion(outputFile, new IntRect(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()))).runAndWait();
    }

    private static void captureRegion(String outputFile, IntRect region) {
        new RenderTask(() -> {
            // The flipped read puts the top row first, so y counts down from the top of the
            // window.
            byte[] raw = ScreenUtils.getFrameBufferPixels(true);
            // Force the alpha byte of every pixel to opaque
            for (int i = 4; i <= raw.length; i += 4) {
                // Index i - 1 is the fourth byte of each pixel: 3, 7, 11 and so on.
                raw[i - 1] = (byte) 0xff;
            }

            int screenWidth = Gdx.graphics.getWidth();
            int screenHeight = Gdx.graphics.getHeight();

            // Clipping changes the passed rectangle; x and y are taken as non-negative.
            if (region.x + region.width > screenWidth) {
                region.width = screenWidth - region.x;
            }

            if (region.y + region.height > screenHeight) {
                region.height = screenHeight - region.y;
            }

            Pixmap p = new Pixmap(region.width, region.height, Pixmap.Format.RGBA8888);
            int color = 0;

            int writerX = 0;
            int writerY = 0;

            for (int y = region.y; y < region.y + region.height; y++) {
                // Byte offset of the row at four bytes per pixel: row 2 of a 100-pixel-wide window
                // starts at byte 800.
                int row = y * screenWidth << 2;
                for (int x = region.x; x < region.x + region.width; x++) {
                    int pixelOffset = row + (x << 2);
                    // Packs the R, G, B and A bytes into one RRGGBBAA int for the RGBA8888 pixmap.
                    color = (raw[pixelOffset++] & 0xff) << 24;
                    color |= (raw[pixelOffset++] & 0xff) << 16;
                    color |= (raw[pixelOffset++] & 0xff) << 8;
                    color |= (raw[pixelOffset] & 0xff);
                    p.color = color;
                    p.drawPixel(writerX++, writerY);
                }

                writerX = 0;
                writerY++;
            }

            // The pixmap is disposed even when writing fails.
            try {
                PixmapIO.writePNG(Gdx.files.absolute(outputFile), p);
            } finally {
                p.dispose();
            }
        }).runAndWait();
    }
}
