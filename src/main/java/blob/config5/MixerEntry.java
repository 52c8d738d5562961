/*
 * Describes one remembered console: its id, name, host, mix access values, a free-form connection
 * JSON object and an optional tm tag, each stored under its FieldInfo label.
 */
package blob.config5;

import blob.slots2.Selection;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public final class MixerEntry
{
	@FieldInfo(label="consoleId")
	public int consoleId;
	@FieldInfo(label="name")
	public String name;
	@FieldInfo(label="hostname")
	public String hostname;
	
	@FieldInfo(label="search")
	public boolean searchable;
	@FieldInfo(label="fav")
	public boolean favourite;
	
	@FieldInfo(label="mixAccess")
	public List<Integer> mixAccess = new ArrayList<>();
	@FieldInfo(label="connection")
	public blob.devson.JsonObject connection = new JsonObject();

	@FieldInfo(label = "tm")
	public String tmTag = null;

	/**
	 * A null tmTag means no tag.
	 */
	public boolean hasTmTag()
	{
		return tmTag != null;
	}

	public Selection toAccessor()
	{
		return new Selection(this);
	}
}
