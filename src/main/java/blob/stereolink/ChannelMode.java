/*
 * Links a track with a neighbouring channel through its integer mode: 0 unlinked, 128 link to the
 * next channel, 1 link to the previous channel. A change to the mode goes through dataChanged to
 * onModeChanged. That method finds the neighbour, sets the neighbour's mode to the complementary
 * value, and starts or stops a SurroundLinker. Linker and link-state work runs as tasks on the
 * session event bus. excludeItem returns true for a fixed set of parameters, and ModeConverter
 * shows the mode as a boolean toggle.
 */
package blob.stereolink;

import blob.adapter.DelegatingModel;
import blob.util.Supplier;
import blob.link4.BindingManager;
import blob.link4.SurroundLinker;
import blob.mixer37.MixerBase;
import blob.mixer13.BusRouter;
import blob.mixer13.ParamKeys;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.nodes2.Node2;
import blob.trackpanels.ValueBinding;
import blob.track.ItemFilter;
import blob.track.Track;
import blob.common.Pair;

public class ChannelMode extends ValueBinding implements DataListener, ItemFilter {

	/**
	 * Both of these fields are written only inside tasks offered to the session event bus.
	 */
	private SurroundLinker surroundLinker;
	private Track currentSlot;
	private final boolean monoMode;
	private final Supplier.Function2<ChannelMode, Track> stateLookup;

	public ChannelMode(Track track, MixerBase<?> mixer, boolean monoMode,
										 Supplier.Function2<ChannelMode, Track> stateFn) {
		super(track, mixer);
		this.monoMode = monoMode;
		this.stateLookup = stateFn;
	}

	@Override
	public final Pair<Track, Track> getNeighbors() {
		if (monoMode) {
			// In mono mode, a track is paired with the next one unless it has no next, in which
			// case it is paired with the previous one.
			Track next;
			if ((next = nextTrack()) == null) {

				// we are the last: pair with the previous one
				return new Pair<>(previousTrack(), track);
			}

			// we are the first: found the pair
			return new Pair<>(track, next);
		}

		// Outside mono mode, the pair comes from the bus router.
		return BusRouter.computeBusPair(track, mixer);
	}

	private void onModeChanged(Integer value, Object detached) {
		if (value == 1) {
			// Any current link is cleared first; currentSlot is set in a later task, so it points
			// at the previous channel once the clear has run.
			clearSlot();
			Track previous = findSlot(value);
			mixer.session.getEventBus().offerTask(() -> currentSlot = previous);
			// Setting the peer to 128 makes the peer's own listener start the linker toward this
			// channel.
			setIfDifferent(stateLookup.get(previous).mode, 128);
		} else if (value == 128) {
			Track peer = findSlot(value);
			selectSlot(peer);
			// The peer gets 1, so both sides agree; setIfDifferent keeps this from echoing back.
			setIfDifferent(stateLookup.get(peer).mode, 1);
		} else if (value == 0) {
			// we were deselected
			Track lastLinked = currentSlot;
			// currentSlot is read before clearSlot's task can set it to null.
			clearSlot();

			// also deselect the other one
			if (lastLinked != null) {
				ChannelMode proxy = stateLookup.get(lastLinked);
				// The peer's mode is written only when it is still nonzero, so when the peer's
				// listener runs this branch, the chain stops.
				if (proxy.mode.getValue() != 0) {
					proxy.mode.setValue(0, detached);
				}
			}
		}
	}

	/**
	 * Any running linker is stopped before a new one starts, so at most one linker exists per
	 * control.
	 */
	public final void selectSlot(Track trackToLink) {

		mixer.session.getEventBus().offerTask(() -> {

			currentSlot = trackToLink;
			setLinked(track, true, trackToLink);

			if (surroundLinker != null) {
				surroundLinker.stop();
			}

			surroundLinker = new SurroundLinker(mixer, track, trackToLink, new BindingManager(), this);
			surroundLinker.withSmooth();
			surroundLinker.withDirection(true, true);
			surroundLinker.start(true);
		});
	}

	/**
	 * Does nothing when no linker is running; otherwise it stops the linker, marks the pair
	 * unlinked and forgets the peer.
	 */
	private void clearSlot() {

		mixer.session.getEventBus().offerTask(() -> {

			if (surroundLinker == null) {
				return;
			}

			surroundLinker.stop();
			surroundLinker = null;
			setLinked(track, false, currentSlot);
			currentSlot = null;
		});
	}

	@Override
	public boolean excludeItem(String pa, Node2 ch) {
		int cat;
		// Returns true for categories 14, 16 and 10, for paths ending in the level or pan name,
		// and for the preamp inversion path; it returns false for everything else.
		if ((cat = ch.getEffectiveCategory()) != 14 && cat != 16 && cat != 10
						&& !pa.endsWith(ParamKeys.level.name)
						&& !pa.endsWith(ParamKeys.MeterParams.pan.name)
						&& !pa.equals("preamp." + ParamKeys.InputParams.inv.name)) {
			return false;
		}

		return true;
	}

	/**
	 * Skipping equal values avoids redundant writes between the two linked controls; it passes
	 * null as detached.
	 */
	private static void setIfDifferent(Model<Integer> param, int value) {
		if (param.getValue() != value) {
			param.setValue(value, null);
		}
	}

	/**
	 * Mode 1 gives the channel at route index minus one, and 128 gives the channel at route index
	 * plus one. Any other mode, or an index past either end, gives null; for example, index 0 with
	 * mode 1 gives null.
	 */
	private Track findSlot(int mode) {

		if (mode == 1) {
			int index;
			if ((index = track.route.index - 1) < 0) {
				return null;
			}

			return mixer.channels[index];
		} else if (mode == 128) {
			int index;
			if ((index = track.route.index + 1) >= mixer.channels.length) {
				return null;
			}

			return mixer.channels[index];
		}
		return null;
	}

	private Track previousTrack() {
		int index = track.route.index;
		return mixer.channels[index - 1];
	}

	private Track nextTrack() {
		int index;

		// Returns null when the route index equals the length of the input group.
		if ((index = track.route.index) == mixer.model.inputType.length) {
			return null;
		}

		return mixer.channels[index + 1];
	}

	@Override
	public void dataChanged(Object value, Object detached) {
		// Mode parameters deliver Integer values.
		onModeChanged((Integer) value, detached);
	}

	/**
	 * Any nonzero source value reads as true. True writes activeValue and false writes 0; with
	 * activeValue 128, a source of 1 also reads as true.
	 */
	static final class ModeConverter extends DelegatingModel {

		private final int activeValue;

		public ModeConverter(Model<Integer> source, int activeValue) {
			super(source);
			this.activeValue = activeValue;
		}

		private static Boolean toBoolean(Integer value) {
			return value != 0;
		}

		private Integer toInteger(Boolean value) {
			if (value) {
				return activeValue;
			}
			return 0;
		}

		@Override
		public final Object fromSource(Object value) {
			return toBoolean((Integer) value);
		}

		@Override
		public final Object toSource(Object value) {
			return toInteger((Boolean) value);
		}
	}
}
