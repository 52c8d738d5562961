package blob.mixer21;

import blob.consolesync.ConsoleSession;
import blob.mixer37.MixerBase;
import blob.packet2.ItemInfoMessage;
import blob.packet2.LibraryItemsMessage;
import blob.packet2.LoginReplyMessage;
import blob.packet2.PlayerStatsMessage;
import blob.packet2.RawCommand;
import blob.packet2.SceneIndicesMessage;
import blob.packet2.SceneItemReplyMessage;
import blob.protocol.ControlMessage;
import blob.protocol.SceneEntryMessage;
import blob.server.Server2;
import blob.show.FxPresets;
import blob.show.PresetCollection;
import blob.show.PresetManager;
import blob.show.PresetManager.PresetSlot;
import blob.show.Show;
import blob.template2.StatusPacket;

/** Applies incoming console messages to the attached engine. */
public abstract class EventRouter<C extends MixerBase<?>> extends ConsoleSession {

	protected final Server2 bridge;
	protected C patch;
	private Show chainInfo;

	/** @param server the server connection */
	public EventRouter (final Server2 server) {
		// The number 15000 is passed to the ConsoleSession constructor.
		super (15000);
		this.bridge = server;
	}

	/** Attaches the engine and takes its scene information. */
	public void attachPatch (final C config) {
		this.patch = config;
		// Scene updates below are ignored until a patch with a Show is attached.
		this.chainInfo = (Show) config.channelDsp;
	}

	/** Does nothing. */
	@Override
	public final void notifyWaiters () {
	}

	/** Handles a {@link StatusPacket}. */
	public abstract void handleDataReply (StatusPacket data);

	/** Handles raw data bytes. */
	public abstract void handleSysex (byte[] data);

	/** Handles a {@link RawCommand}. */
	public abstract void handleKnobSet (RawCommand data);

	/** Sets the scene names from the reported list, in order. */
	public final void applyLabels (final SceneItemReplyMessage data) {
		if (this.chainInfo == null) {
			return;
		}
		final var slots = this.chainInfo.scenes;
		final var names = data.items;
		// Extra names or extra slots beyond the shorter list are left untouched.
		final var count = Math.min (names.size (), slots.size ());
		for (int i = 0; i < count; i++) {
			final var slot = slots.get (i);
			final var text = names.get (i);
			slot.nameProperty.setValue (text, null);
		}
	}

	/** Sets the name of a single scene index; out-of-range indices are ignored. */
	public final void applyLabel (final ItemInfoMessage data) {
		if (this.chainInfo == null) {
			return;
		}
		final var index = data.index;
		if (index < 0 || index >= this.chainInfo.scenes.size ()) {
			return;
		}
		final var slot = this.chainInfo.scenes.get (index);
		slot.nameProperty.setValue (data.itemName, null);
	}

	/** Copies the two scene indices into the scene information. */
	public final void applyIndexPair (final SceneIndicesMessage data) {
		if (this.chainInfo == null) {
			return;
		}
		// endBound takes sceneCount and startBound takes sceneIndex.
		this.chainInfo.endBound.setValue (Integer.valueOf (data.sceneCount), null);
		this.chainInfo.startBound.setValue (Integer.valueOf (data.sceneIndex), null);
	}

	/** Handles a {@link ControlMessage}. */
	public abstract void handleControl (ControlMessage data);

	/** Adds an entry to the patch's preset manager. */
	public final void applyEntry (final SceneEntryMessage data) {
		final var startUpHandler = this.patch.locator.get (PresetManager.class);
		// An entry with no labels is added on its own. Otherwise it is wrapped as an enabled slot
		// carrying its kind and labels.
		if (data.labels.isEmpty ()) {
			startUpHandler.addItem (data.entry);
		} else {
			startUpHandler.addItem (new PresetSlot (data.entry, true, data.kind, data.subkind, data.labels));
		}
	}

	/** Adds the visible listed entries to the preset manager as enabled. */
	public final void addNotes (final LibraryItemsMessage data) {
		applyNoteList (data, true, PresetManager.class);
	}

	/** Adds the visible listed entries to the preset manager as disabled. */
	public final void removeNotes (final LibraryItemsMessage data) {
		applyNoteList (data, false, PresetManager.class);
	}

	/** Adds the visible listed entries to the FX presets as disabled. */
	public final void resetNotes (final LibraryItemsMessage data) {
		applyNoteList (data, false, FxPresets.class);
	}

	/** Handles a {@link PlayerStatsMessage}. */
	public abstract void handlePlayerStats (PlayerStatsMessage msg);

	/** Handles a {@link blob.updates.StateUpdate}: how far the console is in sending its state. */
	public abstract void applyUpdate (blob.updates.StateUpdate update);

	/** Replaces the enabled entry with the same index, or adds a new one. */
	public final void addOrUpdateNote (final LoginReplyMessage data) {
		final var slot = new PresetSlot (data.serverTime, true, data.status, data.sceneId,
			data.playerName);
		final var manager = this.patch.locator.get (PresetManager.class);
		final var notes = manager.presets ();
		for (int i = 0; i < notes.size (); i++) {
			final var note = notes.get (i);
			// Matching compares the index to serverTime and only looks at enabled entries, so
			// disabled ones with the same index are kept.
			if (note.enabled () && note.index () == data.serverTime) {
				manager.setItem (i, slot);
				return;
			}
		}
		manager.addItem (slot);
	}

	private <T extends PresetCollection> void applyNoteList (final LibraryItemsMessage message
		, final boolean enabled, final Class<T> cls) {
		final var book = this.patch.locator.get (cls);
		// Numbering continues from the collection's next index for this enabled state. Hidden
		// items use up no index.
		int position = book.nextIndex (enabled);
		for (final var note : message.items) {
			if (note.visible) {
				book.addItem (new PresetSlot (position++, enabled, note.typeId, note.subtype, note.label));
			}
		}
	}

}
