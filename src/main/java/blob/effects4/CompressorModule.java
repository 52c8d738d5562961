/*
 * Builds a three-band compressor's parameter tree over the first slot of the host's bank. reset()
 * first binds the shared controls directly on the module: on, soft link, global knee and the two
 * crossover frequencies. It then creates one child node per band (low, mid and high), each holding
 * the same five short keys bound to slot parameters whose names carry the band's prefix. All three
 * bands use identical piecewise scales, so a change to one band's ranges must be repeated in the
 * other two to keep them alike.
 */
package blob.effects4;

import blob.mixer34.DataModelNode;
import blob.nodes2.Node2;
import blob.params9.PiecewiseParam;
import blob.rack2.ModuleCategory;

public final class CompressorModule extends BaseEffect {

	@Override
	public final String getModuleName() {
		return "3 Band Comp";
	}

	@Override
	public final void	reset() {
		
		EffectHost.Slot slot = bank.getSlot(0);
		setParam("on", slot.getParam("on").	toggleBinding("On", 1));
		setParam("softLink", slot.getParam("softLink").toggleBinding("Soft Link", 1));
		setParam("globalKnee", slot.getParam("globalKnee").sliderBinding("Global Knee", 4f, 40f, 0.01f, false, " dB", 2, 0.5f));
	
		setParam("lowMidFreq", slot.getParam("lowMidFreq").sliderBinding("Lo-Mid Freq", 40f, 1000f, 500f, true, " Hz", 0, 0.5f));

		setParam("highMidFreq", slot.getParam("highMidFreq").sliderBinding("Hi-Mid Freq", 640f, 16000f, 500f, true, " Hz", 0, 0.5f));
		
		////////////////////////////////////////////
		
		DataModelNode bandL = new DataModelNode();
		// The properties object carries the key and display name that identify this band node
		// among the module's children; the mid and high blocks repeat the pattern with their own
		// values.
		Node2 lowInfo = bandL.getProperties();
		lowInfo.key = "low";
		lowInfo.name = "Low";

		// The threshold, ratio, attack and release scales are each piecewise over five
		// breakpoints, and the last two breakpoints are equal; the ratio breakpoints fall from 25
		// down to 1.
		bandL.setParam("t", slot.getParam("lowThreshold").floatBinding(	new PiecewiseParam(new float[] {-50f, -25, 0, 25f, 25f},	" dB", 2, "Threshold", 0.5f)));
		bandL.setParam("r", slot.getParam("lowRatio").floatBinding(		new PiecewiseParam(new float[] {25f, 10f, 3f, 1f, 1f},		"", 2, "Ratio", 0.5f)));
		bandL.setParam("a", slot.getParam("lowAttack").floatBinding(		new PiecewiseParam(new float[] {0.0002f, 0.0025f, 0.02f, 0.05f, 0.05f},		" s", 2, "Attack", 0.5f)));
		bandL.setParam("rel", slot.getParam("lowRelease").floatBinding(	new PiecewiseParam(new float[] {0.05f, 0.2f, 1f, 3f, 3f},		" s", 2, "Release", 0.5f)));
		// Make-up gain uses a plain slider rather than a piecewise scale, and it carries the same
		// "Gain" label in all three bands.
		bandL.setParam("g", slot.getParam("lowMakeUp").sliderBinding("Gain", 0f, 24f, 0.01f, false, " dB", 2, 0.5f));
		// Children are added in low, mid, high order, and that is the order they appear under the
		// module.
		addChild(bandL, false);

		////////////////////////////////////////////

		DataModelNode bandM = new DataModelNode();
		Node2 midInfo = bandM.getProperties();
		midInfo.key = "mid";
		midInfo.name = "Mid";

		bandM.setParam("t", slot.getParam("midThreshold").floatBinding(	new PiecewiseParam(new float[] {-50f, -25, 0, 25f, 25f},	" dB", 2, "Threshold", 0.5f)));
		bandM.setParam("r", slot.getParam("midRatio").floatBinding(		new PiecewiseParam(new float[] {25f, 10f, 3f, 1f, 1f},		"", 2, "Ratio", 0.5f)));
		bandM.setParam("a", slot.getParam("midAttack").floatBinding(		new PiecewiseParam(new float[] {0.0002f, 0.0025f, 0.02f, 0.05f, 0.05f},		" s", 2, "Attack", 0.5f)));
		bandM.setParam("rel", slot.getParam("midRelease").floatBinding(	new PiecewiseParam(new float[] {0.05f, 0.2f, 1f, 3f, 3f},		" s", 2, "Release", 0.5f)));
		bandM.setParam("g", slot.getParam("midMakeUp").sliderBinding("Gain", 0f, 24f, 0.01f, false, " dB", 2, 0.5f));
		addChild(bandM, false);
		
		////////////////////////////////////////////

		DataModelNode bandH = new DataModelNode();
		Node2 highInfo = bandH.getProperties();
		highInfo.key = "high";
		highInfo.name = "High";

		bandH.setParam("t", slot.getParam("highThreshold").floatBinding(new PiecewiseParam(new float[] {-50f, -25, 0, 25f, 25f},	" dB", 2, "Threshold", 0.5f)));
		bandH.setParam("r", slot.getParam("highRatio").floatBinding(		new PiecewiseParam(new float[] {25f, 10f, 3f, 1f, 1f},		"", 2, "Ratio", 0.5f)));
		bandH.setParam("a", slot.getParam("highAttack").floatBinding(	new PiecewiseParam(new float[] {0.0002f, 0.0025f, 0.02f, 0.05f, 0.05f},		" s", 2, "Attack", 0.5f)));
		bandH.setParam("rel", slot.getParam("highRelease").floatBinding(	new PiecewiseParam(new float[] {0.05f, 0.2f, 1f, 3f, 3f},		" s", 2, "Release", 0.5f)));
		bandH.setParam("g", slot.getParam("highMakeUp").sliderBinding("Gain", 0f, 24f, 0.01f, false, " dB", 2, 0.5f));
		addChild(bandH, false);
	}
	
	
	@Override
	public final ModuleCategory	getCategory() {
		return ModuleCategory.DYNAMICS;
	}
	

	protected CompressorModule(EffectHost host) {
		super(host);
	}
}
