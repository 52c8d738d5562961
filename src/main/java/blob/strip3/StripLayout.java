/*
 * Base of the channel strip layouts. It holds the ordered item list and the autoLayout flag, and
 * leaves the fader, channel button and slider settings to subclasses. The constructor resets to
 * the default eleven-item layout, so every new layout, delegating ones included, starts with those
 * items. buildMenuItems exposes autoLayout as a menu setting, and moveItem reorders items by id.
 */
package blob.strip3;

import blob.settings3.Setting;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.pref.BooleanPref;
import blob.settings.KnobSettings;
import blob.ui.ClickListener;
import blob.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class StripLayout
{
	public abstract FaderActions getFader();
	
	public abstract LabelCodes getChBtn();
	
	public abstract KnobSettings getSlider();
	
	@FieldInfo(label="items")
	public final List<StripItem> items = new ArrayList<>();
	@FieldInfo(label="autoResizeHiddenItems")
	@Deprecated
	public boolean autoResizeHiddenItems = false;
	@FieldInfo(label="autoLayout")
	public boolean autoLayout = true;
	
	public StripLayout()
	{
		resetDefaults();
	}
	
	public final List<Setting<?>> buildMenuItems(JsonObject root, final ClickListener menuClickListener)
	{
		List<Setting<?>> out = new ArrayList<>();
		final BooleanPref autoLayoutPref = new BooleanPref("autoLayout", root)
		{
			@Override
			public final void setValue(Boolean value, Object origin)
			{
				super.setValue(value, origin);
				// The pref keeps its own value in root. This copies it into the field, and the
				// listener is called on every set, whether or not the value changed.
				if (autoLayout != value)
				{
					autoLayout = value;
				}
				menuClickListener.onClick(0);
			}
		};
		out.add(new Setting<>("Auto layout").setTag("chsAutoLayout.help").withConverter(autoLayoutPref));
		return out;
	}

	public final void moveItem(String src, String dst)
	 {
		int fromIndex = -1, toIndex = -1;
		// Scans the whole list without stopping, so with repeated ids the last match wins. If
		// either id is absent, nothing moves.
		for (int i = 0; i < items.size(); i++)
		 {
			 StripItem item = items.get(i);
			 if (item.id.equals(src))
				 fromIndex = i;
			 if (item.id.equals(dst))
				 toIndex = i;
		}
		if (fromIndex != -1 && toIndex != -1)
			CollectionUtils.moveItem(items, fromIndex, toIndex);
	}

	public final void resetDefaults()
	{
		// Default layout
		items.clear();
		autoLayout = true;
		autoResizeHiddenItems = false;

		items.add(new StripItem("inSrc"));

		// The gain item starts read-only, with its own knob click, long-click and double-click
		// codes in extra.
		StripItem gain = new StripItem("gain");
        gain.extra.putBoolean("ro", true);
		gain.extra.putInt("knobClick", 1);
        gain.extra.putInt("knobLongClick", 1);
        gain.extra.putInt("knobDoubleClick", 0);
        items.add(gain);

        items.add(new StripItem("info"));
        items.add(new StripItem("gateDiag"));
        items.add(new StripItem("peq"));
        items.add(new StripItem("dynDiag"));
        items.add(new StripItem("chBtn"));
        items.add(new StripItem("mute"));
        items.add(new StripItem("solo"));
        items.add(new StripItem("pan"));
        items.add(new StripItem("fader"));
	}
}
