package blob.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

/**
 * Stand-in for the libGDX fork's Texture: libGDX's {@link com.badlogic.gdx.graphics.Texture} fed
 * from the fork's {@link TextureData}. The data is loaded through the overridable
 * {@link #load(TextureData)}, so a subclass may keep a texture object without pixels; the other
 * members carry the names the callers use.
 */
public class Texture extends com.badlogic.gdx.graphics.Texture {
	/** Where the pixels came from. */
	public TextureData data;

	public Texture(TextureData data) {
		super(GL20.GL_TEXTURE_2D, Gdx.gl.glGenTexture(), new Source(data));
	}

	public Texture(Pixmap pixmap) {
		this(new TextureData.PixmapData(pixmap));
	}

	/** Reached from libGDX's constructor with the wrapped data; hands on to the fork's load. */
	@Override
	public final void load(com.badlogic.gdx.graphics.TextureData data) {
		load(((Source) data).data);
	}

	/** Uploads the data's pixels into this texture object (libGDX's Texture.load). */
	public void load(TextureData data) {
		this.data = data;
		super.load(new Source(data));
	}

	/** Deletes the texture object; unmanaged, so there is no managed list to leave. */
	@Override
	public void dispose() {
		if (glHandle == 0) return;
		delete();
	}

	/** getWidth() */
	public final int c() {
		return getWidth();
	}

	/** getHeight() */
	public final int d() {
		return getHeight();
	}

	/** dispose() */
	public final void a_() {
		dispose();
	}

	/** Width in pixels, one texture unit across. */
	public final int getUnitWidth() {
		return getWidth();
	}

	/** Height in pixels, one texture unit up. */
	public final int getUnitHeight() {
		return getHeight();
	}

	/** The fork's data as libGDX's TextureData, so libGDX's Texture can read its size. */
	private static final class Source implements com.badlogic.gdx.graphics.TextureData {
		final TextureData data;

		Source(TextureData data) {
			this.data = data;
		}

		@Override
		public TextureDataType getType() {
			return data.getType() == 0 ? TextureDataType.Pixmap : TextureDataType.Custom;
		}

		@Override
		public boolean isPrepared() {
			return data.isPrepared();
		}

		@Override
		public void prepare() {
			data.prepare();
		}

		@Override
		public com.badlogic.gdx.graphics.Pixmap consumePixmap() {
			return data.consumePixmap();
		}

		@Override
		public boolean disposePixmap() {
			return data.disposePixmap();
		}

		@Override
		public void consumeCustomData(int target) {
			data.consumeCustomData(target);
		}

		@Override
		public int getWidth() {
			return data.getWidth();
		}

		@Override
		public int getHeight() {
			return data.getHeight();
		}

		@Override
		public com.badlogic.gdx.graphics.Pixmap.Format getFormat() {
			return data.getFormat();
		}

		@Override
		public boolean useMipMaps() {
			return data.useMipMaps();
		}

		@Override
		public boolean isManaged() {
			return false;
		}
	}
}
