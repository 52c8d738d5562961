package blob.mixer12;

import blob.ek.ChartScales;
import blob.controls3.ChannelBase;
import blob.mixer37.MixerBase;
import blob.mixer14.Channel;
import blob.model4.ScaledValue;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.track.Track;

public final class TrackController extends SendGroup {
	private final ProcessorChain							controlNode;
	private final ChartScales							channelSource;
	public Channel currentRef;
	private final ChannelTrack track;

	public TrackController(ChartScales source, ChannelTrack track) {
		this.channelSource = source;
		this.track=track;
		this.sends = new SendSlot[0];
		this.controlNode = new ProcessorChain(source.levelScale);
		this.setFader(controlNode.primary);
	}

	/**
	 * Applies the exclude-zero-level mode to the controls and sends
	 */
	public final void setState(int contextRef) {
		// Mode 2 enables the primary control; any non-zero mode inverts send levels.
		controlNode.primary.setEnabled(contextRef == 2);
		for (SendSlot t : sends) {
			ScaledValue base = ((ScaledValue) t.level);
			base.setInverted(contextRef != 0);
		}
	}

	/**
	 * Binds the controls of a referenced track. The sends are created from the first track with a main mix.
	 * Returns whether the track's sends were bound to the sends.
	 */
	public final boolean apply(Track output, int mixId, int contextRef, MixerBase<?> root) {
		// Controls of the track for the selected mix, -1 when none is selected
		ChannelBase nodes = root.getSlotLink(output, mixId == -99 ? -1 : mixId);

		controlNode.bindControls(nodes.level, nodes.enabled);
		setOn(controlNode.secondary);

		if (mixId != -99) {
			// When a mix is selected, sends are not built; state is saved at once if this is the
			// first bound control.
			if (controlNode.primary.size() == 1) saveState(this.track,root);
			return false;
		}

		boolean bound = false;
		if (output.hasMainMix()) {
			Channel ref = root.model.channelAt(output.route.index);

			// The first track with a main mix decides how many sends there are and their indices;
			// later ones only bind.
			if (currentRef == null) {
				currentRef = ref;
				SendSlot[] sentAt = new SendSlot[output.mainMix.sends.length];
				for (int i = 0; i < sentAt.length; i++) {
					ChannelNode newSend = new ChannelNode(output.mainMix.sends[i].sendIndex, channelSource);
					ScaledValue mod = ((ScaledValue) newSend.level);
					mod.setInverted(contextRef != 0);
					sentAt[i] = newSend;
				}
				this.sends = sentAt;
			}

			// Follow the track's sends when its routes match
			if (ref.sameRoutes(currentRef.routes)) {
				SendSlot[] src = output.mainMix.sends;
				SendSlot[] local = sends;

				// The source must have at least as many sends as local, or this indexing throws.
				for (int i = 0; i < local.length; i++) {
					SendSlot t = src[i];
					ChannelNode t1 = (ChannelNode) local[i];
					t1.bindValues(t.level, t.getOn());
				}
				bound = true;
			}
		}
		if (controlNode.primary.size() == 1) {
			// Here the save is deferred to the transport, unlike the immediate save on the mix
			// path.
			root.session.getTransport().schedule(() -> {
				saveState(this.track,root);
			});
		}
		return bound;
	}

	/**
	 * Saves the track's state once its first control is bound: its owner is told the track
	 * changed, so the tracks are stored with it.
	 */
	private void saveState(ChannelTrack track, MixerBase<?> root) {
		track.notifyChanged();
	}

	@Override
	public final void clearChildren() {
		controlNode.reset();
		currentRef = null;
		for (SendSlot i : sends) ((ChannelNode)i).clearChildren();
		this.sends = new SendSlot[0];
	}

	public final void select(int index) {
		controlNode.advance(index);
		this.setOn(controlNode.secondary);
		// Removing the last control also drops all sends and currentRef.
		if (controlNode.primary.isEmpty()) clearChildren();
	}
}
