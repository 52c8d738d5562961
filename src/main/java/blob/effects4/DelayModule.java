/*
 * Binds a stereo delay's controls to the first slot of the host's bank: tempo with its sync
 * toggles, then separate time, pan and feedback for each side, then mix and gain. The on switch is
 * registered last.
 */
package blob.effects4;

import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class DelayModule extends BaseEffect {
	
	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DELAY;
	}
	
	@Override
	public final void	reset() {

		EffectHost.Slot slot = bank.getSlot(0);

		// Tempo alone uses sliderBindingFull, which takes one extra trailing argument beyond the
		// plain slider bindings.
		setParam("tempo", slot.getParam("tempo").sliderBindingFull("Tempo", 30f, 360f, 0.5f, false, " BPM", 1, 0.3f, 3));
		setParam("bpmSync", slot.getParam("timeBpmSync").toggleBinding("BPM sync", 1));
		setParam("globalBPM", slot.getParam("useGlobalTapTempo").toggleBinding("Global tap", 1));

		setParam("tl", slot.getParam("timeL").sliderBinding("Time L",81.9f,1638f,500f,true," ms",0,0.3f));
		setParam("tr", slot.getParam("timeR").sliderBinding("Time R",81.9f,1638f,500f,true," ms",0,0.3f));
		setParam("panL", slot.getParam("panL").sliderBinding("Pan L",-100f,100f,1f,false,"",0,0.5f));
		setParam("panR", slot.getParam("panR").sliderBinding("Pan R",-100f,100f,1f,false,"",0,0.5f));
		setParam("feedbackL", slot.getParam("feedbackL").sliderBinding("Feedback L",-105f,105f,1f,false,"",0,0.5f));
		setParam("feedbackR", slot.getParam("feedbackR").sliderBinding("Feedback R",-105f,105f,1f,false,"",0,0.5f));
		setParam("mix", slot.getParam("mix").sliderBinding("Mix",0f,100f,1f,false," %",0,1f));
		setParam("gain", slot.getParam("gain").sliderBinding("Gain",-20f,20f,1f,false," dB",0,0.5f));
		
		// The module's shared on key is bound to the slot parameter named "active" and labelled
		// I/O, so a lookup by ParamKeys.on reaches that parameter rather than one named "on".
		Model<Boolean> active = slot.getParam("active").toggleBinding("I/O", 1);	
		setParam(ParamKeys.on, active);
	}
	
	@Override
	public final String 			getModuleName() {
		return "Midas Delay";
	}
	
	protected DelayModule(EffectHost host) {
		super(host);
	}
}
