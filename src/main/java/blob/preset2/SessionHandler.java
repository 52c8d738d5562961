/*
 * Adapts the generic synth host to this mixer family by supplying a ProtocolHandler and a
 * SessionProtocol built on the server, then filters or routes incoming traffic before falling back
 * to the base class. onCodec stores the patch's ParamList so that later Messages packets can be
 * applied to it. onFrame drops one frame kind, and onMessage tries a fixed list of payload types
 * in order. Cue and bank updates go to the control named "bc", cue steps and ranges go to the
 * patch's default cue sink, and join packets go to a channel's strip.
 */
package blob.preset2;

import blob.ks.CueControls;
import blob.kt.CueSink;
import blob.effect7.LevelsEffect;
import blob.encoder.JoinGamePacket;
import blob.messages.ConfigMessage;
import blob.messages.Message;
import blob.messages.Messages;
import blob.mixer.channel.ChannelStrip;
import blob.mixer.session.ProjectSession;
import blob.mixer21.BaseSynthHost;
import blob.mixer21.ProtocolHandler;
import blob.connection.Options;
import blob.packet2.PlayerStatsMessage;
import blob.packet2.SubMessageWrapper;
import blob.params8.ParamList;
import blob.server.Server2;
import blob.track.Track;
import blob.updates.BankModeUpdate;
import blob.updates.CueIndexUpdate;
import blob.updates.CueModeUpdate;
import blob.updates.CueRangeUpdate;
import blob.updates.CueUpdate;
import blob.updates.StateUpdate;

public final class SessionHandler extends
		BaseSynthHost<ProtocolHandler, ProjectSession>
{

	private ParamList params;

	public SessionHandler( Server2 server )
	{
		super(new ProtocolHandler(), new SessionProtocol(server), server);
	}

	@Override
	public final void onCodec( Options options )
	{
		// The cast and store happen before super.onCodec; onPacket depends on this field, so a
		// Messages packet must not be handled before onCodec has run.
		params = (ParamList) patch.scope;
		super.onCodec(options);
	}

	@Override
	public final void onFrame( ConfigMessage message )
	{
		// Frames with high byte 18 and low byte 0 are swallowed here and never reach the base
		// handler.
		if (message.highByte == 18 && message.lowByte == 0) return;
		super.onFrame(message);
	}

	@Override
	public final void onPacket( Message message )
	{
		if (message instanceof Messages)
		{
			// Messages packets only update params and are not passed on to super.
			params.setParams((Messages) message);
			return;
		}
		super.onPacket(message);
	}

	@Override
	public final boolean onMessage( SubMessageWrapper<?> wrapper )
	{
		// Each branch returns true once it handles a payload, so the first matching type wins;
		// payloads matching none of the types reach super at the end.
		if (wrapper.payload instanceof StateUpdate)
		{
			stateHandler.applyUpdate((StateUpdate) wrapper.payload);
			return true;
		}
		if (wrapper.payload instanceof PlayerStatsMessage)
		{
			stateHandler.handlePlayerStats((PlayerStatsMessage) wrapper.payload);
			return true;
		}
		if (wrapper.payload instanceof JoinGamePacket)
		{
			onJoinGame((JoinGamePacket) wrapper.payload);
			return true;
		}
		// The cue mode, bank mode and cue index branches all expect the locator to hold a
		// CueControls under "bc"; any other type there throws ClassCastException.
		if (wrapper.payload instanceof CueModeUpdate)
		{
			((CueControls) (patch.locator.getByName("bc"))).setCueMode(
					((CueModeUpdate) wrapper.payload).mode);
			return true;
		}
		if (wrapper.payload instanceof BankModeUpdate)
		{
			((CueControls) (patch.locator.getByName("bc"))).setBankMode(
					((BankModeUpdate) wrapper.payload).mode);
			return true;
		}
		if (wrapper.payload instanceof CueIndexUpdate)
		{
			((CueControls) (patch.locator.getByName("bc"))).cueMode.setValue(
					((CueIndexUpdate) wrapper.payload).index, null);
			return true;
		}
		if (wrapper.payload instanceof CueUpdate)
		{
			final CueSink cueSink;
			// With no cues on the patch, the update still counts as handled, so it is dropped
			// rather than passed to super.
			if (patch.cues == null) return true;
			cueSink = patch.cues.getDefaults();
			final CueUpdate ce = (CueUpdate) wrapper.payload;
			cueSink.onCueStepSet(ce.target, ce.index, ce.value);
			return true;
		}
		if (wrapper.payload instanceof CueRangeUpdate)
		{
			final CueSink cueSink2;
			if (patch.cues == null) return true;
			cueSink2 = patch.cues.getDefaults();
			final CueRangeUpdate ce2 = (CueRangeUpdate) wrapper.payload;
			cueSink2.onCueRangeSet(ce2.target, ce2.index, ce2.count, ce2.value);
			return true;
		}
		return super.onMessage(wrapper);
	}

	private void onJoinGame( JoinGamePacket packet )
	{
		Track channelBuilder;
		// The packet's gameMode field serves as the channel id. Unknown ids are ignored, as are
		// channels whose graphic EQ is not a ChannelStrip, including a null one.
		if ((channelBuilder = patch.getChannelById(packet.gameMode)) == null) return;
		LevelsEffect effect;
		if (!((effect = channelBuilder.getGraphicEq()) instanceof ChannelStrip)) return;
		((ChannelStrip) effect).applyState(packet);
	}
}
