package blob.graphics;

import com.badlogic.gdx.files.FileHandle;

/**
 * Stand-in for the libGDX fork's TextureData (libGDX {@link com.badlogic.gdx.graphics.TextureData}):
 * where a texture's pixels come from. {@link #getType()} is 0 for pixmap data, uploaded by the
 * texture, and 1 for custom data, uploaded by {@link #consumeCustomData(int)}.
 */
public interface TextureData {
	int getType();

	boolean isPrepared();

	void prepare();

	Pixmap consumePixmap();

	boolean disposePixmap();

	void consumeCustomData(int target);

	int getWidth();

	int getHeight();

	Pixmap.Format getFormat();

	boolean useMipMaps();

	boolean isManaged();

	/** Builds texture data for files and pixmaps. */
	final class Factory {
		private Factory() {
		}

		/** Data that decodes the file on {@link TextureData#prepare()}, converted to format unless it is null. */
		public static TextureData loadFromFile(FileHandle file, Pixmap.Format format, boolean useMipMaps) {
			return new FileData(file, format, useMipMaps);
		}
	}

	/** Pixmap data read from an image file, as libGDX's FileTextureData. */
	final class FileData implements TextureData {
		private final FileHandle file;
		private Pixmap.Format format;
		private final boolean useMipMaps;
		private Pixmap pixmap;
		private int width;
		private int height;
		private boolean prepared;

		FileData(FileHandle file, Pixmap.Format format, boolean useMipMaps) {
			this.file = file;
			this.format = format;
			this.useMipMaps = useMipMaps;
		}

		@Override
		public int getType() {
			return 0;
		}

		@Override
		public boolean isPrepared() {
			return prepared;
		}

		@Override
		public void prepare() {
			if (prepared) throw new IllegalStateException("Already prepared");
			Pixmap decoded = new Pixmap(file);
			if (format == null) format = decoded.getFormat();
			if (decoded.getFormat() != format) {
				Pixmap converted = new Pixmap(decoded.getWidth(), decoded.getHeight(), format);
				converted.setBlending(com.badlogic.gdx.graphics.Pixmap.Blending.None);
				converted.drawPixmap(decoded, 0, 0);
				decoded.dispose();
				decoded = converted;
			}
			pixmap = decoded;
			width = decoded.getWidth();
			height = decoded.getHeight();
			prepared = true;
		}

		@Override
		public Pixmap consumePixmap() {
			if (!prepared) throw new IllegalStateException("Call prepare() before calling consumePixmap()");
			prepared = false;
			Pixmap result = pixmap;
			pixmap = null;
			return result;
		}

		@Override
		public boolean disposePixmap() {
			return true;
		}

		@Override
		public void consumeCustomData(int target) {
			throw new IllegalStateException("This TextureData implementation does not upload data itself");
		}

		@Override
		public int getWidth() {
			return width;
		}

		@Override
		public int getHeight() {
			return height;
		}

		@Override
		public Pixmap.Format getFormat() {
			return format;
		}

		@Override
		public boolean useMipMaps() {
			return useMipMaps;
		}

		@Override
		public boolean isManaged() {
			return false;
		}
	}

	/** Data over a pixmap in memory, as libGDX's PixmapTextureData; the pixmap stays the caller's. */
	final class PixmapData implements TextureData {
		private final Pixmap pixmap;

		PixmapData(Pixmap pixmap) {
			this.pixmap = pixmap;
		}

		@Override
		public int getType() {
			return 0;
		}

		@Override
		public boolean isPrepared() {
			return true;
		}

		@Override
		public void prepare() {
			throw new IllegalStateException("prepare() must not be called on a PixmapData instance as it is already prepared.");
		}

		@Override
		public Pixmap consumePixmap() {
			return pixmap;
		}

		@Override
		public boolean disposePixmap() {
			return false;
		}

		@Override
		public void consumeCustomData(int target) {
			throw new IllegalStateException("This TextureData implementation does not upload data itself");
		}

		@Override
		public int getWidth() {
			return pixmap.getWidth();
		}

		@Override
		public int getHeight() {
			return pixmap.getHeight();
		}

		@Override
		public Pixmap.Format getFormat() {
			return pixmap.getFormat();
		}

		@Override
		public boolean useMipMaps() {
			return false;
		}

		@Override
		public boolean isManaged() {
			return false;
		}
	}
}
