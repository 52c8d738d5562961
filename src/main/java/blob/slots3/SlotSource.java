/*
 * Chooses the mic input reported for a track slot from the children of the track preamp's headamp
 * binding. selectOutput() falls back to MicInput.DEFAULT when no entries were found or the mode
 * index is out of range. It returns a plain float-parameter input for the fixed indices and for
 * routed slots 3–26 whose flag is off. Otherwise it picks the entry at the mode parameter's value.
 */
package blob.slots3;

import blob.mixer37.MicInput;
import blob.mixer34.Node2;
import blob.mixer34.DataModelLeaf;
import blob.mixer34.DataModelNode;
import blob.mixer39.MixerModule;
import blob.mixer13.ParamKeys;
import blob.iorouting2.IoRouting;
import blob.threeband.LookupProcessor;
import blob.track.Track;

import java.util.List;

public final class SlotSource extends LookupProcessor {

	private List<Node2> entries;

	public SlotSource(MixerModule gateway, Track target) {
		super(gateway, target, 0, 0);
		DataModelNode preamp;

		if ((preamp = target.preamp) == null) {
			return;
		}

		final DataModelLeaf input;
		final ParamKeys.HeadampParams params = null;

		if ((input = (DataModelLeaf) preamp.getBinding(params.headamp.name)) != null) {
			this.entries = input.getChildren();
		}
	}

	@Override
	public final MicInput selectOutput(int index, int param) {
		if (this.entries == null) {
			return MicInput.DEFAULT;
		}
		switch (index) {
			case 0:
			case 2:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
				return new MicInput(this.floatParam, null);
			default:
				break;
		}
		if (index >= 3 && index < 27) {
			IoRouting io;

			if ((io = (IoRouting) this.table.createLinker()) == null) {
				return MicInput.DEFAULT;
			}
			// Indices 3 to 26 map to routing slots 0 to 23, e.g. index 5 checks slot 2.
			if (!io.slots.get(index - 3).toBytes()) {
				return new MicInput(this.floatParam, null);
			}
		}
		final int ordinal = this.modeParam.getValue().intValue();

		return getEntry(ordinal);
	}

	private MicInput getEntry(int ordinal) {
		if (ordinal >= this.entries.size()) {
			return MicInput.DEFAULT;
		}
		return (MicInput) this.entries.get(ordinal);
	}
}
