/*
 * Loads the shader batches and the small repeating texture that the color picker widgets draw
 * their gradients with, and releases them all together. The constructor loads every batch first
 * and then builds the texture. The slider and pad widgets read the rgb, checkerboard and
 * verticalBar batches and the texture straight from the package-private fields. dispose frees the
 * texture and hands each batch back to the shader manager, so it should run only after the widgets
 * stop drawing.
 */
package blob.add;

import blob.batch.BasicTextureBatch;
import blob.graphics.Color;
import blob.graphics.Pixmap;
import blob.graphics.Texture;
import blob.render.BatchContext;
import blob.any.ShaderException;
import blob.any.ShaderManager;

import blob.element.Disposable;

/**
 * Shaders and texture shared by the color picker widgets
 */
@SuppressWarnings("FieldCanBeLocal")
public final class ColorPalettes implements Disposable {

    private final ShaderManager shaderManager;
    // whether the hsv and rgb shaders are loaded
    private final boolean enableExtras = true;
    BatchContext palette;
    BatchContext verticalBar;
    BatchContext checkerboard;
    // shared texture
    Texture texture;
    BatchContext hsv;
    BatchContext rgb;

    public ColorPalettes(ShaderManager shaderManager) throws ShaderException {
        this.shaderManager = shaderManager;
        loadTextures();
        buildSwatches();
    }

    /**
     * Builds the repeating 2x2 texture
     */
    private void buildSwatches() {
        // A single white 2x2 pixmap becomes the texture, and Repeat wrap on both axes tiles it for
        // texture coordinates beyond 0..1 instead of clamping them.
        Pixmap pixmap = new Pixmap(2, 2, Pixmap.Format.RGB888);
        pixmap.setColor(Color.white);
        pixmap.fill();

        texture = new Texture(pixmap);
        texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
        // The pixmap is released once the texture has been made from it; only the texture is kept
        // in a field.
        pixmap.dispose();
    }

    /**
     * Loads the shader batches
     */
    private void loadTextures() throws ShaderException {
        // use single vertex shader as is
        String vertexShader = "color/default";
        // Every batch pairs its own program name with the shared color/default name and builds its
        // batches with BasicTextureBatch.
        palette = new BatchContext(shaderManager.load("color/palette", vertexShader), BasicTextureBatch::new);
        verticalBar = new BatchContext(shaderManager.load("color/verticalBar", vertexShader), BasicTextureBatch::new);
        checkerboard = new BatchContext(shaderManager.load("color/checkerboard", vertexShader), BasicTextureBatch::new);
        // enable on demand
        if (enableExtras) {
            // enableExtras is a constant true, so hsv and rgb are always loaded; the rgb batch is
            // the one the channel slider draws its gradient with.
            hsv = new BatchContext(shaderManager.load("color/hsv", vertexShader), BasicTextureBatch::new);
            rgb = new BatchContext(shaderManager.load("color/rgb", vertexShader), BasicTextureBatch::new);
        }
    }

    @Override
    public void dispose() {
        texture.dispose();
        shaderManager.dispose(palette);
        shaderManager.dispose(verticalBar);
        shaderManager.dispose(checkerboard);

        // enable on demand
        if (enableExtras) {
            // Guarded by the same flag as in loadTextures, so only the batches that were loaded
            // are disposed.
            shaderManager.dispose(hsv);
            shaderManager.dispose(rgb);
        }
    }
}
