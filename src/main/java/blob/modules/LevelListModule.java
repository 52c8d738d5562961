/*
 * Builds a channel strip's level list: an enable flag, off by default, and one gain-scaled float
 * per item slot, each bound to its own indexed path.
 */
package blob.modules;

import blob.channel11.ChannelStrip;
import blob.mixer13.AbstractModule;
import blob.equalizer4.ParamGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @see AbstractModule
 */
public final class LevelListModule extends AbstractModule<ParamGroup, ChannelStrip> {
	
	public LevelListModule(ChannelStrip stripIn) {
		super(stripIn);
	}
	
	public ParamGroup build() {
		ParamGroup f;
		(f = new ParamGroup(ParamGroup.DEFAULT_BANDS)).setEnabled(boolParam(factory.parameters.levelListPath(), false));
		List send = new ArrayList<>();
		// The count comes from f.items.length, as the ParamGroup constructor sized it.
		for (int i = 0; i < f.items.length; i++)
			send.add(floatParam(factory.parameters.levelListItemPath(i), io.eqGain));
		f.setItems(send);
		return f;
	}
}
