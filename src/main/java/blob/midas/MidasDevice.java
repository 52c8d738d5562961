/*
 * Defines a console model whose channel groups get fixed sizes and routes, plus an extra pop group
 * that the overrides add to the channel list and to the total width. The constructor sets every
 * group length before it calls reindex(). The model returns MixerPalette as its layout and 20.0 as
 * its default level.
 */
package blob.midas;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.palette2.MixerPalette;

import java.util.ArrayList;
import java.util.List;

public final class MidasDevice extends AbstractMixer {

	public Channel popGroup;

	public MidasDevice() {
		this.popGroup = new Channel("PopGrp", "POP", 101, 8);
		this.inputType.length = 144;
		this.mixType.length = 96;
		this.matrixType.length = 24;
		this.mainType.length = 3;
		this.dcaType.length = 24;
		this.popGroup.length = 24;
		this.inputType.addRoute(this.mixType);
		this.inputType.addRoute(this.matrixType);
		this.mixType.addRoute(this.mixType);
		this.mixType.addRoute(this.matrixType);
		this.mainType.addRoute(this.matrixType);
		// Runs last, so it sees the final group lengths and routes set above.
		reindex();
	}

	@Override
	public final List<Channel> allChannels() {
		final List<Channel> out;

		(out = new ArrayList<Channel>()).add(this.inputType);
		out.add(this.mixType);
		out.add(this.matrixType);
		out.add(this.mainType);
		out.add(this.dcaType);
		// The pop group is listed last, after the DCAs.
		out.add(this.popGroup);
		return out;
	}

	@Override
	public final int totalWidth() {
		return super.totalWidth() + this.popGroup.length;
	}

	@Override
	public final float defaultLevel() {
		return 20.0f;
	}

	@Override
	public final ConsoleSpec createLayout() {
		return new MixerPalette();
	}

	@Override
	public final String describe() {
		return "midas-hd";
	}
}
