/*
 * Mirrors the active state of one console soft key, chosen by index from the SoftKeys service,
 * through a bound boolean control. onStart looks up the key and binds to its active model. onStop
 * drops the key, so the label falls back to a numbered name. The "sfk" key links the menu from
 * createResults to the saved index.
 */
package blob.channel3;

import blob.binding4.BooleanControl;
import blob.controls2.SoftKeys;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixer33.PatchSource;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.settings3.ItemList;

public final class SoftKeyControl extends DelegatingControl
{
	private PatchSource.PatchEntry softKey;
	public int keyIndex;

	public SoftKeyControl(ServiceContext context)
	{
		super("softKeys", context);
	}

	@Override
	public void onUpdate()
	{
		this.keyIndex += 1;
	}

	@Override
	public String getDefaultLabel()
	{
		// With no resolved key, as before onStart or after onStop, the label is 1-based: index 2
		// shows "Soft Key 3".
		if (this.softKey == null) return "Soft Key "+ (1+this.keyIndex);
		return this.softKey.getName().getValue();
	}

	@Override
	public void onStart()
	{
		SoftKeys keys = this.context.getConsole().locator.get(SoftKeys.class);
		// When the service is missing or the index is out of range, nothing is bound and
		// super.onStart is not called.
		if (keys == null) { return; }
		if (this.keyIndex < 0 || this.keyIndex >= keys.keys.length)
		{ return; }
		this.softKey = keys.keys[this.keyIndex];
		Model<Boolean> keyState = this.softKey.isActive();
		BooleanControl on = new BooleanControl(this);
		on.bind(keyState);
		this.valueState = on;
		super.onStart();
	}

	@Override
	public void onStop()
	{
		this.softKey = null;
		super.onStop();
	}

	@Override
	public final ItemList<MenuNode> createResults()
	{
		ItemList<MenuNode> root = super.createResults();
		MenuNode subItems = MenuNode.create("Soft Key");
		subItems.key ="sfk";

		SoftKeys keys = this.context.getConsole().locator.get(SoftKeys.class);
		// Without the service, the soft key menu is left out of the results.
		if (keys == null) { return root; }
		for (int i = 0; i < keys.keys.length; i++)
		{
			MenuNode key = MenuNode.create(keys.keys[i].label.getValue());
			key.value = i;
			key.counter = 1;
			subItems.add(key);
		}
		root.add(subItems);

		return root;
	}

	@Override
	public void writeConfig(JsonObject out)
	{
		out.putInt("sfk", this.keyIndex);
	}

	@Override
	public void readConfig(JsonObject in, boolean isNew)
	{
		// A missing "sfk" entry keeps the current index instead of resetting it.
		this.keyIndex = in.getInt("sfk", this.keyIndex);
	}
}
