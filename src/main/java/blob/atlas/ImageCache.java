package blob.atlas;

import blob.assets.AsyncLoader;
import blob.files.CompositeFileFilter;
import blob.files.SuffixFileFilter;
import blob.graphics.Pixmap;
import blob.graphics.Texture;
import blob.graphics.TextureData;
import blob.reclaim.ReclaimScheduler;
import blob.storage.StorageException;
import blob.storage.StorageManager;
import blob.timing2.SyncRunnable;
import blob.util.Action;

import com.badlogic.gdx.graphics.g2d.ae;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// =========================================
//
//
// ת Cache for images loaded from the "images" directory.
// ת
// ת Responsibilities:
// ת   - Listing all images in the "images" directory
// ת   - Loading an image file as a TextFrame
// ת   - Unloading a single image (evicting from the cache map)
// ת   - Disposing the entire cache
// ת
// =========================================
public final class ImageCache implements TrackedFrame.Owner {
	/**
	 * Images are always resolved under the "images" directory of the root returned by readyRoot().
	 */
	private final StorageManager storage;
	/**           A map of images (name,texture) that are currently loaded */
	final Map<String, TextFrame> cache;
	private final AsyncLoader loader;


	// ************************ Constructor ************************

	public ImageCache(StorageManager storage, ReclaimScheduler reclaimer)
	{
		// Keyed by plain file name without the internal prefix, which is the same key LoadTask
		// uses when it stores a texture.
		this.cache = new HashMap<>();
		this.storage = storage;
		this.loader = new AsyncLoader(reclaimer);
	}


	// ************************ Public Interface ************************

