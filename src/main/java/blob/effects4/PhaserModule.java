/*
 * Binds a phaser's controls to the first slot of the host's bank. The order is: an on switch, two
 * rate and manual pairs, high and low EQ, three choice lists for mode, sweep and stages, then
 * depth, feedback, spin, mix and gain. Several module keys differ from the slot names, such as
 * "m", "s" and "st" for the choices and "mix" for the slot's "blend".
 */
package blob.effects4;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class PhaserModule extends BaseEffect {

	@Override
	public final String 			getModuleName() {
		return "Phaser";	
	}
	
	@Override
	public final void	reset() {
		
		EffectHost.Slot slot = bank.getSlot(0);
		setParam(ParamKeys.on, slot.getParam("on").toggleBinding("On", 1));
		
		setParam("rate1", slot.getParam("rate1").sliderBinding("Rate 1",0.01f, 40f,400f,true," Hz",0,0.5f));
		setParam("manual1", slot.getParam("manual1").sliderBinding("Manual 1",500f, 24000f,400f,true," Hz",0,0.5f));
		
		// The second rate and manual pair repeats the first pair's arguments exactly.
		setParam("rate2", slot.getParam("rate2").sliderBinding("Rate 2",0.01f, 40f,400f,true," Hz",0,0.5f));
		setParam("manual2", slot.getParam("manual2").sliderBinding("Manual 2",500f, 24000f,400f,true," Hz",0,0.5f));
		
		setParam("hiEq", slot.getParam("hiEq").sliderBinding("Hi Eq",-12f, 12f,1f,false," dB",0,0.5f));
		setParam("loEq", slot.getParam("loEq").sliderBinding("Lo Eq",-12f, 12f,1f,false," dB",0,0.5f));
		
		// Each choice carries its position twice, running from 0 to 4, so the numbers follow list
		// order.
		ChoiceScale mode = new ChoiceScale("Mode", new TextChoice[] {
				new TextChoice("Single", 0, 0),
				new TextChoice("Dual Series", 1, 1),
				new TextChoice("Dual Parallel", 2, 2),
				new TextChoice("Linked Series", 3, 3),
				new TextChoice("Linked Parallel", 4, 4)});		
		Model<Integer> modeParam = slot.getParam("mode").integerBinding(mode);
		setParam("m", modeParam);

		ChoiceScale sweep = new ChoiceScale("Sweep", new TextChoice[] {new TextChoice("Log", 0, 0),	new TextChoice("Lin", 1, 1), new TextChoice("Exp", 2, 2),
				new TextChoice("LFO+ENV", 3, 3), new TextChoice("LFO-ENV", 4, 4)});
		Model<Integer> sweepParam = slot.getParam("sweep").integerBinding(sweep);
		setParam("s", sweepParam);
		
		// Stage labels run from 2 to 6 while their numbers run from 0 to 4, so each number is the
		// stage count minus two; the "6" entry carries 4.
		ChoiceScale stage = new ChoiceScale("Stages", new TextChoice[] {new TextChoice("2", 0, 0), new TextChoice("3", 1, 1), new TextChoice("4", 2, 2),
				new TextChoice("5", 3, 3), new TextChoice("6", 4, 4)});
		Model<Integer> stagesParam = slot.getParam("stages").integerBinding(stage);
		setParam("st", stagesParam);
		
		setParam("depth", slot.getParam("depth").sliderBinding("Depth",0f, 100f,1f,false," %",0,0.5f));
		setParam("feedback", slot.getParam("feedback").sliderBinding("Feedback",-100f, 100f,1f,false," %",0,0.5f));
		setParam("spin", slot.getParam("spin").sliderBinding("Spin",0f, 100f,1f,false," %",0,0.5f));
		setParam("mix", slot.getParam("blend").sliderBinding("Mix",0f, 100f,1f,false," %",0,1f));

		setParam("gain", slot.getParam("gain").sliderBinding("Gain",-12f, 12f,1f,false," dB",0,0.5f));		
	}
	
	
	@Override
	public final ModuleCategory	getCategory() {
		return ModuleCategory.MODULATION;
	}
	

	protected PhaserModule(EffectHost host) {
		super(host);
	}
}
