/*
 * Configures a 128-input console model on top of AvantisConfig: the constructor resizes several
 * channel blocks, optionally links mixType with groupType and auxes, then applies a fixed set of
 * console settings. The overrides report fixed sizes (128 inputs, 64 buses, 64 from buildBusMap,
 * 10 effects), a table of send slot layouts and the description string.
 */
package blob.config;

import blob.fj.AvantisConfig;
import blob.layout3.ChannelLayout.SizedPort;
import blob.mixer18.ConsoleSettings;
import blob.device10.PartBase;

public final class ChannelConfig extends AvantisConfig {
	public ChannelConfig(PartBase acts) {
		super(false, acts);

		inputLevel.length = 1;

		inputType.length = 128;
		mains.length = 16;
		faders.length = 24;

		// The gTg setting defaults to false; only when it is true does mixType get linked twice,
		// pairing groupType with mixType and then mixType with auxes.
		if (acts.getSettings().getBoolean("gTg",false)) {
			mixType.link(groupType, mixType);
			mixType.link(mixType, auxes);
		}

		applyDefaults();
	}

	@Override
	public final void applyDefaults() {
		
		ConsoleSettings preSettings = new ConsoleSettings();
		preSettings.mixGain = 2;
		preSettings.sendGain = 2;
		preSettings.mixFader = 8;
		preSettings.sendFader = 2;
		preSettings.mixMute = 4;
		preSettings.mixCount = 3;
		preSettings.preFader = 1;
		preSettings.sendMute = 3;
		
		preSettings.mixMatrixAssign = 2;
		preSettings.sendMatrixAssign = 2;

		applySettings(preSettings);
	}

	@Override
	public final int inputCount() {
		return 128;
	}

	@Override
	public final int busCount() {
		return 64; 
	}

	@Override
	public final int fxCount() {
		return 10;  
	}

	@Override
	public final int buildBusMap() {
		return 64;
	}

	@Override
	public final SizedPort[]sendSlots() {
		// The second argument is not the array position: "LCR+" carries 6 and sits before "5.1",
		// which carries 5.
		return new SizedPort[] { 
		new SizedPort("None", 0, 0),
		new SizedPort("LR", 1, 2),
		new SizedPort("LR+MSum", 2, 4), 
		new SizedPort("LR+M", 3, 4),
		new SizedPort("LCR", 4, 4), 
		new SizedPort("LCR+", 6, 4),
		new SizedPort("5.1", 5, 6)
		};
	}

	@Override
	public final String describe() {
		return "dlive";
	}

	public static final String[]channelLabels = new String[] { "A", "B", "C", "D", };

}
