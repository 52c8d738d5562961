/*
 * Resolves an asset path to a file handle. On desktop a directory named by the MS_ASSETS
 * environment variable, or failing that the system property of that name, takes precedence over
 * internal files; other platforms always read internal files.
 */
package blob.atlas;

import com.badlogic.gdx.Application;
import blob.core.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

public final class Assets {
    public static FileHandle resolve(String path) {
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            String env = System.getenv("MS_ASSETS");
            if (env == null) {
                env = System.getProperty("MS_ASSETS");
            }
            if (env != null) {
                return new FileHandle(new File(env, path));
            }
            return Gdx.files.internal(path);
        } else {
            // Strip a leading '/' on non-desktop platforms
            if (path.startsWith("/")) path = path.substring(1);
            return Gdx.files.internal(path);
        }
    }
}
