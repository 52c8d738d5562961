/*
 * Wraps a copy of a given region with a category, a font-data object and an owning SpriteAtlas,
 * and implements Reclaimable so that the ReclaimScheduler can hand it back to that atlas through
 * removeGlyph once it is unused and old enough.
 */
package blob.assets;

import blob.atlas.SpriteAtlas;
import blob.reclaim.Reclaimable;

public final class CachedRegion extends com.badlogic.gdx.graphics.g2d.c implements Reclaimable {
	public final Category category;
	/** Disposed together with this object. */
	private final com.badlogic.gdx.graphics.g2d.freetype.a fontData;
	/** Owner that is notified when this object is reclaimed. */
	private final SpriteAtlas owner;
	public long lastUsed;

	/**
	 * Starts at 1, so the creator counts as a user; isExpired only considers the object once
	 * addRef calls bring this to zero or below.
	 */
	private int refCount = 1;


	public CachedRegion(final com.badlogic.gdx.graphics.g2d.c region, final Category category,
						final com.badlogic.gdx.graphics.g2d.freetype.a fontData,
						final SpriteAtlas owner)
	{
		super(region.a, region.b, region.d);
		this.category = category;
		this.fontData = fontData;
		this.owner = owner;
		this.e = region.e;
	}

	@Override public final long lastUsedTime()
	{
		return this.lastUsed;
	}

	@Override public final int refCount()
	{
		return this.refCount;
	}

	@Override public final void addRef(final int change)
	{
		this.refCount += change;
	}

	@Override public final void reclaim()
	{
		this.owner.removeGlyph(this);
	}

	/**
	 * Runs the superclass's a_ first and then fontData's a_, so the font data goes with this
	 * object.
	 */
	@Override public final void a_()
	{
		super.a_();
		this.fontData.a_();
	}
}
