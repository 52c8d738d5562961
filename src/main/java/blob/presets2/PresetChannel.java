/*
 * Registers the presets singleton, a preset manager with its own entry list, which clearItems
 * always restarts with a Convert entry. It sends a chosen slot either to a channel's qc strip or
 * to the server as a sub-message. Every added slot joins that list, but the inherited add is
 * skipped for a disabled channel-13 slot whose label an existing preset already uses.
 */
package blob.presets2;

import blob.app.Application;
import blob.observable.ObservableList;
import blob.encoder.ToggleModePacket;
import blob.locator.Singleton;
import blob.messages.Writable;
import blob.packet2.SubMessageWrapper;
import blob.commands2.ResponseCommands;
import blob.server.Server2;
import blob.show.PresetGroup;
import blob.show.PresetManager;
import blob.show.Slot;
import blob.strip2.ChannelStrip;

@Singleton(value = "presets")
public class PresetChannel extends PresetManager {
	private final ObservableList<Slot> pendingEntries;
	public static final byte CONVERT_ID = -1;

	public PresetChannel(Application app, ResponseCommands responses) {
		super(app, responses, null);
		pendingEntries = new ObservableList<>();
		// When the app is ready the list is reset, which re-adds the Convert entry, before the
		// test slot is added.
		if (app.isReady()) {
			clearItems();
			addItem(new PresetManager.PresetSlot(0, false, (byte) 13, (byte) 0, "Quick Channel test"));
		}
	}

	@Override
	public final void clearItems() {
		super.clearItems();
		pendingEntries.clear();
		addItem(new PresetManager.PresetSlot(CONVERT_ID, false, (byte) -1, (byte) -1, "Convert Quick-Channel"));
	}

	@Override
	public final ObservableList<Slot> itemList() {
		return pendingEntries;
	}

	@Override
	public final void addItem(Slot slot) {
		boolean skipQcDuplicate = false;
		slot.bind(this);
		pendingEntries.add(slot);
		// The slot is already in pendingEntries at this point, so a duplicate skipped below still
		// appears in itemList.
		if (slot.channel() == 13 && !slot.enabled()) {
			for (Slot preset : presets()) {
				if (preset.channel() == slot.channel() && preset.label().equals(slot.label())) {
					skipQcDuplicate = true;
					break;
				}
			}
			if (skipQcDuplicate) {
				return;
			}
		}
		super.addItem(slot);
	}

	@Override
	public final void routeSlot(Slot slot, byte index) {
		// When the host is ready the call ends here even if the channel has no qc child; a slot
		// index of -1 applies 0, and any other index applies 11.
		if (host.isReady()) {
			ChannelStrip qcUi;
			if ((qcUi = (ChannelStrip) host.getChannelById(index).host.getChild("qc")) != null) {
				qcUi.applyPreset((slot.index() == -1) ? 0 : 11, 0);
			}
			return;
		}

		if (slot.index() == CONVERT_ID) {
			Server2 server;
			SubMessageWrapper wrapper;
			((ToggleModePacket) (wrapper = (server = (Server2) host.getTransport().getConfig()).messageFactory.dispatcher.createSub(114)).payload).mode = index;
			server.send((Writable) wrapper);
			return;
		}
		super.routeSlot(slot, index);
	}

	@Override
	public final int count() {
		return 10;
	}

	@Override
	public final PresetGroup[] groups() {
		return new PresetGroup[]{
				new PresetGroup(labelFor(1, 0), 1),
				new PresetGroup(labelFor(13, 0), 13),
				new PresetGroup("Convert", CONVERT_ID),
				new PresetGroup(labelFor(4, 0), 4),
				new PresetGroup(labelFor(5, 0), 5),
				new PresetGroup(labelFor(6, 0), 6),
				new PresetGroup(labelFor(7, 0), 8)
		};
	}

	@Override
	public final String labelFor(int channel, int group) {
		// group 8 is labelled like channel 7
		if (channel == 8) {
			return super.labelFor(7, group);
		}
		return super.labelFor(channel, group);
	}
}
