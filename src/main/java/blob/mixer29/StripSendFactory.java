/*
 * Creates one send slot per index for sends from a channel strip to a target channel, naming each
 * parameter and registering it with the strip's lookup. The target's group picks the name prefix
 * and which parameters exist. Group 5 uses one shared integer parameter. Every other group gets
 * mute, level, a tap point, and pan unless the group is 2.
 */
package blob.mixer29;

import blob.base2.BoolIntConverter;
import blob.base2.IntMatchBinding;
import blob.base2.NotBinding;
import blob.base2.StateSelector;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.sends.LevelSend;
import blob.sends.SendSlot;
import blob.sends.SendSlotFactory;
import blob.strip5.ChannelStrip;

public final class StripSendFactory extends SendSlotFactory<ChannelStrip>
{
	Model<Integer> subgroupParam;
	
	public StripSendFactory(ChannelStrip track, Channel t)
	{
		super(track, t);
	}
	public final SendSlot getSendAt(int index)
	{
		String prefix = factory.prefix + getPrefix();
        // A negative start counts downward. Start 8 with index 2 gives send 10, while start -3
        // with index 2 gives -5.
        int i = position.start < 0?
			position.start - index:
			position.start + index;
		LevelSend slot = new LevelSend(i);
		
		if(position.group == 5)
		{
			// The integer parameter is created on the first call and then reused, so every slot
			// from this factory binds the same model against its own index.
			if(subgroupParam == null)
			{
				subgroupParam = paramSource.forInt(prefix, -1);
				factory.lookup.addHandler(subgroupParam);
			}
			slot.setOn(new IntMatchBinding(subgroupParam, index, -1));
		}
		else
		{
			Model<Boolean> m = paramSource.forBoolean(prefix + index + ".mute", false);
			slot.setOn(new NotBinding(m));
			factory.lookup.addHandler(m);
			if(position.group != 2)
			{
				Model<Float> level2 = paramSource.forFloat(prefix + index + ".pan", 0, io.pan);
				slot.savedLevel = level2;
				factory.lookup.addHandler(level2);
			}
	
			Model<Float> level = paramSource.forFloat(prefix + index + ".value", 0, io.levelScale);    
			slot.setLevel(level);
			factory.lookup.addHandler(level);
			
			if(position.group == 7)
			{
				Model<Boolean> post = paramSource.forBoolean(prefix + index + ".postproc", false);
				factory.lookup.addHandler(post);
				slot.setTap(new BoolIntConverter(post, 1, 0, io.getScale("sndTapProc")));
			}
			else if(position.group == 2)
			{
				Model<Boolean> post = paramSource.forBoolean(prefix + index + ".post", true);
				factory.lookup.addHandler(post);
				slot.setTap(new BoolIntConverter(post, 1, 0, io.getScale("sndTap")));
			}
			else
			{
				// the tap point is selected from the combination of both toggles
				Model<Boolean> postproc_ = paramSource.forBoolean(prefix + index + ".post", false);
				factory.lookup.addHandler(postproc_);
				Model<Boolean> post = paramSource.forBoolean(prefix + index + ".postproc", false);
				factory.lookup.addHandler(post);
				// The rows map the pair (.post, .postproc) to a tap state: neither gives 0, only
				// .postproc gives 1, only .post gives 2, and both give 3.
				slot.setTap(new StateSelector(new Model[]{postproc_, post}, new StateSelector.StateRow[]
					{
						new StateSelector.StateRow(new boolean[] {false, false}, 0),
						new StateSelector.StateRow(new boolean[] {false, true}, 1),
						new StateSelector.StateRow(new boolean[] {true, false}, 2),
						new StateSelector.StateRow(new boolean[] {true, true}, 3)
					}, io.getScale("sndTapPrePost")));
			}
		}

		return slot;
	}
	private String getPrefix()
	{
		switch(position.group)
		{
			case 5: return "subgroup";
			case 7:
			return "mtx.";
			case 2:
			return "fx.";
			case 4:
			return "aux.";
			default: return null;
		}
	}
}
