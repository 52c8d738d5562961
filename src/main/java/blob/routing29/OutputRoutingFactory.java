/*
 * Builds OutputRouting objects: create constructs the routing and then fills its output list and
 * its target list, so callers receive a populated instance. Output entries get ids from a running
 * counter that jumps to fixed bases. Targets are endpoints, each backed by an integer parameter
 * made from the device's settings keys. Some of the counts come from the model layout.
 */
package blob.routing29;

import blob.mixer13.ChannelBase;
import blob.routing17.Endpoint;
import blob.routing17.Item;
import blob.routing17.Track;
import blob.routing17.TrackList;
import blob.scale.BaseScale;
import blob.vj.DynamicsEffect;
import blob.cllayout.ModelLayout;

public final class OutputRoutingFactory extends ChannelBase<OutputRouting, DynamicsEffect>
{
	public OutputRoutingFactory(DynamicsEffect context)
	{
		super(context);
	}

	public final OutputRouting create()
	{
		OutputRouting o = new OutputRouting(this.context);
		this.addOutputOptions(o.outputs);
		this.addInputOptions(o.inputs);
		return o;
	}

	private void addInputOptions(TrackList<Endpoint> inputs)
	{
		{
			Track dante = new Track("Dante", 0);
			for (int k = 0; k < 32; k++)
			{
				// One endpoint per Dante channel, labelled with its 1-based number.
				dante.children.add(new Endpoint(this.intParam(this.context.settings.sizeKeyFor(k), 0, (BaseScale) null), null, String.valueOf(k + 1)));
			}
			inputs.add(dante);
		}

		{
			Track slots = new Track("Slot Out", 2);
			for (int s = 0; s < ((ModelLayout) this.context.model).gap; s++)
			{
				for (int k = 0; k < 16; k++)
				{
					// Labels read slot.channel, both 1-based; for example, s = 1 and k = 0 give
					// "2.1".
					slots.children.add(new Endpoint(this.intParam(this.context.settings.frameKeyFor(k, s), 0, (BaseScale) null), null, (s + 1) + "." + (k + 1)));
				}
			}
			inputs.add(slots);
		}

		{
			Track local = new Track("Local", 1);
			for (int k = 0; k < ((ModelLayout) this.context.model).bottomMargin; k++)
			{
				local.children.add(new Endpoint(this.intParam(this.context.settings.colorKeyFor(k), 0, (BaseScale) null), null, String.valueOf(k + 1)));
			}
			local.children.add(new Endpoint(this.intParam(this.context.settings.shadowKeyFor(0), 0, (BaseScale) null), null, "L"));
			local.children.add(new Endpoint(this.intParam(this.context.settings.shadowKeyFor(1), 0, (BaseScale) null), null, "R"));
			inputs.add(local);
		}
	}

	private void addOutputOptions(TrackList<Item> o)
	{
		// Ids run as follows: 0 for None, 1..64 for Dante, then Local from 65 until the ninth
		// input jumps to 193.
		int id = 0;
		Track none = new Track("None", 0);
		{
			Item noneItem = new Item(id++, "None");
			noneItem.leaf = true;
			none.children.add(noneItem);
		}
		o.add(none);

		Track dante = new Track("Dante", 1);
		o.add(dante);
		for (int k = 0; k < 64; k++)
		{
			dante.children.add(new Item(id++, String.valueOf(k + 1)));
		}

		Track local = new Track("Local", 2);
		o.add(local);
		for (int k = 0; k < ((ModelLayout) this.context.model).topMargin; k++)
		{
			// Inputs past the eighth continue in a separate id range
			if (k == 8)
			{
				// With topMargin 10, inputs 1..8 get ids 65..72 and inputs 9..10 get 193 and 194.
				id = 193;
			}
			local.children.add(new Item(id++, "In " + (k + 1)));
		}

		Track usb = new Track("USB", 3);
		o.add(usb);
		usb.children.add(new Item(73, "USB L"));
		usb.children.add(new Item(74, "USB R"));
		// Slots start at 75 and each takes 16 consecutive ids; for example, slot 1 gets 75..90 and
		// slot 2 gets 91..106.
		id = 75;

		for (int s = 0; s < ((ModelLayout) this.context.model).gap; s++)
		{
			Track slot = new Track("Slot " + (s + 1), s + 4);
			o.add(slot);
			for (int k = 0; k < 16; k++)
			{
				slot.children.add(new Item(id++, String.valueOf(k + 1)));
			}
		}

		// The FX L/R pairs take 123..138 and the premium pairs continue at 139..154, with L before
		// R in each pair.
		id = 123;

		Track fx = new Track("FX", 8);
		o.add(fx);
		for (int k = 0; k < 8; k++)
		{
			String fxName = "FX" + (k + 1);
			fx.children.add(new Item(id++, fxName + " L"));
			fx.children.add(new Item(id++, fxName + " R"));
		}

		Track premium = new Track("Premium FX", 9);
		o.add(premium);
		for (int k = 0; k < 8; k++)
		{
			String fxName = "PR" + (k + 1);
			premium.children.add(new Item(id++, fxName + " L"));
			premium.children.add(new Item(id++, fxName + " R"));
		}
	}
}
