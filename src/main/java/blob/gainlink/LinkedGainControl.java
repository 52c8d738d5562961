package blob.gainlink;

import blob.common.Pair;
import blob.link3.AbstractSendToggle;
import blob.link4.SurroundLinker;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.table2.ResourceChannelBuilder;
import blob.track.Track;

/**
 * Stereo link switch of one strip of a delay-line mixer. The switch is the strip's link value,
 * whose id is the resolver's offset for map id 4, which the strip builder gives this toggle for.
 * The node hands both halves of a pair the pair's tracks and the linker they share. The left half
 * runs that linker while its switch is on, once the toggle has been made active.
 */
public final class LinkedGainControl extends AbstractSendToggle implements DataListener {

	private final MixerBase<?> mixer;
	private Track left;
	private Track right;
	private boolean leftHalf;
	private SurroundLinker linker;
	private boolean active;

	/**
	 * The builder's resolver must point at the strip being built, as it does while the strip's
	 * output is built.
	 */
	public LinkedGainControl(final ResourceChannelBuilder strip) {
		mixer = strip.channelSet;
		final Model<Boolean> link = strip.channelSet.adapterFactory.forBoolean(String.valueOf(strip.resourceSet.typeOffset4()), false);
		strip.lookup.addHandler(link);
		setEnabled(link);
		link.addListener(this);
	}

	/**
	 * Sets the pair this strip belongs to and the linker both halves share; leftHalf is true for
	 * the left track of the pair, the one that runs the linker.
	 */
	public final void linkStereo(final Track left, final Track right, final boolean leftHalf, final SurroundLinker linker) {
		this.left = left;
		this.right = right;
		this.leftHalf = leftHalf;
		this.linker = linker;
	}

	/**
	 * Switch changes are only applied once this is active; becoming active applies the current
	 * switch value.
	 */
	@Override
	public final void setActive(final boolean active) {
		this.active = active;
		if (active) {
			apply(enabled.getValue());
		}
	}

	@Override
	public final Pair<Track, Track> createSendTargets() {
		return new Pair<>(left, right);
	}

	@Override
	public final void dataChanged(final Object value, final Object payload) {
		apply((Boolean) value);
	}

	private void apply(final Boolean linked) {
		// The right half and a strip that was never paired leave the linker alone.
		if (!active || !leftHalf || linker == null) {
			return;
		}
		final SurroundLinker pairLinker = linker;
		mixer.session.getEventBus().execute(() -> {
			if (Boolean.TRUE.equals(linked)) {
				pairLinker.start(true);
			} else {
				pairLinker.stop();
			}
		});
	}
}
