package blob.scales;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.dynamics.DynamicsProcessor;
import blob.mixer37.MixerBase;

/**
 * The scales of the plugin processor's channels: the same gain, dynamics, EQ and filter scales as
 * {@link DynamicsProcessor} gives the GLD, whose channel builders this family shares.
 */
public final class ChannelChartScales extends DynamicsProcessor {

	public ChannelChartScales(MixerBase<?> mixer) {
		super(mixer);
		// The compressor model (selectors2.DynamicModelSelector): the manual types of the tele group
		// (0, 1), then the auto types of the opto group (2 on), as range.CompressorParams' "compMode".
		scalesByName.put("dynModel", new ChoiceScale("Model", new TextChoice[]{
			new TextChoice("Manual Peak", 0, 0), new TextChoice("Manual RMS", 1, 1),
			new TextChoice("Auto Opto", 2, 2), new TextChoice("Auto Punch", 3, 3)}));
		// The input limiter / de-esser (chain4.LimiterChain, DeEsserChain): its threshold on the
		// compressor's threshold axis (the compressor graph draws it as its level band), the mode
		// 0 limiter or 1 de-esser (DeEsserChain's ToggleListener), the de-esser's threshold on the
		// same axis and its frequency on the EQ's.
		scalesByName.put("limitThr", compThreshold);
		scalesByName.put("limM", new ChoiceScale("Mode", new TextChoice[]{
			new TextChoice("Limiter", 0, 0), new TextChoice("De-Esser", 1, 1)}));
		scalesByName.put("desR", compThreshold);
		scalesByName.put("desF", freqScale);
	}
}
