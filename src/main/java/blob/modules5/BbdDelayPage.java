/*
 * Builds the parameter models for a BBD delay module from fixed slots of the bank and stores each
 * under a short key through setParam. The left and right delay times are wrapped in SwitchedValue
 * objects. Both take the Global toggle, with bank.level, as their primary switch. The right time
 * also takes the Link tap toggle, with the left time, as its secondary switch. Because of this,
 * left must be built before right.
 */
package blob.modules5;

import blob.choice.TextChoice;
import blob.rack4.Rack;
import blob.model3.Model;
import blob.fx4.ParamKeys;
import blob.rack2.ModuleCategory;
import blob.range.OffsetDbRange;
import blob.derived.SwitchedValue;

public final class BbdDelayPage extends ModulePage<Rack<?>> {
	public BbdDelayPage(Rack<?> bank) {
		super(bank);
	}

	@Override
	public final void reset() {
		// Keys bind to slot indexes out of order; for example, lowcut reads slot 5 and width reads
		// slot 3, so a slot can be remapped here without touching the keys.
		setParam("lc", bank.params[5].floatBinding(new DelayEffect.LowcutParam("Lowcut")));
		setParam("hi", bank.params[6].floatBinding(new DelayEffect.HighcutParam("Highcut")));
		setParam("w", bank.params[3].createFloat("Width"));
		// Kept in a local because it is reused below as the secondary switch for the right delay
		// time.
		Model linkTap = bank.params[4].toggleBinding("Link tap", 1);
		setParam("lt", linkTap);
		Model global = bank.params[16].toggleBinding("Global", 1);
		setParam(ParamKeys.globalTapKey, global);

		// Left time reads slot 0 and right time reads slot 1; each is wrapped rather than
		// registered directly, so the key points at the switched value.
		Model tl = bank.params[0].floatBinding(new DelayEffect.DelayTimeParam("L"));
		SwitchedValue left = new SwitchedValue<>(tl);
		left.setPrimary(global, bank.level);
		setParam("tl", left);

		Model tr = bank.params[1].floatBinding(new DelayEffect.DelayTimeParam("R"));
		SwitchedValue right = new SwitchedValue<>(tr);
		// Refers to the already-built left value, which is why the left block must run first.
		right.setSecondary(linkTap, left);
		right.setPrimary(global, bank.level);
		setParam("tr", right);
		
		setParam("bpm", bank.params[13].toggleBinding("BPM", 1));

		// One options array is shared by both rhythm bindings, so L and R offer the same choices.
		TextChoice[] rhythmOptions = DelayEffect.buildRhythmOptions();
		setParam("rL", bank.params[14].integerBinding(new OffsetDbRange("Rhythm L", rhythmOptions, 0)));
		setParam("rR", bank.params[15].integerBinding(new OffsetDbRange("Rhythm R", rhythmOptions, 0)));

		setParam("dist", bank.params[10].toggleBinding("Dist", 1));
		setParam("ld", bank.params[8].floatBinding(new DelayEffect.LowcutParam("Lo-Damp")));
		setParam("hd", bank.params[7].floatBinding(new DelayEffect.HighcutParam("Hi-Damp")));
		setParam("lvl", bank.params[2].sliderBinding("Level", 1, 0x1B, 0.5f, false, "", 0, 0.5f));
		// Three damper choices, each built with equal second and third arguments, shared by the lo
		// and hi damp bindings on slots 11 and 12.
		TextChoice[] damperOptions = {
			new TextChoice("Shelf 3dB", 0, 0),
			new TextChoice("Shelf 12dB", 1, 1),
			new TextChoice("Cut 12dB", 2, 2),
		};
		setParam("lds", bank.params[11].integerBinding(new OffsetDbRange("Lo Damp", damperOptions, 0)));
		setParam("hds", bank.params[12].integerBinding(new OffsetDbRange("Hi Damp", damperOptions, 0)));
	}

	@Override
	public final String getModuleName() {
		return "BBD Delay";
	}

	@Override
	public final ModuleCategory getCategory() {
		return ModuleCategory.DELAY;
	}
}
