/*
 * Turns aux level packets into track level properties, keeping one cached set of per-channel types
 * for mix channels and one for input channels. Each packet starts with a checksum that is compared
 * against the sum of the channels' cc bindings. On a mismatch the bindings are gathered again and
 * the rest of the packet is ignored. On a match, each channel's pre level is read, plus a post
 * level when its type is 2. onNoteOn asks the aux to send meters.
 */
package blob.monitoraux;

import blob.binding3.MaxFloatProperty;
import blob.data.ByteBuffer2;
import blob.data.LongBuffer;
import blob.client.Client;
import blob.mixer14.Channel;
import blob.mixer32.ListenerHub;
import blob.model3.Model;
import blob.osc.OscWriter;
import blob.track.Track;
import blob.trackcontrol.TrackController;

import java.util.ArrayList;
import java.util.List;

/** Applies aux level packets to the track level properties */
public final class AuxLevelController extends ListenerHub {
	private final LongBuffer levelCalc = new LongBuffer(0);
	private final TrackController monitorSource;
	private final Client aux;

	private final ChannelLevels sumBuffer = new ChannelLevels();
	private final ChannelLevels sumState = new ChannelLevels();

	public AuxLevelController(TrackController source, Client aux)
	{
		this.monitorSource = source;
		this.aux = aux; }

	public final void applyUpper(final byte[] data)
	{
		// Upper packets carry mix channels and are checked against sumState; lower packets carry
		// input channels and use sumBuffer.
		levelCalc.setData(data); applyChannels(monitorSource.model.mixType, sumState);
	}

	public final void applyLower(final byte[] data)
	{
		levelCalc.setData(data); applyChannels(monitorSource.model.inputType, sumBuffer);
	}

	private void applyChannels(final Channel channel, final ChannelLevels levels)
	{
		int i;
		// Example: cc values 1, 2, 2 sum to 5, so a packet starting with 5 is applied; any other
		// leading value refreshes the cache and drops that packet.
		if (ByteBuffer2.DEFAULT.readInt(levelCalc) != levels.total) {
			levels.collect(channel, monitorSource);
		} else {
			// Track index is the channel block's start plus i; the i-th cached cc value selects
			// how many values are read for that track.
			for (i = 0; i < channel.length; i++) applyNode(monitorSource.channels[channel.start + i],
				levels.values.get(i).getValue()); }
	}

	private void applyNode(final Track channelInfo, final int type)
	{
		applyLevel(channelInfo.pre);
		if (type == 2) {
			applyLevel(channelInfo.post);
		} else if (type > 2) {
			// For types above 2, (type - 2) << 1 is passed to writeInt64; type 4 gives 4. Types
			// below 2 read only the pre level.
			levelCalc.writeInt64((type - 2) << 1); } }


	private void applyLevel(final MaxFloatProperty prop) {
		// The value is read before the null check so the buffer position still moves past a level
		// whose property is missing; example: 125 becomes 12.5.
		final float level = ByteBuffer2.DEFAULT.readInt(levelCalc) / 10F;
		if (prop == null) return;
		prop.setValue(level); }


	@Override public final void onNoteOn(final int id, final int... levels)
	{
		// When the counter reports bit 1, both the source meters and the meters paths are
		// requested, each with the client's endpoint as the reply address.
		if (counter.isSet(1)) {
			aux.sendBytes(OscWriter.request(monitorSource.pager.sourceMetersPath(), aux.socket.endpoint()));
			aux.sendBytes(OscWriter.request(monitorSource.pager.metersPath(), aux.socket.endpoint())); } }

	@Override public final void onNoteOff(final int id, final int... levels) { }


	/** Channel level storage */
	static final class ChannelLevels {
		List<Model<Integer>> values = new ArrayList<>();
		public int total;
		/**
		 * Clears and rebuilds values in the same order as channelsInBlock, so index i matches the
		 * track at channel.start plus i.
		 */
		final void collect(final Channel channel, final TrackController levels) {
			int total = 0; Model<Integer> b;
			values.clear();
			for (Track node : levels.channelsInBlock(channel)) {
				values.add(b = node.config.getBinding("cc"));
				total += b.getValue(); }
			this.total = total; } } }
