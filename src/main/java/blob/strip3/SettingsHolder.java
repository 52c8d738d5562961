/*
 * Named strip layout with a uuid. Its fader, slider and channel button settings are read through
 * to the given default layout, while its items list is its own.
 */
package blob.strip3;

import blob.devson.annotation.FieldInfo;

public final class SettingsHolder
{
	@FieldInfo(label="name")
	public String name;
	@FieldInfo(label="uuid")
	public String uuid;
	@FieldInfo(label="settings")
	public final StripLayout settings;
	
	public SettingsHolder(DefaultStripLayout def)
	{
		settings = new DelegatingStripLayout(def);
	}
	
	public void replaceItems(DefaultStripLayout src) // Replace all items from default to holder
	{
		StripLayout dst = settings;
		dst.items.clear();
		// Each copy shares its extra JsonObject with the source item, so editing extras through
		// either one changes both.
		for (StripItem item : src.items)
		{
			dst.items.add(new StripItem(item));
		}
	}
}
