/*
 * Maps control uids to assignment actions and applies each action to the control of that uid from
 * the host's registry. Subclasses fill pending in populate(). refresh() clears and rebuilds the
 * map, then assigns every entry. refreshKey() assigns one entry and populates only when the map is
 * empty, so an existing map is reused as it stands.
 */
package blob.surface;

import blob.builder.ControlBuilder;
import blob.control3.Control;
import blob.control3.ControlList;
import blob.device.MidiDevice2;
import blob.mixservice.ServiceContext;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ControlBinding {

	public interface Assignable
	{
		void assign(Control ctrl);
	}

	public abstract static class IndexedAssignable implements Assignable
	{
		protected final int index;

		public IndexedAssignable(int index)
		{this.index = index;}
	}

	public final String name;
	public final ControlBuilder config;
	public final ControlList registry;

	/**
	 * A LinkedHashMap keeps the insertion order of populate(), so refresh() assigns entries in
	 * that order.
	 */
	protected Map<String, Assignable> pending = new LinkedHashMap<>();

	public ControlBinding(MidiDevice2 context, ServiceContext executor)
	{
		this.name = context.deviceId;
		this.config = new ControlBuilder(executor);
		this.registry = context.host.controllers;
	}

	public void refresh()
	{
		pending.clear();

		populate();
		for(Map.Entry<String, Assignable> entry : pending.entrySet())
		{
			Control ctrl = registry.findByUid(entry.getKey());
			entry.getValue().assign(ctrl);
		}
	}

	public void refreshKey(String key)
	{
		if(pending.isEmpty()==true)
		{populate();}

		Assignable as;
		// A key that populate() did not add is ignored, and no control is looked up for it.
		if(null==(as = pending.get(key)))return;

		Control ctrl = registry.findByUid(key);
		as.assign(ctrl);
	}

	protected abstract void populate();
}
