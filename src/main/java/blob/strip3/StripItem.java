/*
 * One row of a channel strip: an id, two sizes, a fill flag and an extra JsonObject of per-item
 * options, plus a visible flag that has no FieldInfo label.
 */
package blob.strip3;

import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;

public final class StripItem
{
	@FieldInfo(label="id")
	public String id;
	@FieldInfo(label="height")
	public float height;
	@FieldInfo(label="heightP")
	public float heightPercent;
	@FieldInfo(label="disableFill")
	public boolean disableFill;
	@FieldInfo(label="extra")
	public blob.devson.JsonObject extra = new JsonObject();
	public boolean visible;
	
	public StripItem()
	{
	
	}
	
	public StripItem(String id1)
	{
		id = id1;
	}
	
	public StripItem(StripItem copy)
	{
		id = copy.id;
		height = copy.height;
		heightPercent = copy.heightPercent;
		disableFill = copy.disableFill;
		visible = copy.visible;
		// The extra object is shared with the source item, not copied.
		extra = copy.extra;
	}
	
	/**
	 * Visible only when visible is set and disableFill is not.
	 */
	public boolean isVisible()
	{
		return !disableFill && visible;
	}
}
