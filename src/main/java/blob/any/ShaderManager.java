/*
 * Wraps a ShaderLoader and records every program it loads in a list, so that disposeAll can
 * release them together. Loading runs outside the lock, and only changes to the list are
 * synchronized on this manager.
 */
package blob.any;

import blob.render.BatchContext;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads shader programs and keeps track of them so they can be disposed.
 */
public final class ShaderManager {
    private final List<ShaderProgram> shaders = new ArrayList<>();
    public final ShaderLoader loader = new ShaderLoader();

    public ShaderProgram loadDefault() throws ShaderException {
        ShaderProgram shader = loader.loadDefault();
        synchronized (this) {
            shaders.add(shader);
        }
        return shader;
    }

    public ShaderProgram load(String name) throws ShaderException {
        ShaderProgram shader = loader.loadShader(name, true);
        synchronized (this) {
            shaders.add(shader);
        }
        return shader;
    }

    public ShaderProgram load(String frag, String vert) throws ShaderException {
        ShaderProgram shader = loader.loadShaderWithVertex(frag, vert);
        synchronized (this) {
            shaders.add(shader);
        }
        return shader;
    }

    /**
     * Dispose shader from batch
     */
    public void dispose(BatchContext batch) {
        // Removing the program after disposing it keeps disposeAll from disposing it a second
        // time.
        batch.shader.dispose();
        synchronized (this) {
            shaders.remove(batch.shader);
        }
    }

    /**
     * Disposes all tracked shaders.
     */
    public void disposeAll() {
        // Disposes the programs in list order and then empties the list, leaving the manager ready
        // to track new loads.
        synchronized (this) {
            for (ShaderProgram sh : shaders)
                sh.dispose();
            shaders.clear();
        }
    }

}
