/*
 * Holds the copy source channel and mode, and sends OSC "/copy" commands through the session
 * controller's "sndOsc" action. Replies arrive on copyBus, the "/copy" store model, which
 * getCopyHandle wraps in a ResponseWaiter so that callers such as ChannelMover can wait for them.
 * As a ChannelHost it lists the copy categories, reports state from the session, and hands copy
 * requests to ChannelCopy or, by mode, to ChannelBatch workers.
 */
package blob.qi;

import blob.util.BitUtils;
import blob.osc.OscWriter;
import blob.model3.Model;
import blob.adapter2.DataAdapter;
import blob.timing3.ResponseWaiter;
import blob.mixer37.MixerBase;
import blob.ej.ChannelHost;
import blob.ej.ChannelItem;
import blob.ej.NamedValue;
import blob.channel7.ChannelBatch;
import blob.channel7.ChannelCopy;
import blob.channel9.ChannelLibrary;
import blob.payloads.BinaryPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public final class CopyController implements ChannelHost
{

	/**
	 * A marker annotation with no members and the default class retention, so it cannot be read
	 * through reflection at run time.
	 */
	public @interface Synced { }
	private final Model<Object> copyBus;

	@Synced
	private int mode = 0;
	private int channel = -1;
	public final MixerBase<?> session;

	public CopyController(MixerBase<?> session)
	{
		this.session = session;
		this.copyBus = DataAdapter.ofStore(session.getController(), "/copy", null, o -> o);
		session.getController().dispatch(this.copyBus, 1);
	}

	// ==================================================================
	// Public API
	// ==================================================================

	public final boolean matchesMode(@Synced int mode)
	{
		// Nothing matches until select has set a channel other than -1.
		if (this.channel == -1) return false;
		if (this.mode == mode) return true;
		return false;
	}

	public final void select(int ch, @Synced int m)
	{
		this.channel = ch;
		this.mode = m;
	}

	/**
	 * Each call makes a new waiter on the same copyBus model.
	 */
	public final ResponseWaiter<Object> getCopyHandle() { return new ResponseWaiter<>(copyBus); }

	// ==================================================================
	// ChannelHost Interface
	// ==================================================================

	@Override
	public final ChannelMover createMover(MixerBase session) { return new ChannelMover(session); }

	@Override
	public final boolean isMultiSelect() { return false; }

	@Override
	public final boolean isEnabled() { return true; }

	@Override
	public final boolean isConnected() { return !this.session.isReady(); }

	@Override
	public final ChannelItem[] getItems()
	{
		// Each item pairs a label with a code; "DCA / Mutegrp" uses 10, outside the 0 to 5 run of
		// the others.
		return new ChannelItem[]
		{
			new NamedValue("Headamp", 0),
			new NamedValue("Config", 1),
			new NamedValue("DCA / Mutegrp", 10),
			new NamedValue("Gate", 2),
			new NamedValue("Dynamics", 3),
			new NamedValue("PEQ", 4),
			new NamedValue("Sends", 5),
		};
	}

	/**
	 * Keeps flag bits 0 to 5 of the mask for the copy command.
	 */
	private static int packFlags(int m)
	{
		// Bits above 5 are dropped; for example, a mask of 79 (64 + 15) packs to 15, and 63 passes
		// through unchanged.
		int r = 0;
		if (BitUtils.isBitSet(m, 0)) r |= 1;
		if (BitUtils.isBitSet(m, 1)) r |= 2;
		if (BitUtils.isBitSet(m, 2)) r |= 4;
		if (BitUtils.isBitSet(m, 3)) r |= 8;
		if (BitUtils.isBitSet(m, 4)) r |= 16;
		if (BitUtils.isBitSet(m, 5)) r |= 32;
		return r;
	}

	@Override
	public final boolean isLocked()
	{
		// Returns true whenever the locator yields a ChannelLibrary and false when it yields null.
		if (this.session.locator.get(ChannelLibrary.class) != null) return true;
		return false;
	}

	@Override
	public final boolean isVisible() { return this.matchesMode(0); }

	/**
	 * The argument is stored as the source channel and mode is reset to 0, which is the mode
	 * isVisible tests.
	 */
	@Override
	public final void setMode(int mode) { this.select(mode, 0); }

	@Override
	public final void copyChannels(List<Integer> channels, final int mode) throws TimeoutException { new ChannelCopy(this, this.channel, channels, mode).runAll(); }

	@Override
	public final int getCount() { return this.channel; }

	private void copyByMode(List<Integer> channels) throws TimeoutException
	{
		ChannelBatch worker;
		// Only modes 7, 4 and 2 start a batch, named libfx, snippet and scene; any other mode
		// returns without sending anything.
		switch (this.mode)
		{
		case 7: worker = new ChannelBatch(this, "libfx", this.channel, channels); break;
		case 4: worker = new ChannelBatch(this, "snippet", this.channel, channels); break;
		case 2: worker = new ChannelBatch(this, "scene", this.channel, channels); break;
		default: return;
		}
		worker.runAll();
	}

	public final void addChannel(int ch) throws TimeoutException
	{
		List<Integer> list = new ArrayList<Integer>();
		list.add(ch);
		this.copyByMode(list);
	}

	// ====================================================================
	// OSC Dispatchers
	// ====================================================================

	public final void sendCopy(String type, int src, int dest)
	{
		BinaryPayload pkt = new BinaryPayload();
		OscWriter w = new OscWriter();
		// Three arguments follow the address: the copy type, the source channel and the
		// destination channel.
		w.begin("/copy", 3);
		w.addString(type);
		w.addInt(src);
		w.addInt(dest);
		pkt.data = w.finish();
		session.getController().invokeAction("sndOsc", pkt);
	}

	public final void sendCopyWithFlags(String type, int src, int dest, int mask)
	{
		BinaryPayload pkt = new BinaryPayload();
		OscWriter w = new OscWriter();
		w.begin("/copy", 4);
		w.addString(type);
		w.addInt(src);
		w.addInt(dest);
		// The mask passes through packFlags, so only its low six bits reach the message.
		w.addInt(packFlags(mask));
		pkt.data = w.finish();
		session.getController().invokeAction("sndOsc", pkt);
	}
}
