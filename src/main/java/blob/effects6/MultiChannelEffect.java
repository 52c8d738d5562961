package blob.effects6;

import blob.model3.Model;
import blob.channel8.AbstractChannel;
import blob.equalizer4.BandUtil;
import blob.equalizer4.ParamGroup;
import blob.fx4.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListNode;
import blob.xair.scale.GainScale;
import blob.rack2.ModuleCategory;
import blob.rack2.Propagator;

import java.util.ArrayList;
import java.util.List;

/**
 * A multi‑channel effect: a set of parallel {@link ChannelState} wrappers,
 * each containing 32 parameter models. The channel count and the display
 * name are given at construction; propagating a channel resets each of its
 * bands in turn.
 */
public final class MultiChannelEffect extends BaseEffect {

	private final String channelName;
	private final ChannelState[] channelStates;

	public MultiChannelEffect(final AbstractChannel ch, final int channels, final String name) {
		super(ch);
		this.channelName = name;
		// The array is filled only by reset, so its entries stay null until reset has run.
		this.channelStates = new ChannelState[channels];
	}

	@Override
	public String getTag() {
		return "xm32_fx_27";
	}

	/**
	 * One 32‑band channel wrapper.
	 */
	static final class ChannelState extends ParamGroup implements Propagator {
		/**
		 * Each channel state starts with the default group name; reset renames it afterwards.
		 */
		ChannelState() { super(ParamGroup.DEFAULT_BANDS); }

		/**
		 * Fills this channel with the 32 band models found at {@code ch.eqBands[base..base+31]}.
		 */
		void configure(final AbstractChannel ch, final int base) {
			// One GainScale instance is shared by all 32 band models of this channel.
			final GainScale gain = new GainScale();
			final List<Model<Float>> bands = new ArrayList<>();
			// The loop binds exactly 32 consecutive bands, so ch.eqBands must reach at least base
			// + 31.
			for (int i = 0; i < 32; ++i) {
				final Model band = ch.eqBands[base + i].floatBinding(gain);
				bands.add(band);
			}
			setLevels(bands);
		}
	}

	@Override
	public void reset() {
		final DataModelNode list = new ListNode(Propagator.class);
		for (int i = 0; i < channelStates.length; ++i) {
			final ChannelState ch = new ChannelState();
			// Only index 0 is named A; every later channel is named B, so with three or more
			// channels the names repeat.
			ch.getProperties().name = i == 0 ? "A" : "B";
			// Shifting by 5 multiplies by 32; for example, channel 1 starts at band 32 and covers
			// bands 32 to 63.
			ch.configure(bank, i << 5);
			channelStates[i] = ch;
			list.addChild(ch, false);
		}
		addNode(list, ParamKeys.pageKey);
	}

	@Override
	public String getModuleName() {
		return channelName;
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.EQ;
	}

	@Override
	public boolean hasSubSlots() {
		return true;
	}

	/**
	 * Resets every band of the given channel, pausing 5 ms between bands.
	 */
	@Override
	public void propagateSlot(final int index, final Object parent) {
		// channelStates[index] must have been filled by reset, or this loop fails on null.
		for (final Model band : channelStates[index].getLevels()) {
			BandUtil.resetToDefault(band);
			// An interrupt during the pause stops the loop and leaves the thread's interrupt flag
			// set.
			try { Thread.sleep(5); } catch (InterruptedException e) { Thread.currentThread().interrupt(); return; }
		}
	}
}
