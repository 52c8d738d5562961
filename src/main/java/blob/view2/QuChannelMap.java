package blob.view2;

import blob.layout3.MixerBase;
import blob.mapping2.ChannelFilter;
import blob.mapping2.ChannelMap;
import blob.mixer31.AbstractMixer;

import java.util.ArrayList;
import java.util.List;

/**
 * Which sections each channel type of the FX-routing (Qu) console has, by channel number: 0 mono
 * inputs, 1 stereo inputs, 2 FX sends, 3 FX returns, 4 mixes, 5 groups, 6 main, 7 matrices, 8
 * DCAs. The feature ids are the constants below; the secondary level ("4/14/n") goes by block: the
 * stereo mixes, the main, the stereo groups and matrices, the blocks the data dump fills it on.
 */
public final class QuChannelMap extends ChannelMap {
	public static final int GATE = 0, PEQ = 1, GEQ = 2, COMPRESSOR = 3, INPUT_DELAY = 4,
			OUTPUT_DELAY = 5, INSERT = 6, SOURCE = 7, LINK = 8, GROUPS = 9, MIX_MODE = 10,
			BUS_CONFIG = 11, DCA_KEYS = 12, MAIN_ASSIGN = 13, SECONDARY = 14;

	public QuChannelMap(AbstractMixer mixer) {
		final List<ChannelFilter> filters = new ArrayList<>();
		filters.add(new ChannelFilter(GATE, 0, 0, 1));
		filters.add(new ChannelFilter(PEQ, 0, 0, 1, 3, 4, 5, 6, 7));
		filters.add(new ChannelFilter(GEQ, 0, 2, 4, 6, 7));
		filters.add(new ChannelFilter(COMPRESSOR, 0, 0, 1, 4, 5, 6, 7));
		filters.add(new ChannelFilter(INPUT_DELAY, 0, 0, 1));
		filters.add(new ChannelFilter(OUTPUT_DELAY, 0, 4, 5, 6, 7));
		filters.add(new ChannelFilter(INSERT, 0, 0, 1, 4, 6));
		filters.add(new ChannelFilter(SOURCE, 0, 0, 1));
		filters.add(new ChannelFilter(LINK, 0, 0));
		filters.add(new ChannelFilter(GROUPS, 0, 0, 1, 2, 3, 4, 5, 6, 7));
		filters.add(new ChannelFilter(MIX_MODE, 0, 5));
		filters.add(new ChannelFilter(BUS_CONFIG, 0, 4, 5));
		filters.add(new ChannelFilter(DCA_KEYS, 0, 8));
		filters.add(new ChannelFilter(MAIN_ASSIGN, 0, 0, 1, 3, 5));
		final MixerBase model = (MixerBase) mixer;
		filters.add(new ChannelFilter(SECONDARY, 0, model.stMix, model.mainType, model.stGroup, model.stMatrix));
		fill(filters, mixer);
	}
}
