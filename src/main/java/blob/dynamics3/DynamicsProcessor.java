/*
 * Fills the inherited scalesByName map with the type choices and the ratio16T, ratio16VU, gain16,
 * scLc, scHc and pPathLvl scales. It also supplies factory methods for the Q, ratio, attack,
 * release and gain scales. Each entry is stored under a string key, so a later put with the same
 * key replaces the earlier scale.
 */
package blob.dynamics3;

import blob.ek.RatioAxis;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.mixer37.MixerBase;
import blob.equalizer4.FilterFactory;
import blob.range.FreqRange;
import blob.range.GainRange;
import blob.range.ScaleMap;
import blob.scale.BaseScale;

public abstract class DynamicsProcessor extends ScaleMap {

	public DynamicsProcessor(MixerBase<?> mixer) {
		super(mixer);

		// Called from the constructor, so an override runs before any subclass constructor body
		// and cannot rely on subclass fields being set.
		registerTypeParams();

		scalesByName.put("ratio16T", new RatioTable16T());
		scalesByName.put("ratio16VU", new RatioTable16VU());
		scalesByName.put("gain16", new GainParam());

		// Lowcut and highcut come from overridable hooks, so a subclass can swap them without
		// changing this constructor.
		scalesByName.put("scLc", createLowcut());
		scalesByName.put("scHc", createHighcut());
		scalesByName.put("pPathLvl", new LevelParam());
	}

	protected FreqRange createLowcut() {
		return new LowcutParam();
	}
	
	protected FreqRange createHighcut() {
		return new HighcutParam();
	}

	protected void registerTypeParams() {
		scalesByName.put("pB1Type", new ChoiceScale("Type", new TextChoice[] {
		    FilterFactory.createFilter(3, 4),
		    FilterFactory.createFilter(4, 1),
		    FilterFactory.createFilter(0, 0)}));

		scalesByName.put("pB4Type", new ChoiceScale("Type", new TextChoice[] {
		    FilterFactory.createFilter(2, 3),
		    FilterFactory.createFilter(5, 2),
		    FilterFactory.createFilter(0, 0)}));

		scalesByName.put("preampLc", new ChoiceScale("Type", new TextChoice[] {
			    FilterFactory.createFilter(24, 0),
			    FilterFactory.createFilter(25, 1),
			    FilterFactory.createFilter(26, 2),
			    FilterFactory.createFilter(21, 3)}));

	}

	@Override
	public BaseScale createQScale() {
		return new LinearScale();
	}

	@Override
	public RatioAxis createRatioAxis() {
		return new RatioTable();
	}

	@Override
	public blob.scale.BaseScale createAttackScale() {
		return new AttackTime();
	}

	@Override
	public BaseScale createReleaseScale() {
		return new ReleaseTime();
	}

	@Override
	public BaseScale createGainScale() {
		return new GainRange();
	}

	@Override
	public BaseScale createRatioScale() {
		// Delegates to createRatioAxis, so overriding that one method changes both the ratio axis
		// and the ratio scale.
		return createRatioAxis();
	}
}
