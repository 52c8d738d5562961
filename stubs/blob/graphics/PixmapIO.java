package blob.graphics;

/**
 * Stand-in for the libGDX fork's PixmapIO: writing pixmaps to files is libGDX's
 * {@link com.badlogic.gdx.graphics.PixmapIO}, whose static methods this class passes on.
 */
public class PixmapIO extends com.badlogic.gdx.graphics.PixmapIO {
}
