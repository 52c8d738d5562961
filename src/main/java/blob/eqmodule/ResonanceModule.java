/*
 * Delay control of type 31 whose float setting selects "Off" or one channel of the mixer, and is
 * registered as a handler with the node's controller.
 */
package blob.eqmodule;

import blob.device4.CfgPathResolver;
import blob.latency.DelayControl;
import blob.mixer14.Channel;
import blob.model3.Model;
import blob.node.BaseNode;
import blob.routing17.Item;
import blob.track.Track;

import java.util.List;

/**
 * Delay control (type 31) whose setting selects "Off" or one of the mixer's channels.
 */
public final class ResonanceModule extends DelayControl {
	public ResonanceModule(BaseNode $o) {
		super($o, 31);
		
		CfgPathResolver doc = $o.initDocument();
		Model c = $o.adapterFactory.forFloat(doc.cfgPathNext4(), 0, Item.toSource(sampleCurve($o)));
		$o.getController().addHandler(c);
		
		setDelaySetting(c);
	}
	
	/**
	 * Builds the choice list: "Off" with id 0 comes first, then each channel of a group 0, 1, 3,
	 * 4, 5 or 6 block, in allChannels order, gets the block's base id plus its index in the block;
	 * for example, the third channel of a group 1 block gets 5002.
	 */
	private static blob.routing17.Track sampleCurve(BaseNode $o) {
		blob.routing17.Track core = new blob.routing17.Track<>("", 0);
		core.children.add(new Item(0, "Off"));
		
		List<Channel> db = $o.model.allChannels();
		for (int i=0; i<db.size(); i++) {
			Channel chain = db.get(i);
			// Base id per channel type; other types are not offered
			int uid;
			switch (chain.group) {
				case 0: { uid = 4000; } break;
				case 1: { uid = 5000; } break;
				case 5: { uid = 12000; } break;
				case 3: { uid = 7000; } break;
				case 6: { uid = 10000; } break;
				case 4: { uid = 13000; } break;
				default: continue;
			}
			
			for (int j=0; j<chain.length; j++) {
				Track t = $o.channels[chain.start + j];
				Item ref = Item.create(uid + j, t);
				core.children.add(ref);
			}
		}
		
		return core;
	}
}
