/*
 * Backs a mixer's delay chooser. The setters register the track-enabled and delay-setting models
 * as parameters, and selectChannel picks the delay choice whose source track has a given route
 * index. The constructor starts every entry of values at -100 and samples the meters' frequency
 * scale into levels at the same count.
 */
package blob.latency;

import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.mixer37.PrefKeys;
import blob.ek.ChartScales;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.adapter2.DataAdapter;
import blob.routing17.RouteItem;
import blob.scale.BaseScale;
import blob.track.Track;

import java.util.Arrays;

public abstract class DelayControl extends DataModelNode {

	public Model<Boolean> trackEnabled;
	public Model<Integer> delaySetting;
	public Model<Boolean> enabled = DataAdapter.of(true);
	public Model<Float> gain;
	
	public final float[] levels;
	
	public Model<float[]> values;
	
	/**
	 * values must be assigned before createLevels runs, because sampleCurve takes its length from
	 * values.
	 */
	public DelayControl(MixerBase<?> mixerModule, int steps) {
		float[] temp = new float[steps];
		values = DataAdapter.of(temp);
		Arrays.fill(temp, -100.0f);
		levels = createLevels(mixerModule.meters);
	}
	
	public final void setTrackEnabled(Model<Boolean> val) {
		trackEnabled = val;
		setParam(PrefKeys.POST, trackEnabled).setPayload(false);
	}

	public final void setDelaySetting(Model<Integer> val) {
		delaySetting = val;
		setParam(ParamKeys.SourceParams.src, delaySetting).setPayload(false);
	}
	
	/**
	 * Needs setDelaySetting first. Each choice is cast to RouteItem, and the first one whose
	 * source track has this route index is set; no match changes nothing.
	 */
	public final void selectChannel(int index) {
		for (TextChoice c: delaySetting.getInfo().getChoices()) {
			Track ch = ((RouteItem)c).node.source;
			if (ch == null) continue;
			if (ch.route.index != index) continue;
			delaySetting.setValue(c.choiceValue, this);
			return;
		}
	}
	
	protected float[] createLevels(ChartScales scalePreference) {
		return sampleCurve(scalePreference.freqScale);
	}

	/**
	 * Fractions step by 1/n from 0, so 1.0 is never sampled: n = 4 gives 0, 0.25, 0.5 and 0.75.
	 */
	public final float[] sampleCurve(BaseScale scale) {
		float[] arr = new float[values.getValue().length]; 
		float v = 0;
		float dv = 1.0f / arr.length;
	
		for (int i = 0; i < arr.length; i++) {
			arr[i] = scale.fractionToRaw(v);
			v += dv;
		}
		return arr;
	}

	public static Holder<String>[] createDelayOptions() 
	{
		return new Holder[] {
				Holder.of("None", 1),
				Holder.of("100 ms", 2),
				Holder.of("200 ms", 4),
				Holder.of("500 ms", 10),
				Holder.of("1 sec", 20),
				Holder.of("1.5 sec", 30),
				Holder.of("2 sec", 40)};}

}
