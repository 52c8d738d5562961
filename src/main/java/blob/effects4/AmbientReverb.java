/*
 * Binds one reverb effect's controls to the parameters of the first slot in the host's bank, and
 * reports the effect's display name and reverb category. reset() recreates every binding under a
 * module key. That key does not always match the slot parameter name: for example, "lfCut" maps to
 * "lFCut" and "diff" maps to "diffusion".
 */
package blob.effects4;

import blob.adapter.DependentModel;
import blob.model3.Model;
import blob.params9.LogRangeParam;
import blob.rack2.ModuleCategory;

public final class AmbientReverb extends BaseEffect {

	@Override
	public final String 			getModuleName() {
		return "Ambient Reverb";	
	}
	
	@Override
	public final void	reset() {
		
		EffectHost.Slot slot = bank.getSlot(0);
		setParam("pDly", slot.getParam("preDelay").sliderBinding("Pre Delay",0,200,1,false," ms",0,0.5f));
		setParam("lfCut", slot.getParam("lFCut").sliderBinding("Lo-Cut",10f,500,1,false," Hz",0,0.5f));
		
		// Size is held in a local because the decay binding below uses the same model twice: once
		// inside its log range scale and once as the model the dependent wrapper watches.
		Model<Float>	size = slot.getParam("size").sliderBinding("Size", 1f,100f,1f,false," %",0,0.5f);
		setParam("size", size);
		// decay range follows the size parameter
		setParam("decay", new DependentModel<>(slot.getParam("decay").floatBinding(new LogRangeParam(size, 200f, 400f, 6900f, " ms", "Decay")), size));
		
		setParam("hfCut", slot.getParam("hFCut").sliderBinding("Hi-Cut",200f,20000f,500f,true," Hz",0,1f));
		setParam("hfDamp", slot.getParam("hFDamp").sliderBinding("HF Damp",1f,10f,1f,false," Hz",0,1f));
		setParam("diff", slot.getParam("diffusion").sliderBinding("Diffusion",0f,100f,1f,false," %",0,0.5f));
		setParam("modulation", slot.getParam("modulation").sliderBinding("Modulation",0f,100f,1f,false," %",0,0.5f));
		setParam("mix", slot.getParam("mix").sliderBinding("Mix",0f,100f,1f,false," %",0,1f));
		setParam("on", slot.getParam("on").toggleBinding("On", 1));
	}
	
	
	@Override
	public final ModuleCategory	getCategory() {
		return ModuleCategory.REVERB;
	}
	

	protected AmbientReverb(EffectHost host) {
		super(host);
	}
}