	public static boolean isImageFile(String filename)
	{
		// This is a case-sensitive suffix match, so "a.PNG" is rejected while "a.png" is accepted.
		for (String ext : imageExtensions()) {
			if (filename.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	/** Disposes the images cache (all the loaded textures) */
	public final void dispose()
	{
		synchronized (this)
		{
			// The lock is held while each texture is disposed, so a load callback cannot insert a
			// texture into the map halfway through this loop.
			for (Texture img : this.cache.values())
			{
				img.a_();
			}
			this.cache.clear();
		}
	}

	/** Removes given image from the cache and/or storage device. */
	public final void removeImage(final ImageEntry entry) throws IOException
	{
		// A locked entry is skipped without any error, and neither the cache nor the file is
		// touched.
		if ( !entry.locked ) // locked file cannot be removed
		{
			synchronized (this)
			{
				final TextFrame texture = this.cache.get(entry.name);
				if (texture != null)
				{
					// The texture is disposed even if callers still hold references to it.
					this.evict(texture);
				}
			}
			final File images = this.storage.readyRoot().childFile("images");
			final File image = new File(images, entry.name);
			if (image.exists())
			{
				// A failed delete throws a message-less IOException, but the texture has already
				// been evicted by that point.
				if ( !image.delete()) throw new IOException();
			}
		}
	}

	/** @return a list of all available image files in the storage device */
	public final List<ImageEntry> listImages()
	{
		final List<ImageEntry> list = new ArrayList<>();

		// list image files from the storage device: ( only accept files that have image file extension: )
		final File images = this.storage.readyRoot().childFile("images");
		// When the directory is missing, the method returns an empty list instead of throwing.
		if ( !images.exists()) return list;
		final CompositeFileFilter filter = new CompositeFileFilter.AnyFileFilter();
		for (final String ext : imageExtensions())
		{
			filter.addFilter(new SuffixFileFilter(ext));
		}
		final File[] files = images.listFiles(filter);
		// listFiles returns null on an I/O error, and that case is also treated as empty.
		if (files==null) return list;

		// create a list of name/path pairs
		for (final File file : files)
		{
			// The name field holds the bare file name and the path field holds the prefixed form;
			// loadImage accepts either one.
			final ImageEntry entry = new ImageEntry(file.getName(),
					PathPrefix.addPrefix(file.getName()), false);
			list.add(entry);
		}
		return list;
	}

	/** Loads image from disk asynchronously and passes its region to the listener */
	public final boolean loadImage(String imagePath, final SpriteAtlas.GlyphListener listener)
	{
		// An empty path returns false right away, and the listener is never called.
		if (imagePath.isEmpty()) return false;

		// the path may be given with or without the internal prefix:
		if (PathPrefix.hasPrefix(imagePath))
		{
			imagePath = PathPrefix.stripPrefix(imagePath);
		}
		try
		{
			// get file and check that it exists:
			final File images = this.storage.readyRoot().childFile("images");
			final File image = new File(images, imagePath);
			if ( !image.exists() || !image.isFile())
			{
				return false;
			}

			TextFrame texture;
			// The lookup is synchronized only for the read. Two concurrent misses for the same
			// file are merged by AsyncLoader, because LoadTask keys on the File.
			synchronized (this)
			{
				texture = this.cache.get(imagePath);
			}

			// load the image file as a texture asynchronously, then return the region:
			if (texture == null)
			{
				final String path = imagePath;
				// The third argument re-runs this whole method after waiting for an in-flight load
				// of the same file, so the second caller then finds the texture in the cache.
				this.loader.load(new LoadTask(image),
						(t) -> {
							final com.badlogic.gdx.graphics.g2d.p.a region = toRegion(t);
							listener.onSelected(region);
							listener.onLoaded(region);
						},
						() -> this.loadImage(path, listener));
				// A return of true means the listener will be called later, on the main thread,
				// once decoding has finished.
				return true;
			}
			// image is already loaded, just return the region:
			else
			{   texture.addRef(1);
				final com.badlogic.gdx.graphics.g2d.p.a region = toRegion(texture);
				listener.onSelected(region);
				listener.onLoaded(region);
				return true;
			}
		}
		catch (Exception e)
		{   return false;
		}
	}

	private static com.badlogic.gdx.graphics.g2d.p.a toRegion(TextFrame t)
	{
		// The region covers the whole texture, from the origin out to its full c() by d() size.
		return new com.badlogic.gdx.graphics.g2d.p.a(t, 0, 0, t.c(), t.d());
	}


	public static void releaseRegion(ae region)
	{
		final Texture tex = region.m;
		// Regions backed by textures that are not TextFrames are ignored, so it is harmless to
		// release any region through this method.
		if ( !(tex instanceof TextFrame)) return;
		final TextFrame t = (TextFrame)tex;
		t.addRef(-1);
	}

	private void evict(TextFrame texture)
	{
		synchronized (this){
			// The map is keyed by texture.text, which LoadTask sets to the file name.
			this.cache.remove(texture.text);
		}
		// Disposal happens outside the lock.
		texture.a_();
	}

	private static String[] imageExtensions() {
		return new String[]{".jpg", ".jpeg", ".png", ".bmp"};
	}

	/**
	 * This is called by the TrackedFrame owner contract when the frame is released, and it evicts
	 * the frame and disposes it.
	 */
	@Override public final void replaceFrame(final TrackedFrame frame)
	{
		this.evict((TextFrame) frame);
	}


	/**
	 * Background loading task that retrieves the texture. */
	final class LoadTask implements AsyncLoader.Source<TextFrame> {
		private final File file;

		private LoadTask(final File file)
		{   this.file = file;
		}

		/**
		 * The File is the deduplication key, so concurrent requests for the same file share one
		 * load.
		 */
		@Override public final Object key() {
			return this.file;
		}

		@Override public final void load(final Action.Action1<TextFrame> callback)
		{
			final File file = this.file;
			// Decoding runs on the loader's background thread. Only the texture is created on the
			// main thread.
			final TextureData temp = TextureData.Factory.loadFromFile( // decode the image file:
					com.badlogic.gdx.Gdx.files.absolute(file.getAbsolutePath()),
					null, false);
			temp.prepare();
			final Pixmap image = temp.consumePixmap();

			// create the texture, cache it and hand it to the callback:
			final SyncRunnable action = new SyncRunnable(() ->
			{
				final String name = file.getName();
				synchronized (ImageCache.this)
				{   final Texture img = new Texture(image);
					final TextFrame texture = new TextFrame(img.data, ImageCache.this, name);
					// If the same name is loaded again, put replaces the earlier entry without
					// disposing it.
					ImageCache.this.cache.put(name, texture);
					callback.exec(texture); // background task finished!
				}
			});
			action.runOnMainThread();
		}
	}

}
