/*
 * Headamp node for one track. The constructor sets up the "headamp" properties with pinned rows
 * for gain, +48V and pad. On attach it takes the track's item source from the owner mixer, listens
 * to it and refreshes. Each data change posts a refresh followed by a sync, and detach stops
 * listening.
 */
package blob.mixer13;

import blob.mixer37.MicInput;
import blob.mixer37.MixerBase;
import blob.nodes2.Node2;
import blob.mixer34.BaseNode;
import blob.model3.DataListener;
import blob.inputs.ItemSource;
import blob.track.Track;

public final class InputStage extends BaseNode implements DataListener {

	private final MixerBase<?> owner;
	private final Track track;
	private ItemSource state;

	public InputStage(Track track, MixerBase<?> owner) {
		this.track = track;
		this.owner = owner;
		Node2 headamp = getProperties();
		headamp.key = ParamKeys.HeadampParams.headamp.name;
		headamp.name = "Headamp";
		headamp.category = 10;
		Node2 layout = getProperties();
		Node2 gainRow = (new Node2()).setPinned();
		gainRow.key = ParamKeys.gain.name;
		gainRow.name = "Gain";
		gainRow.valueType = 2;
		gainRow.animType = 2;
		layout.addChild(gainRow);
		layout = getProperties();
		Node2 phantomItem = (new Node2()).setPinned();
		phantomItem.key = ParamKeys.phantom.name;
		phantomItem.name = "+48V";
		phantomItem.animType = 1;
		layout.addChild(phantomItem);
		layout = getProperties();
		Node2 padNode = (new Node2()).setPinned();
		padNode.key = ParamKeys.pad.name;
		padNode.name = "Pad";
		padNode.animType = 1;
		layout.addChild(padNode);
	}

	@Override
	public final void onRefresh() {
		// Children are cleared and then rebound from the source's current input, so pad shows the
		// input's label model alongside its phantom and gain.
		MicInput input = this.getState().getCurrent();
		this.children.clear();
		this.setParam(ParamKeys.pad, input.getLabel());
		this.setParam(ParamKeys.phantom, input.phantom);
		this.setParam(ParamKeys.gain, input.gain);
	}

	@Override
	public final void onAttach() {
		this.getState().addListener((DataListener) this);
		this.refreshNode();
	}

	@Override
	public final void onDetach() {
		// Detach reads the field instead of getState, so it never creates a source. A stage that
		// was never attached has no listener to remove.
		if (this.state != null) {
			this.state.removeListener(this);
		}
	}

	@Override
	public final void onStop() {
	}

	private void scheduleRefresh() {
		// The refresh and sync run later through post, not inside the listener callback.
		this.post(() -> {
			this.refreshNode();
			this.sync();
		});
	}

	private ItemSource getState() {
		// Created on first use with index 0 for this track and kept afterward; onAttach is the
		// first caller in the shown code.
		if (this.state == null) {
			this.state = this.owner.createSource(this.track, 0);
		}
		return this.state;
	}

	@Override
	public final void dataChanged(Object state, Object previous) {
		// The new value is not used here, because the posted refresh reads the source's current
		// input again.
		MicInput input = (MicInput) state;
		this.scheduleRefresh();
	}

}
