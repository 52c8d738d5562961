package com.badlogic.gdx.graphics.g2d;

import blob.graphics.Texture;
import blob.graphics.TextureData;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.ObjectSet;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The libGDX fork's TextureAtlas (libGDX {@link TextureAtlas}): named regions of the page
 * textures of a packed atlas file. The file is read by libGDX's TextureAtlasData; pages that have
 * no texture yet get one loaded from their image file.
 */
public class p {
	private final com.badlogic.gdx.utils.Array<a> regions = new com.badlogic.gdx.utils.Array<>();
	private final ObjectSet<Texture> textures = new ObjectSet<>();

	public p(c data) {
		for (c.b page : data.a_4) {
			if (page.c_3 == null) {
				page.c_3 = new Texture(TextureData.Factory.loadFromFile(page.b_3, page.g, page.f));
				page.c_3.setFilter(page.h, page.i);
				page.c_3.setWrap(page.j, page.k);
			}
			textures.add(page.c_3);
		}
		for (TextureAtlas.TextureAtlasData.Region region : data.regions) {
			int width = region.width;
			int height = region.height;
			a atlasRegion = new a(data.pageOf(region).c_3, region.left, region.top,
					region.rotate ? height : width, region.rotate ? width : height);
			atlasRegion.a = region.index;
			atlasRegion.b = region.name;
			atlasRegion.c = region.offsetX;
			atlasRegion.d = region.offsetY;
			atlasRegion.e = width;
			atlasRegion.f = height;
			atlasRegion.g = region.originalWidth;
			atlasRegion.h = region.originalHeight;
			atlasRegion.i = region.rotate;
			regions.add(atlasRegion);
		}
	}

	/** getRegions() */
	public final com.badlogic.gdx.utils.Array<a> a() {
		return regions;
	}

	/** getTextures() */
	public final ObjectSet<Texture> b() {
		return textures;
	}

	/** findRegion(name): the first region of that name, or null. */
	public a a(String name) {
		for (int n = 0; n < regions.size; n++) {
			if (regions.get(n).b.equals(name)) return regions.get(n);
		}
		return null;
	}

	/** dispose(): releases the page textures. */
	public void a_() {
		for (Texture texture : textures) {
			texture.dispose();
		}
		textures.clear();
	}

	/**
	 * The fork's AtlasRegion: a region of an atlas page with a the index, b the name, c/d the
	 * offset, e/f the packed and g/h the original size, and i whether it was rotated when packed.
	 */
	public static class a extends ae {
		public int a;
		public String b;
		public float c, d;
		public int e, f, g, h;
		public boolean i;

		public a(Texture texture, int x, int y, int width, int height) {
			super(texture, x, y, width, height);
			this.e = width;
			this.f = height;
			this.g = width;
			this.h = height;
		}
	}

	/**
	 * The fork's AtlasSprite: a sprite of a region that was trimmed when packed, placed at the
	 * region's offset within its original size.
	 */
	public static class b extends o {
		public b(a region) {
			super(region);
			if (region.i) a(true);
			a(region.c, region.d, region.e, region.f);
		}
	}

	/**
	 * The fork's TextureAtlasData: the pages (a_4) and regions of an atlas file, read by libGDX's
	 * {@link TextureAtlas.TextureAtlasData}.
	 */
	public static class c {
		public final com.badlogic.gdx.utils.Array<b> a_4 = new com.badlogic.gdx.utils.Array<>();
		final com.badlogic.gdx.utils.Array<TextureAtlas.TextureAtlasData.Region> regions;
		private final Map<TextureAtlas.TextureAtlasData.Page, b> pages = new IdentityHashMap<>();

		public c(FileHandle packFile, FileHandle imagesDir) {
			TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(packFile, imagesDir, false);
			for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
				b fork = new b();
				fork.b_3 = page.textureFile;
				fork.d = page.width;
				fork.e = page.height;
				fork.f = page.useMipMaps;
				fork.g = page.format;
				fork.h = page.minFilter;
				fork.i = page.magFilter;
				fork.j = page.uWrap;
				fork.k = page.vWrap;
				pages.put(page, fork);
				a_4.add(fork);
			}
			regions = data.getRegions();
		}

		final b pageOf(TextureAtlas.TextureAtlasData.Region region) {
			return pages.get(region.page);
		}

		/**
		 * The fork's atlas page: b_3 its image file, c_3 its texture once there is one, d/e its
		 * size, f whether it has mip maps, g its pixel format, h/i its filters and j/k its wraps.
		 */
		public static class b {
			public FileHandle b_3;
			public Texture c_3;
			public float d, e;
			public boolean f;
			public Pixmap.Format g;
			public com.badlogic.gdx.graphics.Texture.TextureFilter h, i;
			public com.badlogic.gdx.graphics.Texture.TextureWrap j, k;
		}
	}
}
