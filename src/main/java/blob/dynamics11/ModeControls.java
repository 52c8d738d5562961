/*
 * Holds every compressor model a channel's dynamics section may need, serves them through the
 * CompressorParams getters, and replaces the Track's dynamics section when the mode changes. Apart
 * from modeBinding, no method here assigns a model field, so each getter returns whatever was
 * stored in it, or null if nothing was. applyMode reads modeSelect and installs a new section
 * object on the track, and that section reads its values back from this object; dataChanged
 * triggers it. The mode source given to configureIntSource is kept apart from modeSelect, and
 * ValueSyncListener binds to that source.
 */
package blob.dynamics11;

import blob.compressor4.CompressorParams;
import blob.compressor4.DetectionSection;
import blob.compressor4.DuckerSection;
import blob.compressor4.GainSection;
import blob.compressor4.LevelSection;
import blob.compressor4.LimitSection;
import blob.compressor4.OptoTronikSection;
import blob.compressor4.PeakSection;
import blob.compressor4.TransientSection;
import blob.timing3.BindingHelper;
import blob.track.Track;

import java.util.ArrayList;

public final class ModeControls extends blob.mixer34.DataModelNode
		implements blob.model3.DataListener, blob.ek.ConverterProvider, CompressorParams
{
	public final blob.prim.PointKind kind;
	blob.crossover.SlopeFilter slopeFilter;
	blob.model3.Model<Boolean> enabled;
	blob.model3.Model<Float> drive;
	blob.model3.Model<Float> ratio;
	blob.model3.Model<Float> threshold;
	blob.model3.Model<Float> gainValue;
	blob.model3.Model<Float> releaseTime;
	blob.model3.Model<Boolean> bypass;
	blob.mixer34.DataModelNode linked;
	blob.model3.Model<Float> attackTime;
	blob.model3.Model<Float> knee;
	blob.model3.Model<Integer> mode;
	blob.model3.Model<Boolean> solo;
	blob.model3.Model<Float> mixLevel;
	blob.model3.Model<Float> outputDrive;
	blob.model3.Model<Float> detector;
	blob.model3.Model<Float> lowerThreshold;
	blob.model3.Model<Boolean> sidechainOn;
	blob.model3.Model<Float> makeup;
	blob.model3.Model<Float> hold;

	blob.model3.Model<Boolean> autoMode;
	blob.model3.Model<Boolean> listen;
	blob.model3.Model<Boolean> sidechainListen;
	blob.model3.Model<Float> highFreq;
	blob.model3.Model<Float> lowFreq;
	blob.model3.Model<Float> sidechainGain;
	blob.model3.Model<Boolean> mute;
	blob.model3.Model<Float> attackA;
	blob.model3.Model<Float> releaseA;
	blob.model3.Model<Float> holdA;
	blob.model3.Model<Float> rangeA;

	/**
	 * getConverter offers "Bus" only when busGain is non-null, and "Comp Stortion" only when
	 * stortion is non-null.
	 */
	blob.model3.Model<Float> busGain;
	blob.model3.Model<Float> compLevel;
	blob.model3.Model<Float> stortion;
	blob.model3.Model<Float> outLevel;
	blob.model3.Model<Float> attackB;
	blob.model3.Model<Float> releaseB;
	blob.model3.Model<Integer> idxA;
	blob.model3.Model<Integer> idxB;
	blob.model3.Model<Integer> idxC;

	blob.binding3.GatedFloatProperty gatedEnable;
	blob.binding3.FloatProperty floatProperty;
	/**
	 * Must be set before applyMode picks mode 4 or 5, and before getMiGain, getMiGainLevel or
	 * getSidechainGain, because each of them looks up a scale by name on it.
	 */
	blob.ek.ChartScales scales;
	/**
	 * The track whose dynamics section applyMode replaces.
	 */
	final Track track;

	/** Set by CompressorFactory.build: the per-mode parameters, each registered under its key. */
	blob.binding3.FloatProperty enableProp;
	blob.model3.Model<Boolean> onParam;
	/**
	 * The side* fields form the shared compressor core: threshold, attack and release also serve
	 * the detector getters, and gain serves the mi and sidechain-gain getters.
	 */
	blob.model3.Model<Float> sideAttack;
	blob.model3.Model<Float> sideRelease;
	blob.model3.Model<Float> sideGain;
	blob.model3.Model<Float> sideThreshold;
	blob.model3.Model<Float> sideRatio;
	blob.model3.Model<Boolean> sideKnee;
	blob.mixer34.DataModelNode paramsNode;
	blob.crossover.SlopeFilter sidechainFilter;
	blob.base2.FloatIntConverter2 outAttackConv;
	blob.base2.FloatIntConverter2 outReleaseConv;
	blob.model3.Model<Boolean> oBurn;
	blob.model3.Model<Boolean> oTransient;
	blob.model3.Model<Float> dRange;
	blob.model3.Model<Float> dHold;
	blob.params7.IntegerParam lRatio;
	blob.model3.Model<Float> lAttack;
	blob.model3.Model<Float> lRelease;
	blob.model3.Model<Boolean> lMode;
	blob.model3.Model<Float> lInput;
	blob.model3.Model<Float> lOutput;
	blob.model3.Model<Boolean> lLink;
	blob.model3.Model<Boolean> miPeak;
	blob.model3.Model<Float> miThr;
	blob.model3.Model<Float> miRelease;
	blob.model3.Model<Boolean> optoLimit;
	blob.model3.Model<Float> optoEmphasis;
	blob.model3.Model<Float> optoPeak;
	blob.model3.Model<Float> optoGain;
	/** Only on devices with the "sbc" flag; null otherwise. */
	blob.model3.Model<Float> sslAttack;
	blob.model3.Model<Float> sslRelease;
	blob.model3.Model<Float> sslRatio;
	blob.model3.Model<Float> sslThreshold;
	/** Only on devices with the "cs" flag; null otherwise. */
	blob.model3.Model<Float> csInput;
	blob.model3.Model<Float> csAt;
	blob.model3.Model<Float> csRel;
	blob.model3.Model<Float> csOut;
	blob.params7.IntegerParam csRat;
	blob.params7.IntegerParam csDet;
	blob.params7.IntegerParam csDist;

	public blob.model3.Model<Integer> modeSelect;
	/**
	 * Set only through configureIntSource; getIntSource returns null until then.
	 */
	private blob.model3.Model<Integer> modeBinding;

	/**
	 * Only track and kind are set here; every model field starts out null.
	 */
	public ModeControls(Track track, blob.prim.PointKind kind)
	{
		super();
		this.track = track;
		this.kind = kind;
	}

	@Override
	public final blob.model3.Model<Integer> getIntSource()
	{
		return modeBinding;
	}

	@Override
	public final void configureIntSource(blob.model3.Model<Integer> model)
	{
		// Stored first, so any getIntSource call made by the interface default during this call
		// sees the new model.
		modeBinding = model;
		CompressorParams.super.configureIntSource(model);
	}

	@Override
	public final blob.scale.BaseScale getConverter()
	{
		// Built fresh on each call, so the choice list reflects busGain and stortion as they are
		// at that moment.
		final var selectors = new ArrayList<blob.choice.TextChoice>();
		selectors.add(new blob.choice.TextChoice("Manual Peak", 0, 0));
		selectors.add(new blob.choice.TextChoice("Manual RMS", 1, 1));
		selectors.add(new blob.choice.TextChoice("Opto", 6, 2));
		selectors.add(new blob.choice.TextChoice("16T", 4, 3));
		selectors.add(new blob.choice.TextChoice("16 VU", 5, 4));
		selectors.add(new blob.choice.TextChoice("Ducker", 7, 5));
		selectors.add(new blob.choice.TextChoice("Peak Limiter", 8, 6));
		selectors.add(new blob.choice.TextChoice("Mighty", 9, 7));
		selectors.add(new blob.choice.TextChoice("Opt Tronik", 10, 8));
		// Example: with busGain set and stortion null the scale holds ten choices, with "Bus" last
		// carrying 11 and 9; with both null it holds nine.
		if (this.busGain != null)
			selectors.add(new blob.choice.TextChoice("Bus", 11, 9));
		if (this.stortion != null)
			selectors.add(new blob.choice.TextChoice("Comp Stortion", 21, 10));
		return new blob.choice.ChoiceScale("Mode", selectors.toArray(new blob.choice.TextChoice[0]));
	}

	public final void applyMode()
	{
		// The case numbers match the second argument of the choices in getConverter, for example 7
		// for "Ducker" and 21 for "Comp Stortion"; 0, 1 and any number not listed fall to the
		// default.
		switch (BindingHelper.readInt(modeSelect))
		{
			case 6:
				// Each case replaces the track's dynamics with a new section that reads its models
				// from this object.
				track.setDynamics(new TransientSection(this));
				break;
			case 7:
				track.setDynamics(new DuckerSection(this));
				break;
			case 21:
				track.setDynamics(new DetectionSection(this));
				break;
			case 8:
				track.setDynamics(new LimitSection(this));
				break;
			case 10:
				track.setDynamics(new OptoTronikSection(this));
				break;
			case 5:
			case 4:
				// Example: "16 VU" carries 5 and falls through to case 4 along with "16T", so both
				// get sideGain viewed through the "gain16" scale.
				track.setDynamics(new GainSection(this, new blob.base2.DelegatingBinding.OverrideDescriptorBinding<>(sideGain, scales.getScale("gain16"))));
				break;
			case 9:
				track.setDynamics(new PeakSection(this));
				break;
			case 11:
				track.setDynamics(new LevelSection(this));
				break;
			default:
				// The manual modes, and any unlisted number, use sideGain directly with no scale
				// override.
				track.setDynamics(new GainSection(this, sideGain));
				break;
		}
	}

	@Override
	public final blob.binding3.FloatProperty getRouting()
	{
		// Routing is the enableProp field, not gatedEnable, which getInputMeter returns instead.
		return this.enableProp;
	}

	@Override
	public final blob.model3.Model<Boolean> getOn()
	{
		return this.onParam;
	}

	@Override
	public final blob.model3.Model<Float> getThreshold()
	{
		return this.sideThreshold;
	}

	@Override
	public final blob.model3.Model<Float> getAttack()
	{
		return this.sideAttack;
	}

	@Override
	public final blob.model3.Model<Float> getRelease()
	{
		return this.sideRelease;
	}

	@Override
	public final blob.model3.Model<Float> getRatio()
	{
		return this.sideRatio;
	}

	@Override
	public final blob.model3.Model<Boolean> getKnee()
	{
		return this.sideKnee;
	}

	@Override
	public final blob.mixer34.DataModelNode getParallelGroup()
	{
		return this.paramsNode;
	}

	@Override
	public final blob.binding3.GatedFloatProperty getInputMeter()
	{
		return this.gatedEnable;
	}

	@Override
	public final blob.mixer13.SourceChannel getPanel()
	{
		return this.sidechainFilter;
	}

	/**
	 * The ducker has no threshold, attack or release of its own: it shares the compressor's; only
	 * its range and hold are separate parameters.
	 */
	@Override
	public final blob.model3.Model<Float> getDetectorThreshold()
	{
		return this.sideThreshold;
	}

	@Override
	public final blob.model3.Model<Float> getDetectorAttack()
	{
		return this.sideAttack;
	}

	@Override
	public final blob.model3.Model<Float> getDetectorHold()
	{
		return this.dHold;
	}

	@Override
	public final blob.model3.Model<Float> getDetectorRelease()
	{
		return this.sideRelease;
	}

	@Override
	public final blob.model3.Model<Float> getDetectorRange()
	{
		return this.dRange;
	}

	@Override
	public final blob.model3.Model<Integer> getLevelRatio()
	{
		// The level section's values are the l-prefixed fields; only the ratio is an integer
		// model.
		return this.lRatio;
	}

	@Override
	public final blob.model3.Model<Boolean> getLevelMode()
	{
		return this.lMode;
	}

	@Override
	public final blob.model3.Model<Float> getLevelAttack()
	{
		return this.lAttack;
	}

	@Override
	public final blob.model3.Model<Float> getLevelRelease()
	{
		return this.lRelease;
	}

	@Override
	public final blob.model3.Model<Float> getLevelInput()
	{
		return this.lInput;
	}

	@Override
	public final blob.model3.Model<Float> getLevelOutput()
	{
		return this.lOutput;
	}

	@Override
	public final blob.model3.Model<Boolean> getLink()
	{
		return this.lLink;
	}

	@Override
	public final blob.model3.Model<Float> getOpticalAttack()
	{
		// Attack and recovery are served by the two FloatIntConverter2 fields, which this return
		// type requires to be float models.
		return this.outAttackConv;
	}

	@Override
	public final blob.model3.Model<Float> getOpticalRecovery()
	{
		return this.outReleaseConv;
	}

	/**
	 * The compressor gain on the "mOut" scale, freshly wrapped on each call.
	 */
	@Override
	public final blob.model3.Model<Float> getMiGain()
	{
		// Two calls give two different wrapper objects over the same sideGain, so comparing them
		// by identity fails.
		return new blob.base2.DelegatingBinding.OverrideDescriptorBinding<>(sideGain, scales.getScale("mOut"));
	}

	@Override
	public final blob.model3.Model<Boolean> getOpticalTransient()
	{
		return this.oTransient;
	}

	@Override
	public final blob.model3.Model<Boolean> getOpticalBurn()
	{
		return this.oBurn;
	}

	@Override
	public final blob.model3.Model<Boolean> getMiPeak()
	{
		return this.miPeak;
	}

	@Override
	public final blob.model3.Model<Float> getMiThreshold()
	{
		return this.miThr;
	}

	@Override
	public final blob.model3.Model<Float> getMiRelease()
	{
		return this.miRelease;
	}

	/**
	 * Same as getMiGain: the compressor gain on the "mOut" scale, freshly wrapped on each call.
	 */
	@Override
	public final blob.model3.Model<Float> getMiGainLevel()
	{
		return new blob.base2.DelegatingBinding.OverrideDescriptorBinding<>(sideGain, scales.getScale("mOut"));
	}

	@Override
	public final blob.model3.Model<Float> getOptoEmphasis()
	{
		return this.optoEmphasis;
	}

	@Override
	public final blob.model3.Model<Boolean> getOptoLimit()
	{
		return this.optoLimit;
	}

	@Override
	public final blob.model3.Model<Float> getOptoPeakReduction()
	{
		return this.optoPeak;
	}

	@Override
	public final blob.model3.Model<Float> getOptoGain()
	{
		return this.optoGain;
	}

	/**
	 * The "sbc" parameters; null on devices without that flag.
	 */
	@Override
	public final blob.model3.Model<Float> getSidechainAttack()
	{
		return this.sslAttack;
	}

	@Override
	public final blob.model3.Model<Float> getSidechainRelease()
	{
		return this.sslRelease;
	}

	@Override
	public final blob.model3.Model<Float> getSidechainThreshold()
	{
		return this.sslThreshold;
	}

	@Override
	public final blob.base2.DelegatingBinding.OverrideDescriptorBinding getSidechainGain()
	{
		// Like getMiGain, this wraps sideGain afresh, here on the "sGain" scale, so every one of
		// these gain views edits that one shared model.
		return new blob.base2.DelegatingBinding.OverrideDescriptorBinding<>(sideGain, scales.getScale("sGain"));
	}

	@Override
	public final blob.model3.Model<Float> getSidechainRatio()
	{
		return this.sslRatio;
	}

	/**
	 * The "cs" parameters; null on devices without that flag.
	 */
	@Override
	public final blob.model3.Model<Float> getCsAttack()
	{
		return this.csAt;
	}

	@Override
	public final blob.model3.Model<Float> getCsRelease()
	{
		return this.csRel;
	}

	@Override
	public final blob.model3.Model<Float> getCsInput()
	{
		return this.csInput;
	}

	@Override
	public final blob.model3.Model<Float> getCsOutput()
	{
		return this.csOut;
	}

	@Override
	public final blob.model3.Model<Integer> getCsRatio()
	{
		// csRat, csDet and csDist are integer params, unlike the float cs values.
		return this.csRat;
	}

	@Override
	public final blob.model3.Model<Integer> getCsDetector()
	{
		return this.csDet;
	}

	@Override
	public final blob.model3.Model<Integer> getCsDist()
	{
		return this.csDist;
	}

	@Override
	public final void dataChanged(Object model, Object value)
	{
		final var mode = (Integer) model;
		// applyMode re-reads modeSelect itself, so the arguments passed in do not decide which
		// section is installed.
		applyMode();
	}
}
