package blob.preset2;

import blob.mixer37.MixerBase;
import blob.mixer21.EventRouter;
import blob.packet2.PlayerStatsMessage;
import blob.packet2.RawCommand;
import blob.protocol.ControlMessage;
import blob.server.Server2;
import blob.template2.StatusPacket;
import blob.tree2.TaggedValue;
import blob.updates.StateUpdate;

/**
 * The console state handler of the Qu session (see {@link SessionHandler}) and of the SQ's and
 * CQ's (mixer21.SessionDecoder): its sync step waits for the console to report its state complete,
 * and every message from the console counts as a sign of life that keeps the step from timing out.
 */
public final class SessionProtocol<C extends MixerBase<?>> extends EventRouter<C>
{
	/** The state share that marks the console's state as complete. */
	public static final int COMPLETE = 100;

	private final TaggedValue controlValue = new TaggedValue();

	/** The firmware version from the console's last status reply; -1 before the first. */
	public int version = -1;

	/** The last transport status the console reported; null before the first. */
	public PlayerStatsMessage playerStats;

	/** The last raw data block the console sent; null before the first. */
	public byte[] lastData;

	public SessionProtocol( Server2 server )
	{
		super(server);
	}

	/** Starts waiting for the console's state from 0; the state reports drive the progress. */
	@Override
	protected final void startWork()
	{
		flush();
		setProgress(0);
	}

	/** Keeps the status reply's firmware version. */
	@Override
	public final void handleDataReply( StatusPacket data )
	{
		flush();
		version = data.version;
	}

	/** Keeps the raw data block for whoever reads it next. */
	@Override
	public final void handleSysex( byte[] data )
	{
		flush();
		lastData = data;
	}

	/** The command carries its own handling. */
	@Override
	public final void handleKnobSet( RawCommand data )
	{
		flush();
		data.handle();
	}

	/** Applies the control's value to the parameter the session keys by the control number. */
	@Override
	public final void handleControl( ControlMessage data )
	{
		flush();
		if (patch == null) return;
		controlValue.name = String.valueOf(data.control);
		controlValue.value = data.value;
		patch.getController().applyValue(controlValue);
	}

	/** Keeps the transport status. */
	@Override
	public final void handlePlayerStats( PlayerStatsMessage msg )
	{
		flush();
		playerStats = msg;
	}

	/** Follows the console's state report; a complete state finishes the sync step. */
	@Override
	public final void applyUpdate( StateUpdate update )
	{
		if (!running) return;
		flush();
		setProgress(Math.min(update.progress, COMPLETE));
		if (update.progress >= COMPLETE) finish();
	}
}
