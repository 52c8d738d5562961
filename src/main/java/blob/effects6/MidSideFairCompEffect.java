/*
 * Builds a mid/side compressor from two FairComp modules named M and S, held in a list node that
 * reset attaches to this effect under the page key. Each module is named and reset before it is
 * added to the list.
 */
package blob.effects6;

import blob.channel8.AbstractChannel;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.rack2.Module;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

public final class MidSideFairCompEffect extends BaseEffect {
	
	public MidSideFairCompEffect(final AbstractChannel channel){
		super(channel);
	}
	
	@Override
	public void reset() {
		
		// A new list is made on each reset, typed by Propagator.class.
		final DataModelNode list = new ListNode<>(Propagator.class);
		
		Module m = new FairComp(channel,  0, 0, true); m.getProperties().name = "M"; m.reset(); list.addChild(m, false);
			   // S is built with 7, 1, false, while M uses 0, 0, true.
			   m = new FairComp(channel,  7, 1, false); m.getProperties().name = "S"; m.reset(); list.addChild(m, false);
		
		addNode(list, ParamKeys.pageKey);
			   
	}
	
	
	@Override
	public String getModuleName() {
		return "M/S Fair Comp";
	}
	
	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.DYNAMICS;
	}
	
	@Override
	public String getTag() {
		return "wing_fx_fair_sm";
	}
	
}
