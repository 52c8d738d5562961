/*
 * Builds the talkback model tree: a list node keyed "ch" holding channels A and B, plus the
 * section-wide enable and source flags stored as params on this node. Each TalkChannel binds its
 * level, auto-dim, latch and destination bitmap under its own path and expands the bitmap into one
 * flag per send from getSends. When recallMode is 1, both levels also register a ParamHelper,
 * whose parsed text items arrive in itemParsed as numbered keys.
 */
package blob.mixer26;

import blob.base2.BitFlagBinding;
import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.mixer13.ParamKeys;
import blob.mixer33.ChannelBank;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.mixerapp.BaseMixerApp;
import blob.paths.EventRouter;
import blob.itemparse.ItemListener;
import blob.handlers.ParamHelper;
import blob.nodes2.Node2;
import blob.controls3.MixerControl;

import java.util.ArrayList;
import java.util.List;

public final class TalkSection extends DataModelNode implements ItemListener, ChannelBank
{
	public Model<Boolean> enabled, sourceExt;
	public final TalkChannel chanA, chanB;
	
	public TalkSection(BaseMixerApp mixerBase, EventRouter dispatcher, int recallMode)
	{
		super();
		
		DataModelNode chList = new ListModel();
		chList.getProperties().key = "ch";
		this.chanA = new TalkChannel(mixerBase, dispatcher, recallMode, "/config/talk", "/A");
		this.chanA.getProperties().name = "A";
		chList.addChild(chanA, false);
		this.chanB = new TalkChannel(mixerBase, dispatcher, recallMode, "/config/talk", "/B");
		this.chanB.getProperties().name = "B";
		chList.addChild(chanB, false);
		this.addChild(chList, false);
		
		this.enabled = mixerBase.adapterFactory.forBoolean("/config/talk/enable", true);
		dispatcher.dispatch(enabled, recallMode);
		this.setParam(ParamKeys.on, enabled);
		this.sourceExt = mixerBase.adapterFactory.forBoolean("/config/talk/source", true);
		dispatcher.dispatch(sourceExt, recallMode);
		this.setParam("extMic", sourceExt);
		// Only recall mode 1 registers a text parser for this path; other modes get the model
		// dispatches alone.
		if (recallMode == 1)
		{
			dispatcher.addHandler(new ParamHelper("/config/talk", this));
		}
	}
	
	@Override
	public final Strip[] getStrips()
	{
		return new Strip[] { chanA, chanB };
	}
	
	@Override
	public final void itemParsed(int key, String arg)
	{
		switch (key)
		{
		case 1:
			enabled.setValue(ParamHelper.parseBoolean(arg), null);
			break;
		case 2:
			// This is an exact, case-sensitive match: only "EXT" sets true, so "ext" or any other
			// source name yields false.
			sourceExt.setValue("EXT".equals(arg), null);
			break;
		default:
			break;
		}
	}
	
	public static final class TalkChannel extends DataModelNode implements ItemListener, Strip
	{
		public final Model<Boolean> enabled;
		private final Model<Integer> destMap;
		private final Model<Float> level;
		private final Model<Boolean> dim, latch;
		private final MixerBase<?> owner;
		
		public TalkChannel(BaseMixerApp mixerBase, EventRouter dispatcher, int recallMode, String basePath, String key)
		{
			super();
			// Must be assigned before getSends is called further down, because getSends reads
			// owner's channel blocks.
			this.owner = mixerBase;
			// With the arguments TalkSection passes, "/config/talk" + "/A" gives "/config/talk/A".
			// The status path below uses key alone, giving "/-stat/talk/A".
			basePath += key;
			enabled = mixerBase.adapterFactory.forBoolean("/-stat/talk" + key, false);
			dispatcher.addHandler(enabled);
			setParam(ParamKeys.on, enabled);
			
			DataModelNode group = new DataModelNode();
			Node2 groupProperties = group.getProperties();
			groupProperties.key = "lvl";
			groupProperties.name = "Level";
			level = mixerBase.adapterFactory.forFloat(basePath + "/level", 0f, mixerBase.meters.levelScale);
			dispatcher.dispatch(level, recallMode);
			group.setParam(ParamKeys.level, level);
			dim = mixerBase.adapterFactory.forBoolean(basePath + "/dim", false);
			dispatcher.dispatch(dim, recallMode);
			group.setParam("aDim", dim).name = "Auto Dim";
			latch = mixerBase.adapterFactory.forBoolean(basePath + "/latch", true);
			dispatcher.dispatch(latch, recallMode);
			group.setParam("latch", latch);
			this.addChild(group, false);
			
			destMap = mixerBase.adapterFactory.forInt(basePath + "/destmap", 0);
			dispatcher.dispatch(destMap, recallMode);
			DataModelNode destList = new ListModel();
			destList.getProperties().key = "dest";
			// Send order fixes bit order: the i-th send from getSends owns bit i. For example, the
			// fourth send uses mask 1 << 3 = 8.
			int destCount = getSends().size();
			for (int i = 0; i < destCount; i++)
			{
				// one flag per send target in the destination bitmap
				destList.setParam("", new BitFlagBinding(destMap, 1 << i));
			}
			this.addChild(destList, false);
			if (recallMode == 1)
			{
				dispatcher.addHandler(new ParamHelper(basePath, this));
			}
		}
		
		@Override
		public final MaxFloatProperty getOutput()
		{
			return null;
		}
		
		@Override
		public final List<MixerControl> getSends()
		{
			// Adds the mix-type block first, then the main-type block, building a new list on each
			// call. This order defines the destMap bit positions.
			List<MixerControl> mrbc = new ArrayList<>();
			mrbc.addAll(owner.channelsInBlock(owner.model.mixType));
			mrbc.addAll(owner.channelsInBlock(owner.model.mainType));
			return mrbc;
		}
		
		@Override
		public final void itemParsed(int key, String arg)
		{
			switch (key)
			{
			case 1:
				// The parsed level value is converted to the model's position units through its
				// scale before it is stored.
				level.setValue(level.getInfo().valueToPosition(ParamHelper.parseLevel(arg)), null);
				break;
			case 2:
				dim.setValue(ParamHelper.parseBoolean(arg), null);
				break;
			case 3:
				latch.setValue(ParamHelper.parseBoolean(arg), null);
				break;
			case 4:
				destMap.setValue(ParamHelper.parseInt(arg), null);
				break;
			default:
				break;
			}
		}
	}
}
