/*
 * Decodes a binary mixer dump into the device's model bindings: tracks and their processing,
 * effect racks, routing, noise settings, talkback and mute groups. load walks the whole dump in a
 * fixed order, checking a numbered section marker between sections. The other public methods each
 * decode one record into one rack or track. All reads advance the one shared reader, so every
 * helper must consume exactly its record's bytes, and helpers usually read before checking whether
 * a target exists. Fixed slot counts are padded by skipping the bytes of absent channels.
 */
package blob.channeldata;

import blob.mixer37.MicInput;
import blob.mixer37.PrefKeys;
import blob.buffer.PacketBuffer;
import blob.effect7.BaseEffect;
import blob.effect7.LevelsEffect;
import blob.equalizer4.BandNode;
import blob.equalizer4.Band;
import blob.fxrouting.FxRoutingModule;
import blob.menu4.ControlBinding;
import blob.layout3.MixerBase;
import blob.mixer13.ChannelSettings;
import blob.mixer13.DelaySettings;
import blob.mixer13.GateModule;
import blob.mixer13.ParamKeys;
import blob.mixer13.PreFilter;
import blob.mixer14.Channel;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.mixer20.DSnakeNode;
import blob.mixer20.DuckerNode;
import blob.mixer20.InsertModeParam;
import blob.mixer20.LinkSender;
import blob.mixer20.MixModeControl;
import blob.mixer20.ParallelGroup;
import blob.noise.NoiseSettings;
import blob.rack4.EffectRack;
import blob.channelconfig.ReturnSection;
import blob.portrouting.RoutingModel;
import blob.routing17.Endpoint;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.timing3.BindingHelper;
import blob.track.Track;
import blob.util.BitUtils;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class SysexLoader {
	/**
	 * Source of every target written here: the channel tracks, the mixer block layout, the
	 * document and locator lookups, the headamp list, the effect racks and the mute groups.
	 */
	private final FxRoutingModule device;
	/**
	 * Replaced by load and by each single-record method, and all helpers read from whichever
	 * buffer was set last. Helpers must therefore run only after one of the public methods has set
	 * it.
	 */
	private PacketBuffer reader;
	/**
	 * Filled by readHeader from the fixed header at the start of a full dump.
	 */
	private byte headerFlagA;
	private byte headerFlagB;
	private int headerLevel;
	/**
	 * Position in device.headamps that applyNextEnvelope fills next. Only load resets it, so
	 * during a full dump headamps are assigned in the order headamp records appear.
	 */
	private int nextIndex = 0;

	public SysexLoader(FxRoutingModule device) {
		this.device = device;
	}

	/**
	 * An empty array returns before anything is read or changed. The sections are separated by
	 * markers checked in rising order: readHeader checks 1, loadHeaderLayout 2, loadPartHeaders 3,
	 * applySectionValues 4, and load itself checks the rest.
	 */
	public final void load(byte[] data) {
		if (data.length == 0) {
			return;
		}
		this.nextIndex = 0;
		this.reader = new PacketBuffer(data);
		this.readHeader();
		this.loadHeaderLayout();
		this.loadPartHeaders();
		this.applySectionValues();
		this.skipBytes(5);
		// Mute group i takes its state from bit i of this single byte; for example, flags 5 mutes
		// groups 0 and 2. With no groups the byte is not read, and the marker check comes next.
		if (this.device.muteGroups.length > 0) {
			byte flags = this.reader.readByte();
			for (int i = 0; i < this.device.muteGroups.length; ++i) {
				this.device.muteGroups[i].muteSource
						.setValue(Boolean.valueOf(BitUtils.isBitSet((int) flags, i)), null);
			}
		}
		this.skipBytes(6);
		this.applyToggleSettings();
		this.skipBytes(7);
		this.applyEqSettings();
		this.skipBytes(8);
		this.applyOutputSettings();
		this.skipBytes(10);
		this.applyMiscSettings();
		this.skipBytes(11);
		this.applyTrailingSettings();
	}

	/**
	 * Returns before reading anything when the locator has no NoiseSettings. The layout is a
	 * waveform byte, an ignored byte, speed and level shorts, 14 band-flag slots, 2 skipped bytes
	 * and the hold flag.
	 */
	private void applyOutputSettings() {
		NoiseSettings settings;
		if ((settings = this.device.locator.get(NoiseSettings.class)) == null) {
			return;
		}
		settings.waveform.setValue(Integer.valueOf(this.reader.readByte()), null);
		this.reader.readByte();
		settings.speed.setValue(Float.valueOf(this.reader.readShort()), null);
		settings.level.setValue(Float.valueOf(this.reader.readShort()), null);
		// The band flags occupy 14 fixed slots, so with 10 bands, 10 flags are read and 4 bytes
		// are skipped.
		int skip = 14 - settings.bandEnabled.length;
		for (int i = 0; i < settings.bandEnabled.length; ++i) {
			settings.bandEnabled[i].setValue(Boolean.valueOf(this.reader.readBoolean()), null);
		}
		this.reader.skipRead(skip);
		this.reader.skipRead(2);
		settings.hold.setValue(Boolean.valueOf(this.reader.readBoolean()), null);
	}

	/**
	 * The layout is flag, pad, three flags, pad, then two shorts (10 bytes). All values are read
	 * before any binding is set.
	 */
	private void applyToggleSettings() {
		NoiseSettings settings;
		if ((settings = this.device.locator.get(NoiseSettings.class)) == null) {
			return;
		}
		boolean flag1 = this.reader.readBoolean();
		this.reader.skipRead(1);
		boolean flag2 = this.reader.readBoolean();
		boolean flag3 = this.reader.readBoolean();
		boolean flag4 = this.reader.readBoolean();
		this.reader.skipRead(1);
		int gainLevel = this.reader.readShort();
		int offsetLevel = this.reader.readShort();
		settings.bypass.setValue(Boolean.valueOf(flag1), null);
		settings.phaseFlip.setValue(Boolean.valueOf(flag2), null);
		settings.mute.setValue(Boolean.valueOf(flag3), null);
		settings.invert.setValue(Boolean.valueOf(flag4), null);
		settings.gainLevel.setValue(Float.valueOf(gainLevel), null);
		settings.offsetLevel.setValue(Float.valueOf(offsetLevel), null);
	}

	/**
	 * Works on the first strip of the talkback bank and returns without reading when the document
	 * has none. The read order (eq frequency, gain, destination flags, eq on, phantom) differs
	 * from the order in which the bindings are looked up.
	 */
	private void applyEqSettings() {
		blob.mixer33.ChannelBank talkback;
		if ((talkback = this.device.document
				.get(PrefKeys.TalkbackKeys.TALKBACK)) == null) {
			return;
		}
		blob.mixer33.ChannelBank.Strip property;
		Model eqFreq = (property = talkback.getStrips()[0]).resolve(new Object[] { "eq" }).getBinding(ParamKeys.freq);
		Model eqOn = property.resolve(new Object[] { "eq" }).getBinding(ParamKeys.on);
		Model phantom = property.resolve(new Object[] { "preamp" }).getBinding(ParamKeys.phantom);
		Model gain = property.resolve(new Object[] { "preamp" }).getBinding(ParamKeys.gain);
		eqFreq.setValue(Float.valueOf(this.reader.readShort()), null);
		gain.setValue(Float.valueOf(this.reader.readShort()), null);
		List list = property.resolve(new Object[] { "dest" }).getChildren();
		// The destination flags occupy 14 slots, so 6 destinations leave 8 bytes to skip before
		// the 2 further skipped bytes.
		int count = 14 - list.size();
		for (Node2 node : (List<Node2>) list) {
			node.getDefaultBinding().setValue(Boolean.valueOf(this.reader.readBoolean()), null);
		}
		this.reader.skipRead(count);
		this.reader.skipRead(2);
		eqOn.setValue(Boolean.valueOf(this.reader.readBoolean()), null);
		phantom.setValue(Boolean.valueOf(this.reader.readBoolean()), null);
	}

	/**
	 * Decodes one 74-byte rack record, in the same layout as section 3 of a full dump, into the
	 * rack at index. No marker is checked.
	 */
	public final void loadRackPacket(int index, byte[] data) {
		this.reader = new PacketBuffer(data);
		this.loadPartHeader(index);
	}

	/**
	 * Index is matched against each track's route.index, not its array position. An unknown index
	 * returns before any byte is read.
	 */
	public final void loadBlockPacket(int index, byte[] data) {
		this.reader = new PacketBuffer(data);
		Track track;
		if ((track = this.findBlockById(index)) == null) {
			return;
		}
		this.applyBlockSettings(track);
	}

	/**
	 * Decodes one 14-byte dynamics record for the track whose route index matches.
	 */
	public final void loadGainPacket(int index, byte[] data) {
		this.reader = new PacketBuffer(data);
		Track track;
		if ((track = this.findBlockById(index)) == null) {
			return;
		}
		this.applyGainSettings(track);
	}

	/**
	 * Decodes one equaliser record for the matched track: four band records, then the type and
	 * enabled bytes.
	 */
	public final void loadEnvelopePacket(int index, byte[] data) {
		this.reader = new PacketBuffer(data);
		Track track;
		if ((track = this.findBlockById(index)) == null) {
			return;
		}
		this.applyEnvelopeSettings(track);
	}

	/**
	 * Decodes one 12-byte gate record for the matched track.
	 */
	public final void loadLevelPacket(int index, byte[] data) {
		this.reader = new PacketBuffer(data);
		Track track;
		if ((track = this.findBlockById(index)) == null) {
			return;
		}
		this.applyLevelSettings(track);
	}

	/**
	 * Decodes one 64-byte graphic-equaliser record for the matched track.
	 */
	public final void loadCurvePacket(int index, byte[] data) {
		this.reader = new PacketBuffer(data);
		Track track;
		if ((track = this.findBlockById(index)) == null) {
			return;
		}
		this.applyCurveSettings(track);
	}

	/**
	 * Decodes a 12-byte input record for the matched track: three shorts (gain, USB level, second
	 * gain), then six flags.
	 */
	public final void loadInputPacket(int index, byte[] data) {
		this.reader = new PacketBuffer(data);
		Track track;
		if ((track = this.findBlockById(index)) == null) {
			return;
		}
		float gain = this.reader.readShort();
		float usbLevel = this.reader.readShort();
		float d2Gain = this.reader.readShort();
		boolean d2Label = this.reader.readBoolean();
		boolean phantom = this.reader.readBoolean();
		boolean d2Phantom = this.reader.readBoolean();
		boolean usbOn = this.reader.readBoolean();
		boolean dSnakeOn = this.reader.readBoolean();
		boolean invert = this.reader.readBoolean();
		ChannelSettings config = track.config;
		MicInput headampInput = config.getParam(ParamKeys.HeadampParams.headamp);
		MicInput snakeInput = config.getParam(DSnakeNode.snakeType);
		// Headamp values are applied only when the config has a headamp; the snake values likewise
		// need a snake input.
		if (headampInput != null) {
			headampInput.gain.setValue(Float.valueOf(gain), null);
			headampInput.phantom.setValue(Boolean.valueOf(phantom), null);
		}
		if (snakeInput != null) {
			config.getBinding("dSnakeEn").setValue(Boolean.valueOf(dSnakeOn), null);
			snakeInput.gain.setValue(Float.valueOf(d2Gain), null);
			snakeInput.phantom.setValue(Boolean.valueOf(d2Phantom), null);
			snakeInput.getLabel().setValue(Boolean.valueOf(d2Label), null);
		}
		PreFilter preFilter;
		if ((preFilter = track.preamp) != null) {
			Model usb;
			// The USB level goes to the return trim only when the config exposes a "usb" binding;
			// the invert flag applies whenever a preamp exists.
			if ((usb = config.getBinding("usb")) != null) {
				usb.setValue(Boolean.valueOf(usbOn), null);
				preFilter.getBinding(ReturnSection.RETURN_TRIM).setValue(Float.valueOf(usbLevel), null);
			}
			preFilter.invert.setValue(Boolean.valueOf(invert), null);
		}
	}

	/**
	 * Linear scan that returns the first track whose route index equals id, or null when none
	 * does.
	 */
	private Track findBlockById(int id) {
		Track[] tracks;
		int length = (tracks = this.device.channels).length;
		for (int i = 0; i < length; ++i) {
			Track track;
			if ((track = tracks[i]).route.index == id) {
				return track;
			}
		}
		return null;
	}

	/**
	 * Returns without reading when no routing model exists. Otherwise it reads three unsigned
	 * output bytes, two follow flags and the USB source, then bus taps, levels and the target
	 * indexes of target group 2.
	 */
	private void applyMiscSettings() {
		RoutingModel routing;
		if ((routing = this.device.document
				.get(FxRoutingModule.routingKey)) == null) {
			return;
		}
		// Masking with 255 turns the signed byte into 0 to 255, so the byte 0xFF is stored as 255
		// rather than -1.
		routing.aesOut.setValue(Integer.valueOf(this.reader.readByte() & 255), null);
		routing.altOut.setValue(Integer.valueOf(this.reader.readByte() & 255), null);
		this.reader.skipRead(4);
		routing.directOutTap.setValue(Integer.valueOf(this.reader.readByte() & 255), null);
		routing.followMute.setValue(Boolean.valueOf(this.reader.readBoolean()), null);
		routing.followFader.setValue(Boolean.valueOf(this.reader.readBoolean()), null);
		this.reader.skipRead(2);
		routing.globalUsbSource.setValue(Integer.valueOf(this.reader.readByte() & 255), null);
		this.reader.skipRead(1);
		// Bus taps use fixed slots: 4 for the mix block and 3 for the stereo mix.
		this.loadBusConfig(this.device.mixer.mixType, 4);
		this.loadBusConfig(this.device.mixer.stMix, 3);
		this.reader.skipRead(13);
		// The four level blocks have 3, 1, 4 and 2 slots, read in that order.
		this.applyParamValues(this.device.mixer.stMix, 3);
		this.applyParamValues(this.device.mixer.stCue, 1);
		this.applyParamValues(this.device.mixer.stGroup, 4);
		this.applyParamValues(this.device.mixer.stMatrix, 2);
		this.reader.skipRead(2);
		blob.routing17.Track<Endpoint> targets = routing.getTargets().findById(2);
		for (int i = 0; i < targets.children.size(); ++i) {
			targets.children.get(i).getPrimaryIndex()
					.setValue(Integer.valueOf(this.reader.readByte() & 255), null);
		}
		// Target indexes fill 64 fixed slots, so 16 targets leave 48 bytes to skip before the USB
		// tap byte.
		this.reader.skipRead(64 - targets.children.size());
		byte usbTap = this.reader.readByte();
		routing.usbAudioTap.setValue(usbTap & 255, null);
	}

	/**
	 * Sets each track of the block to one unsigned byte as its level, then skips count minus
	 * channel.length bytes of padding.
	 */
	private void applyParamValues(Channel channel, int count) {
		for (Track track : this.device.channelsInBlock(channel)) {
			((MixModeControl) track.mainMix).levelValue.setValue(Float.valueOf((float) (this.reader.readByte() & 255)),
					null);
		}
		this.reader.skipRead(count - channel.length);
	}

	/**
	 * After a 2400-byte gap, this reads one flag per channel for each block in its fixed slot
	 * count, 20 target indexes, four DCA records, four mute-group names, the talk flag, and a
	 * final byte of mix-mode bits.
	 */
	private void applyTrailingSettings() {
		this.reader.skipRead(2400);
		this.loadBoolParams(this.device.mixer.inputType, 32);
		this.loadBoolParams(this.device.mixer.auxType, 3);
		this.loadBoolParams(this.device.mixer.fxReturnType, 4);
		this.loadBoolParams(this.device.mixer.mixType, 4);
		this.loadBoolParams(this.device.mixer.stMix, 3);
		this.loadBoolParams(this.device.mixer.stCue, 1);
		this.loadBoolParams(this.device.mixer.stGroup, 4);
		this.loadBoolParams(this.device.mixer.stMatrix, 2);
		this.reader.skipRead(2);
		this.loadBoolParams(this.device.mixer.fxSendType, 4);
		this.reader.skipRead(2);
		this.reader.readByte();
		this.reader.readShort();
		// The 20 bytes are read before the routing lookup, so they are consumed even when no
		// routing model exists.
		int[] values = new int[20];
		for (int i = 0; i < values.length; ++i) {
			values[i] = (this.reader.readByte() & 255);
		}
		RoutingModel routing;
		if ((routing = this.device.document.get(FxRoutingModule.routingKey)) != null) {
			// Target i of group 1 takes values[i], so at most 20 targets can be set from this
			// array.
			blob.routing17.Track<Endpoint> targets = routing.getTargets().findById(1);
			for (int i2 = 0; i2 < targets.children.size(); ++i2) {
				targets.children.get(i2).getPrimaryIndex().setValue(Integer.valueOf(values[i2]), null);
			}
		}
		this.reader.skipRead(40);
		this.reader.skipRead(4);
		// The four DCAs follow, each taking 14 bytes: a 2-byte fader, a 1-byte mute flag, 1
		// unused byte, a 6-byte name and 4 skipped bytes.
		for (int j = 0; j < 4; ++j) {
			Track track;
			(track = this.device.channels[this.device.mixer.dcaType.start + j]).mainMix.fader.setValue(
					Float.valueOf(this.reader.readShort()), null);
			// The stored byte marks the DCA as off, so it is inverted before being written to on.
			track.mainMix.on.setValue(Boolean.valueOf(!this.reader.readBoolean()), null);
			this.reader.readByte();
			track.config.nameValue
					.setValue(StringUtils.fromCString(this.reader.readBytes(6)), null);
			this.reader.skipRead(4);
		}
		this.reader.skipRead(168);
		String[] names = new String[4];
		// Each name slot is 9 bytes: a 6-byte C string and 3 bytes of padding.
		for (int k = 0; k < names.length; ++k) {
			names[k] = StringUtils.fromCString(this.reader.readBytes(6));
			this.reader.skipRead(3);
		}
		// Only the first four groups get labels; with two groups, only names 0 and 1 are used.
		for (int k = 0; k < Math.min(this.device.muteGroups.length, names.length); ++k) {
			this.device.muteGroups[k].labelSource.setValue(names[k], null);
		}
		this.reader.skipRead(36);
		// Only bit 1 (value 2) of this byte carries the talk state; the other bits are ignored.
		boolean talkOn = (this.reader.readByte() & 2) != 0;
		blob.mixer33.ChannelBank talkback;
		if ((talkback = this.device.document.get(PrefKeys.TalkbackKeys.TALKBACK)) != null) {
			talkback.getStrips()[0].getBinding(PrefKeys.TalkbackKeys.Params.TALK).setValue(Boolean.valueOf(talkOn),
					null);
		}
		this.reader.skipRead(456);
		// The mask keeps the byte in 0 to 255, so only the low 8 bits reach applyFlagBits.
		this.applyFlagBits(this.reader.readByte() & 255);
	}

	/**
	 * Bit i sets the mix mode of the i-th track in the group block; for example, flags 5 turns on
	 * tracks 0 and 2. Because flags is at most 255, a ninth track or later always gets false.
	 */
	private void applyFlagBits(int flags) {
		int mask = 1;
		for (Track track : this.device.channelsInBlock(this.device.mixer.stGroup)) {
			((MixModeControl) track.mainMix).mixMode.setValue(Boolean.valueOf((flags & mask) != 0), null);
			mask <<= 1;
		}
	}

	/**
	 * Four rack records follow when effects exist. Without effects, nothing is read before marker
	 * 3.
	 */
	private void loadPartHeaders() {
		if (this.device.effects != null) {
			for (int i = 0; i < 4; ++i) {
				this.loadPartHeader(i);
			}
		}
		this.skipBytes(3);
	}

	/**
	 * The record is 74 bytes: an ignored byte, a mode byte, a 20-byte name, 24 parameter shorts,
	 * type and amount bytes, and 2 skipped bytes. The name is assigned to the field directly,
	 * while the other values go through bindings.
	 */
	private void loadPartHeader(int index) {
		if (this.device.effects == null) {
			return;
		}
		EffectRack effectRack = (EffectRack) this.device.effects.banks[index];
		this.reader.readByte();
		byte mode = this.reader.readByte();
		String name = StringUtils.fromCString(this.reader.readBytes(20));
		for (int j = 0; j < 24; ++j) {
			effectRack.params[j].setValue((Object) Float.valueOf(this.reader.readShort()), (Object) null);
		}
		byte type = this.reader.readByte();
		byte amount = this.reader.readByte();
		this.reader.skipRead(2);
		effectRack.name = name;
		effectRack.modulator.setValue(Integer.valueOf(mode), null);
		effectRack.typeParam.setValue(Integer.valueOf(type), null);
		effectRack.amountParam.setValue(Integer.valueOf(amount), null);
	}

	/**
	 * Reads the channel records block by block, each padded to its slot count: 32 inputs, 3 aux, 4
	 * fx returns, 7 shared mix slots, the cue record, 4 groups and 2 matrix, then 384 bytes, 4 fx
	 * sends and 192 bytes before marker 2.
	 */
	private void loadHeaderLayout() {
		this.loadSectionGroup(0, this.device.mixer.inputType.length, 32);
		this.loadSectionGroup(this.device.mixer.auxType.start, this.device.mixer.auxType.length,
				3);
		this.loadSectionGroup(this.device.mixer.fxReturnType.start,
				this.device.mixer.fxReturnType.length, 4);
		// direct outs and the main mix share one slot group
		this.loadSectionGroup(this.device.mixer.mixType.start,
				this.device.mixer.mixType.length + this.device.mixer.stMix.length,
				7);
		// The cue block has one slot and is read as a single record with no padding.
		this.applyBlockSettings(this.device.channels[this.device.mixer.stCue.start]);
		this.loadSectionGroup(this.device.mixer.stGroup.start,
				this.device.mixer.stGroup.length, 4);
		this.loadSectionGroup(this.device.mixer.stMatrix.start,
				this.device.mixer.stMatrix.length, 2);
		this.reader.skipRead(384);
		this.loadSectionGroup(this.device.mixer.fxSendType.start,
				this.device.mixer.fxSendType.length, 4);
		this.reader.skipRead(192);
		this.skipBytes(2);
	}

	/**
	 * Maps a packet index to a target block by subtracting each block's slot count. For example,
	 * index 45 leaves 6, which falls inside the 7 mix slots, so start is mixType.start + 6. Index
	 * 51 leaves 12, which passes 7, 1 and 4 and lands on the first matrix slot. A span with no
	 * block, or an index past every span, returns without reading.
	 */
	public final void loadSendPacket(int index, byte[] data) {
		this.reader = new PacketBuffer(data);
		int remaining;
		// offset past the aux, input and fx-return slots
		if ((remaining = index - 3 - 32 - 4) < 0) {
			return;
		}
		MixerBase mixer = this.device.mixer;
		List<BlockSpec> list;
		(list = new ArrayList<BlockSpec>()).add(new BlockSpec(7, mixer.mixType));
		list.add(new BlockSpec(1, mixer.stCue));
		list.add(new BlockSpec(4, mixer.stGroup));
		list.add(new BlockSpec(2, mixer.stMatrix));
		list.add(new BlockSpec(2, null));
		list.add(new BlockSpec(4, mixer.fxSendType));
		Channel channel = null;
		int start = 0;
		for (BlockSpec spec : list) {
			if (remaining >= spec.count) {
				remaining -= spec.count;
			} else {
				if (spec.block == null) {
					return;
				}
				channel = spec.block;
				start = remaining + spec.block.start;
				break;
			}
		}
		if (channel == null) {
			return;
		}
		Track[] tracks;
		for (int n = (tracks = this.device.channels).length, i = 0; i < n; ++i) {
			Track track = tracks[i];
			// One band record is read per track in device.channels order before any check, so a
			// skipped track still consumes its record.
			ChannelState.Band band = new ChannelState.Band(this.reader);
			SendGroup sendGroup = track.mainMix;
			// For a group-6 block, each record sets the track's own fader and pan instead of a
			// send.
			if (channel.group == 6) {
				track.mainMix.fader.setValue(Float.valueOf(band.gain), null);
				if (track.mainMix.pan != null) {
					track.mainMix.pan.setValue(Float.valueOf(band.pan), null);
				}
			} else {
				SendSlot[] slots;
				if ((slots = sendGroup.sends).length == 0) {
					continue;
				}
				for (int j = 0; j < slots.length; ++j) {
					SendSlot slot;
					// Only the first send whose index equals the target slot is updated.
					if ((slot = slots[j]).sendIndex == start) {
						applyParamValue((blob.mixer20.SendSlot) slot, band);
						break;
					}
				}
			}
		}
	}

	/**
	 * ChannelBank parses this section, and each track looks up its state by route index. Its pan
	 * comes from the master band. Each send picks a band array by the group of the block owning
	 * its destination: 2 outputs, 4 bands, 5 sends, 7 inserts; other groups are skipped.
	 */
	private void applySectionValues() {
		ChannelBank bank = new ChannelBank(this.reader);
		Track[] tracks;
		for (int n = (tracks = this.device.channels).length, i = 0; i < n; ++i) {
			Track track;
			ChannelState state;
			if ((state = bank.getChannel((track = tracks[i]).route.index)) != null) {
				SendGroup sendGroup;
				if ((sendGroup = track.mainMix).pan != null) {
					track.mainMix.pan.setValue(Float.valueOf(state.master.pan), null);
				}
				SendSlot[] slots;
				for (int length1 = (slots = sendGroup.sends).length, j = 0; j < length1; ++j) {
					SendSlot slot = slots[j];
					Channel channel;
					ChannelState.Band[] bands;
					switch ((channel = this.device.mixer.channelAt(slot.sendIndex)).group) {
						case 2: {
							bands = state.outputs;
							break;
						}
						case 4: {
							bands = state.bands;
							break;
						}
						case 5: {
							bands = state.sends;
							break;
						}
						case 7: {
							bands = state.inserts;
							break;
						}
						default: {
							continue;
						}
					}
					// The band index is relative to the block start, or to the parent block's
					// start for a nested block; for example, send index 40 in a block whose parent
					// starts at 36 uses bands[4].
					int base = channel.start;
					if (channel.parent != null) {
						base = channel.parent.start;
					}
					applyParamValue((blob.mixer20.SendSlot) slot, bands[slot.sendIndex - base]);
				}
			}
		}
		this.skipBytes(4);
	}

	/**
	 * Maps gain to the alternate level, soloed to on, muted to a channel value of 1 or 0, and pan
	 * to the level value. The last two are set only when those bindings exist.
	 */
	private static void applyParamValue(blob.mixer20.SendSlot slot, ChannelState.Band band) {
		slot.levelAlt.setValue(Float.valueOf(band.gain), null);
		slot.on.setValue(Boolean.valueOf(band.soloed), null);
		if (slot.channelValue != null) {
			slot.channelValue.setValue(Integer.valueOf(band.muted ? 1 : 0), null);
		}
		if (slot.levelValue != null) {
			slot.levelValue.setValue(Float.valueOf(band.pan), null);
		}
	}

	/**
	 * One span of slots in a send packet's index space; block is null for a span that carries no
	 * target.
	 */
	static final class BlockSpec {
		final int count;
		final Channel block;

		private BlockSpec(int count, Channel block) {
			this.count = count;
			this.block = block;
		}
	}

	/**
	 * Reads one tap byte per channel and stores it on the track host's "busCfg" child when
	 * present. The byte is read either way, and the slots are padded to count.
	 */
	private void loadBusConfig(Channel channel, int count) {
		for (int i = 0; i < channel.length; ++i) {
			byte tap = this.reader.readByte();
			Node2 node;
			if ((node = this.device.channels[channel.start + i].host
					.findChild("busCfg")) != null) {
				node.getBinding(ParamKeys.RoutingParams.tap).setValue(Integer.valueOf(tap), null);
			}
		}
		int rest = count - channel.length;
		this.reader.skipRead(rest);
	}

	/**
	 * Reads all flags and the padding first, so the bytes are consumed even without channel DSP.
	 * Flag k then goes to binding channel.start + k of scene 1's menu bindings.
	 */
	private void loadBoolParams(Channel channel, int count) {
		boolean[] flags = new boolean[channel.length];
		for (int j = 0; j < flags.length; ++j) {
			flags[j] = this.reader.readBoolean();
		}
		int rest = count - channel.length;
		this.reader.skipRead(rest);
		if (this.device.channelDsp == null) {
			return;
		}
		ControlBinding[] bindings = this.device.channelDsp.getScene(1).getMenuProvider()
				.getBindings();
		for (int k = 0; k < channel.length; ++k) {
			bindings[k + channel.start].state.setValue(Boolean.valueOf(flags[k]), null);
		}
	}

	/**
	 * Each empty slot still holds a record: 152 bytes are skipped, a 4-byte headamp part is read,
	 * and 36 more bytes are skipped (192 bytes in all). With 24 inputs in 32 slots, 8 such slots
	 * are walked.
	 */
	private void loadSectionGroup(int start, int count, int total) {
		int rest = total - count;
		for (int j = 0; j < count; ++j) {
			this.applyBlockSettings(this.device.channels[j + start]);
		}
		for (int k = 0; k < rest; ++k) {
			this.reader.skipRead(152);
			this.applyNextEnvelope();
			this.reader.skipRead(36);
		}
	}

	/**
	 * Reads a gain short and two flags, then assigns them to the next headamp in sequence. Once
	 * every headamp has been filled, further values are read and dropped.
	 */
	private void applyNextEnvelope() {
		float gain = this.reader.readShort();
		boolean phantom = this.reader.readBoolean();
		boolean label = this.reader.readBoolean();
		if (this.device.headamps.size() == 0) {
			return;
		}
		if (this.nextIndex < this.device.headamps.size()) {
			MicInput mic;
			(mic = this.device.headamps.get(this.nextIndex++)).gain.setValue(Float.valueOf(gain), null);
			mic.phantom.setValue(Boolean.valueOf(phantom), null);
			mic.getLabel().setValue(Boolean.valueOf(label), null);
		}
	}

	/**
	 * One full channel record: equaliser, dynamics, gate and graphic-equaliser parts, then filter,
	 * delay, level, flag, link, headamp, name, group and ducker fields. Most values are collected
	 * first and applied at the end, after the optional targets are checked.
	 */
	private void applyBlockSettings(Track track) {
		this.applyEnvelopeSettings(track);
		this.applyGainSettings(track);
		this.applyLevelSettings(track);
		this.applyCurveSettings(track);
		PreFilter preFilter = track.preamp;
		ChannelSettings config = track.config;
		float freq = this.reader.readShort();
		boolean eqOn = this.reader.readBoolean();
		this.reader.readByte();
		this.applyPanSettings(track);
		float gainB = this.reader.readShort();
		float gainC = this.reader.readShort();
		float fader = this.reader.readShort();
		boolean usbOn = this.reader.readBoolean();
		boolean phantomOn = this.reader.readBoolean();
		boolean invert = this.reader.readBoolean();
		boolean stereo = this.reader.readBoolean();
		// Stored as an off flag; it is inverted when written to the main mix on binding.
		boolean onNegated = this.reader.readBoolean();
		this.reader.readBoolean();
		this.reader.readByte();
		boolean dSnakeOn = this.reader.readBoolean();
		// Goes to the group slot index, while the later groupValue short goes to the slot value.
		int sendLevel = this.reader.readShort();
		this.reader.readShort();
		boolean linkEnabled = this.reader.readBoolean();
		this.reader.skipRead(3);
		// The two bytes form a little-endian value, and the OR forces the fixed high bits of the
		// constant into the result.
		int indexValue = 0xFFFFE3E1 | ((this.reader.readByte() & 255) | this.reader.readByte() << 8);
		LinkSender link;
		if ((link = (LinkSender) track.link) != null) {
			link.enabled.setValue(Boolean.valueOf(linkEnabled), null);
			link.index.setValue(Integer.valueOf(indexValue), null);
		}
		this.reader.skipRead(2);
		// Called in the middle of every record, including those of empty slots, so it advances
		// nextIndex once per record.
		this.applyNextEnvelope();
		config.nameValue
				.setValue(StringUtils.fromCString(this.reader.readBytes(6)), null);
		this.reader.skipRead(4);
		int groupValue = this.reader.readShort();
		this.applyMixSettings(track);
		byte dSnakeType = this.reader.readByte();
		this.reader.skipRead(8);
		if (track.groups != null) {
			BindingHelper.refreshValue(groupValue, track.groups.getSlotValue());
			BindingHelper.refreshValue(sendLevel, track.groups.getSlotIndex());
		}
		MicInput headampInput = config.getParam(ParamKeys.HeadampParams.headamp);
		MicInput snakeInput = config.getParam(DSnakeNode.snakeType);
		if (headampInput != null) {
			// gainC feeds both the headamp gain and, when present, the filter trim.
			headampInput.gain.setValue(Float.valueOf(gainC), null);
			headampInput.phantom.setValue(Boolean.valueOf(phantomOn), null);
		}
		if (snakeInput != null) {
			config.getBinding(DSnakeNode.snakeSource).setValue(Integer.valueOf(dSnakeType), null);
			config.getBinding("dSnakeEn").setValue(Boolean.valueOf(dSnakeOn), null);
		}
		if (preFilter != null) {
			Band[] bands;
			if ((bands = preFilter.filters).length > 0) {
				Band band;
				(band = bands[0]).getFreq().setValue(Float.valueOf(freq), null);
				band.getEnabled().setValue(Boolean.valueOf(eqOn), null);
			}
			Model usb;
			if ((usb = config.getBinding("usb")) != null) {
				usb.setValue(Boolean.valueOf(usbOn), null);
				preFilter.getBinding(ReturnSection.RETURN_TRIM).setValue(Float.valueOf(fader), null);
			}
			preFilter.invert.setValue(Boolean.valueOf(invert), null);
			if (preFilter.trim != null) {
				preFilter.trim.setValue(Float.valueOf(gainC), null);
			}
		}
		if (track.mainMix.getStereo() != null) {
			track.mainMix.getStereo().setValue(Boolean.valueOf(stereo), null);
		}
		track.mainMix.fader.setValue(Float.valueOf(gainB), null);
		track.mainMix.on.setValue(Boolean.valueOf(!onNegated), null);
	}

	/**
	 * Four band records are followed by type bytes for bands 0 and 3, the enabled flag and a pad
	 * byte. They are read even when the track has no equaliser. Width, height and depth map to
	 * gain, frequency and Q.
	 */
	private void applyEnvelopeSettings(Track track) {
		final Dimensions[] dims = new Dimensions[4];
		for (int j = 0; j < dims.length; ++j) {
			dims[j] = new Dimensions(this.reader);
		}
		byte type1 = this.reader.readByte();
		byte type2 = this.reader.readByte();
		boolean enabled = this.reader.readBoolean();
		this.reader.readByte();
		LevelsEffect eq;
		if ((eq = track.eq) == null) {
			return;
		}
		for (int k = 0; k < 4; ++k) {
			Band band = eq.getChannels()[k];
			Dimensions dim = dims[k];
			band.getGain().setValue(Float.valueOf(dim.width), null);
			band.getFreq().setValue(Float.valueOf(dim.height), null);
			band.getQ().setValue(Float.valueOf(dim.depth), null);
		}
		eq.getChannels()[0].getType().setValue(Integer.valueOf(type1), null);
		eq.getChannels()[3].getType().setValue(Integer.valueOf(type2), null);
		eq.getEnabled().setValue(Boolean.valueOf(enabled), null);
	}

	/**
	 * Six shorts, a mode byte and an enabled flag (14 bytes) map in order onto pan, gain, soft
	 * knee, attack, release and the release field. Any nonzero knee value turns soft knee on.
	 */
	private void applyGainSettings(Track track) {
		float inGain = this.reader.readShort();
		float outGain = this.reader.readShort();
		int knee = this.reader.readShort();
		float attack = this.reader.readShort();
		float release = this.reader.readShort();
		float hold = this.reader.readShort();
		byte mode = this.reader.readByte();
		boolean enabled = this.reader.readBoolean();
		ParallelGroup group;
		if ((group = (ParallelGroup) track.getDynamics()) == null) {
			return;
		}
		group.getPan().setValue(Float.valueOf(inGain), null);
		group.getGain().setValue(Float.valueOf(outGain), null);
		group.getBinding(ParamKeys.DynamicsParams.softKnee).setValue(Boolean.valueOf(knee != 0),
				null);
		group.getAttack().setValue(Float.valueOf(attack), null);
		group.getRelease().setValue(Float.valueOf(release), null);
		group.release.setValue(Float.valueOf(hold), null);
		group.mode.setValue(Integer.valueOf(mode), null);
		group.getEnabled().setValue(Boolean.valueOf(enabled), null);
	}

	/**
	 * Reads 28 shorts, skips 6 bytes, then reads the enabled flag and a pad (64 bytes). The level
	 * bindings list must hold at least 28 entries.
	 */
	private void applyCurveSettings(Track track) {
		float[] values = new float[28];
		for (int j = 0; j < 28; ++j) {
			values[j] = this.reader.readShort();
		}
		this.reader.skipRead(6);
		boolean enabled = this.reader.readBoolean();
		this.reader.readByte();
		LevelsEffect eq2;
		if ((eq2 = track.getGraphicEq()) == null) {
			return;
		}
		eq2.getEnabled().setValue(Boolean.valueOf(enabled), null);
		List list = eq2.getLevelBindings();
		for (int k = 0; k < values.length; ++k) {
			((Model) list.get(k)).setValue(Float.valueOf(values[k]), null);
		}
	}

	/**
	 * Five gate shorts, the enabled flag and a pad: 12 bytes, read whether or not a gate exists.
	 */
	private void applyLevelSettings(Track track) {
		float attack = this.reader.readShort();
		float release = this.reader.readShort();
		float hold = this.reader.readShort();
		float threshold = this.reader.readShort();
		float range = this.reader.readShort();
		boolean enabled = this.reader.readBoolean();
		this.reader.readByte();
		GateModule gate;
		if ((gate = (GateModule) track.getGate()) == null) {
			return;
		}
		gate.gateAttack.setValue(Float.valueOf(attack), null);
		gate.gateRelease.setValue(Float.valueOf(release), null);
		gate.gateHold.setValue(Float.valueOf(hold), null);
		gate.gateThreshold.setValue(Float.valueOf(threshold), null);
		gate.gateRange.setValue(Float.valueOf(range), null);
		gate.getEnabled().setValue(Boolean.valueOf(enabled), null);
	}

	/**
	 * A time short, an on flag and a pad (4 bytes) go to the track's delay when it has one.
	 */
	private void applyPanSettings(Track track) {
		float time = this.reader.readShort();
		boolean on = this.reader.readBoolean();
		this.reader.readByte();
		DelaySettings delay;
		if ((delay = track.delay) == null) {
			return;
		}
		delay.time.setValue(Float.valueOf(time), null);
		delay.on.setValue(Boolean.valueOf(on), null);
	}

	/**
	 * Reads five shorts, then enabled, sidechain source, gang, an ignored byte and insert mode (15
	 * bytes). They are applied only when the host has a ducker parameter; the insert mode goes to
	 * the track's first insert.
	 */
	private void applyMixSettings(Track track) {
		float release = this.reader.readShort();
		float threshold = this.reader.readShort();
		float ratio = this.reader.readShort();
		float pan = this.reader.readShort();
		float decay = this.reader.readShort();
		boolean enabled = this.reader.readByte() != 0;
		byte valueMode = this.reader.readByte();
		boolean gangMode = this.reader.readByte() != 0;
		this.reader.readByte();
		byte insertMode = this.reader.readByte();
		BaseEffect effect;
		if ((effect = track.host.getParam(ParamKeys.ducker)) != null) {
			((InsertModeParam) track.getInserts()[0]).insertMode.setValue(Integer.valueOf(insertMode), null);
			effect.getBinding(DuckerNode.gangMode).setValue(Boolean.valueOf(gangMode),
					null);
			effect.getRelease().setValue(Float.valueOf(release), null);
			effect.getRatio().setValue(Float.valueOf(ratio), null);
			effect.getThreshold().setValue(Float.valueOf(threshold), null);
			effect.getPan().setValue(Float.valueOf(pan), null);
			effect.getDecay().setValue(Float.valueOf(decay), null);
			effect.getEnabled().setValue(Boolean.valueOf(enabled), null);
			effect.getSidechainSource().getSource().setValue(Integer.valueOf(valueMode), null);
		}
	}

	/**
	 * Skips 4 bytes, stores two flag bytes around an ignored one, reads a level short, then checks
	 * marker 1.
	 */
	private void readHeader() {
		this.reader.skipRead(4);
		this.headerFlagA = this.reader.readByte();
		this.reader.readByte();
		this.headerFlagB = this.reader.readByte();
		this.headerLevel = this.reader.readShort();
		this.skipBytes(1);
	}

	// moves the reader past the next section marker
	private void skipBytes(int count) {
		// The marker is the section number followed by three bytes of 165, so skipBytes(5) expects
		// 5, 165, 165, 165.
		this.reader.expect((byte) count, (byte) 165, (byte) 165, (byte) 165);
	}
}
