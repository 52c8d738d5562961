/*
 * Decodes a fixed-layout binary record from a PacketBuffer into the SectionModel passed to the
 * constructor, one section at a time. load walks the sections in a fixed order, and each section
 * method moves the one shared reader cursor. It skips padding, reads values, and often resets the
 * cursor to a section start plus a fixed stride, so a record's size does not depend on how many
 * fields were used. Decoded integers reach the models through the inherited setFloatValue,
 * setIntValue and setBoolFromInt helpers. Each section starts where the previous one left the
 * cursor, so the call order in load and every skip length matter.
 */
package blob.commands2;

import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.timing3.BindingHelper;
import blob.buffer.PacketBuffer;
import blob.mixer14.Channel;
import blob.mixer.channel.ChannelStrip;
import blob.common.Pair;
import blob.mixer21.RecordDecoder;
import blob.recorder2.MultitrackDspController;
import blob.effect7.BaseEffect;
import blob.effect7.IntControl;
import blob.effect7.LevelsEffect;
import blob.data.FieldList;
import blob.iorouting.InputOutputRouter;
import blob.mixer11.Lane;
import blob.model3.Model;
import blob.modules.ChannelModule;
import blob.mutegroup.MuteGroupBase;
import blob.mixer34.Node2;
import blob.mixer20.ParallelGroup;
import blob.phone.PhoneSettings;
import blob.mixer37.PrefKeys;
import blob.amm.AmmMixer;
import blob.rack2.ModuleBank;
import blob.rack4.Rack;
import blob.channelconfig.ReturnSection;
import blob.routing17.Endpoint;
import blob.routing17.Routable;
import blob.section.SectionModel;
import blob.phones.PhonesSettings;
import blob.mixer13.MuteDcaGroups;
import blob.mixer13.ParamKeys;
import blob.mixer13.SignalGroupSink;
import blob.view3.ToggleBinding;
import blob.track.Track;
import blob.util.BitUtils;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;

/**
 * Takes reader, state and the value-setting helpers from RecordDecoder. readHeaderItem and
 * readBlock extend hooks of that superclass.
 */
public final class SectionLoader extends RecordDecoder<SectionModel>
{
	public SectionLoader(PacketBuffer buf, SectionModel song) {
		super(buf, song);
	}

	/**
	 * Sections must run in this order because they share one read cursor. The first readFlag that
	 * returns false ends loading, and every later section keeps its previous values. Flags 9 to 12
	 * are never checked here.
	 */
	public final void load() {
		if (!readFlag(1)) return;
		readHeader();

		if (!readFlag(2)) return;
		readMaps();

		if (!readFlag(3)) return;
		readBlocks();

		if (!readFlag(4)) return;
		readStrings();

		if (!readFlag(5)) return;
		readIndexes();

		if (!readFlag(6)) return;
		readTriggers();

		if (!readFlag(7)) return;
		readBanks();

		if (!readFlag(8)) return;
		readGroupTables();

		if (!readFlag(13)) return;
		readSpecs();

		if (!readFlag(14)) return;
		readChannelTable();
	}

	private void readGroupTables() {
		// Without a router nothing is read, so the cursor does not move past this section.
		InputOutputRouter router; if ((router = (InputOutputRouter) state.router) == null) return;
		// The router must expose at least three target tracks; indexes 0, 1 and 2 are used as
		// fixed roles.
		blob.routing17.Track<Endpoint> s, a, grp; s = router.getTargets().get(0);
		a = router.getTargets().get(1);
		grp = router.getTargets().get(2);
		reader.getReadPos();

		// Layout: 0x38 padding bytes, then 2 six-byte entries for the third track and 4 for the
		// second, then 0x40 padding bytes, then one entry per child of the first track, which has
		// no fixed count.
		reader.skipRead(0X38);
		for (int i = 0; i < 2; i++) {
			readEntries(grp.children, i);
		}
		for (int i = 0; i < 4; i++) {
			readEntries(a.children, i);
		}
		reader.skipRead(0X40);
		for (Iterator<Endpoint> iter = s.children.iterator(); iter.hasNext(); ) {
			Endpoint e = iter.next();
			readEntry(e);
		}
	}
	private void readEntries(List<Endpoint> sinks, int index) {
		// When the target list is shorter than the index, the 6 bytes are skipped so that later
		// entries stay aligned.
		if (index >= sinks.size()) {
			reader.skipRead(6);
			return;
		}
		Endpoint s = sinks.get(index);
		readEntry(s);
	}
	/**
	 * Each entry is 6 bytes: a 4-byte value, a slot index masked to 0..255 so bytes 0x80 to 0xFF
	 * don't turn negative, and one ignored byte.
	 */
	private void readEntry(Endpoint s) {
		int index, value;
		value = reader.readInt();
		index = reader.readByte() & 0x00FF;

		reader.readByte ();
		InputOutputRouter.applySlotValue(s, index, value);
	}
	// ---------- channel table ----------
	private void readChannelTable() {
		// The start position is kept so the device value can later be read at a fixed 0x400 offset
		// into this section.
		int start = reader.getReadPos();
		PhoneSettings phones;
		phones = state.registry.get(PhoneSettings.SETTINGS_KEY);
		PhoneSettings.PhoneLine line;
		// Sixteen 25-byte line records: 24 padding bytes, then a selection byte where any nonzero
		// value means selected. The bytes are consumed even when PhoneSettings is missing, so the
		// name table stays aligned.
		int i; for (i = 0; i < 16; i++) {
			reader.skipRead(24);
			int a = reader.readByte();
			line = new PhoneSettings.PhoneLine();
			line.index = i;
			line.selected = a != 0;
			line.name = "";
			if (phones != null)
				phones.setLine(line, i);
		}
		reader.skipRead(2);
		// The second pass reads sixteen 32-byte ASCII names. It relies on setLine having filled
		// phones.lines at indexes 0 to 15.
		for (i = 0; i < 16; i++) {
			String name = reader.readFixedString(32, StandardCharsets.US_ASCII);
			if (phones != null)
				phones.lines.get(i).name = name;
		}
		reader.skipRead(0X4E);

		// One 4-byte fader value is read for each phones track, so the byte count follows the
		// number of tracks.
		for (Track s : state.getTracks(((PhonesSettings) state.settings).phones)) {
			int a = reader.readInt();
			setFloatValue(s.mainMix.fader, a);
		}
		if (state.devices.length != 0) {
			reader.setReadPos(start);
			reader.skipRead(0X400);
			// A 32-bit int is ORed with a byte moved up 16 bits. For example, int 0x1234 and byte
			// 0x05 give 0x51234.
			int a = reader.readInt() | (reader.readByte() & 0xFF) << 0x10;
			// The value is only applied when there are at least three devices, and devices[2] must
			// be a MultitrackDspController.
			if (state.devices.length <= 2) return;
			MultitrackDspController m = (MultitrackDspController) state.devices[2];
			m.clipSource.setValue(a, null);
		}
	}
	/**
	 * After 8 padding bytes, each mute group has a 24-byte record: one skipped byte and a
	 * 6-character ASCII label. The cursor is reset to s + (i + 1) * 24, so group 2's label begins
	 * at s + 49. With no mute groups, nothing is consumed.
	 */
	private void readStrings() {
		if (state.muteGroups == null) return;
		reader.skipRead(8);
		int s = reader.getReadPos();
		for (int i = 0; i < state.muteGroups.length; i++) {
			blob.mutegroup.MuteGroupBase g = state.muteGroups[i];
			reader.skipRead(1);
			g.labelSource.setValue(reader.readFixedString(6, StandardCharsets.US_ASCII), null);
			reader.setReadPos(s + (i + 1) * 24);
		}
	}
	/**
	 * One 24-byte record per DCA track, taken from state.tracks starting at the channel's start
	 * index. Each record holds a flag read with readTrackFlag using 4, 3 padding bytes, a 4-byte
	 * fader value, 1 padding byte and a 6-character name.
	 */
	private void readBlocks() {
		int start = reader.getReadPos();
		Channel s = ((PhonesSettings) state.settings).dcaType;
		int i;
		for (i = 0; i < s.length; i++) {
			Track t = state.tracks[s.start + i];
			
			readTrackFlag(t, reader, 4);
			reader.skipRead(3);
			int a = reader.readInt();
			setFloatValue(t.mainMix.fader, a);

			reader.skipRead(1);
			String name = reader.readFixedString(6, StandardCharsets.US_ASCII);
			t.config.nameValue.setValue(name, null);

			reader.setReadPos(start + (i + 1) * 24);
		}
	}
	/**
	 * Reads 17 bytes. The index is the high nibble of the last byte. The & 0x0F undoes sign
	 * extension: byte 0xA3 shifted right by 4 gives 0xFFFFFFFA, and the mask turns it into 10.
	 */
	private void readHeader() {
		reader.skipRead(8);
		byte role = reader.readByte();
		reader.skipRead(7);
		int index; index = reader.readByte () >> 4 & 0x0F;
		state.setHeaderValues(role, index);
	}
	/**
	 * After 1984 padding bytes, each mix track takes a 0xF8 (248) byte unit at a fixed stride.
	 * Then 496 more bytes are skipped, and a single unit is read for the first main track only.
	 */
	private void readBanks() {
		reader.skipRead(1984);
		int start = reader.getReadPos();
		Channel tracks; tracks = ((PhonesSettings) state.settings).mixType;
		int i; for (i = 0; i < tracks.length; i++) {
			Track s = state.tracks[tracks.start + i];
			readBankUnit(s);
			reader.setReadPos(start + (i + 1) * 0xF8);
		}
		reader.skipRead(496);
		tracks = ((PhonesSettings) state.settings).mainType;
		Track s = state.tracks[tracks.start];
		readBankUnit(s);
	}
	private void readBankUnit(Track t) {
		int i;
		reader.getReadPos();
		// The 64 int fields g0 to g63 plus the attack, release, recovery and byte fields are
		// defined first. A single layout(reader) call then fills them all from the current
		// position.
		FieldList group = new FieldList();
		String e = "g";
		for (i = 0; i < 64; i++) {
			group.add(intReader).name = e + i;
		}
		FieldList.Field attack, rls, rcv, mlt;
		attack = group.addField(0xA0, intReader);
		rls = group.add(intReader);
		rcv = group.add(intReader);
		group.addField(0xF4, byteReader);
		mlt = group.add(byteReader);
		group.layout (reader);
		FieldList.Field f;
		// EQ levels use every third field (g0, g3, g6, ...). They are applied before the node
		// lookup, so they take effect even when that node is missing.
		if (t.eq != null) {
			List<Model<Float>> levels; levels = t.eq.getLevelBindings();

			for (i = 0; i < levels.size(); i++) {
				Model<Float> m = levels.get(i);
				f = group.findField(e + (i * 3));
				setFloatValue(m, f.getIntValue());
			}
		}

		ChannelStrip fba; fba = (ChannelStrip) t.host.getNode ("fba");
		if (fba == null) return;
		setFloatValue(fba.attack, (int) attack.value);
		setFloatValue(fba.release, (int )rls.value);
		setFloatValue(fba.recovery, (int) rcv.value);
		Band[] bands = fba.bands;
		// Each band uses four consecutive fields: gain, frequency, Q and mode. Band 2, for
		// example, reads g8 to g11.
		for (i = 0; i < bands.length; i++) {
			Band p = bands[i];
			int n = i << 2;
			setFloatValue(p.getGain(), group.findField(e + n).getIntValue());
			FieldList.Field d; d = group.findField(e + (n + 1));
			int a; a = d.getIntValue();
			setFloatValue(p.getFreq(), a);
			setFloatValue(p.getQ(), group.findField(e + (n + 2)).getIntValue());

			d = group.findField(e + (n + 3));
			// The stored mode is one above the raw value, so raw 0 becomes 1 and 0 stays free for
			// the case below.
			int mode = d.getIntValue() + 1;
			// a raw frequency of 0x8000 resets the mode
			if (a == 0x8000) mode = 0;
			setIntValue(p.getBinding(ParamKeys.mode), mode);
		}
		// The last byte field sets the node's enabled state.
		setBoolFromInt(fba.getEnabled(), (int) mlt.value);
	}
	/**
	 * After the superclass part, 72 bytes are skipped and one unsigned byte sets syncParam.
	 */
	protected void readHeaderItem(ChannelModule c) {
		super.readHeaderItem(c);
		reader.skipRead(72);
		c.syncParam.setValue(reader.readByte () & 0xFF, null);
	}
	private void readSpecs() {
		if (state.racks == null) return;
		int start = reader.getReadPos();
		ModuleBank[] deck = state.racks.modules;
		int i; for (i = 0; i < deck.length; i++) {
			// Module records sit at a 170-byte stride from start, whatever readHeaderItem actually
			// consumed.
			reader.setReadPos(start + i * 170);
			ChannelModule s;
			s = (ChannelModule) deck[i];
			readHeaderItem (s);
		}
		// The cursor seeks to start + 680, which is four 170-byte records, whatever the deck
		// length. It then skips 688 bytes (0x10 * 43) before the link block.
		reader.setReadPos(start + 680);
		reader.skipRead(0x10 * 43);
		readLinks();
	}
	/**
	 * Layout: two mask bytes (low, then high), 6 padding bytes, sixteen 4-byte weights, 21 padding
	 * bytes, then the mute and follow bytes. Everything is read before the AMM lookup, so the
	 * cursor moves even when no mixer is registered.
	 */
	private void readLinks() {
		int x1, x2;
		x1 = reader.readByte () & 0xFF;
		x2 = reader.readByte () & 0xFF;
		reader.skipRead(6);
		int[] links = new int[16];
		int i;
		for (i = 0; i < links.length; i++) {
			links[i] = reader.readInt();
		}
		reader.skipRead(21);
		int mute, follow;
		mute = reader.readByte ();
		follow = reader.readByte ();
		AmmMixer mx = (AmmMixer) state.registry.get (PrefKeys.AUTOMIX);
		if (mx == null) return;
		Lane lane = mx.channels[0];
		i = x1;
		int hgh = x2;
		// Send i takes links[i] and bit i of this 16-bit mask. For example, x1 = 0x05 and x2 =
		// 0x01 give 0x0105, which turns on sends 0, 2 and 8.
		int mask; mask = hgh << 8 | i;
		// A stored mute byte of 0 sets isMuted to true.
		lane.isMuted().setValue (mute == 0, null);
		setBoolFromInt(mx.followFader, follow);
		List<blob.mixer11.Channel> sinks; sinks = lane.getSends();
		for (i = 0; i < sinks.size(); i++) {
			blob.mixer11.Channel s = sinks.get(i);
			setFloatValue(s.getBinding(ParamKeys.MixParams.weight), links[i]);
			boolean b = BitUtils.isBitSet(mask, i);
			s.getBinding(ParamKeys.on).setValue(b, null);
		}
	}
	@Override
	public final void readBlock (int index) {
		if (state.racks == null) return;
		ModuleBank[] deck = state.racks.modules;
		if (index < 0 || index >= deck.length) return;
		ModuleBank m = deck [index];
		Rack r = (Rack) m;
		readRack(r);
	}
	/**
	 * Each toggle reads a 4-byte gain, a phantom boolean and a byte of which only the lowest bit
	 * sets enabled. With no toggles, nothing is read.
	 */
	private void readTriggers() {
		if (state.toggles.isEmpty()) return;
		int i;
		for (i = 0; i < state.toggles.size(); i++) {
			ToggleBinding b = state.toggles.get(i);
			readTrigger(b);
		}
	}
	private void readTrigger(ToggleBinding b) {
		int a = reader.readInt();
		setFloatValue(b.gain, a);
		b.phantom.setValue(reader.readBoolean(), null);
		a = reader.readByte () & 1;
		setBoolFromInt(b.enabled, a);
	}
	/**
	 * readRange uses 280-byte track records. skipRange reads each track and then skips another 280
	 * bytes, so each aux and main track takes 560 bytes.
	 */
	private void readMaps() {
		readRange(((PhonesSettings) state.settings).inputType);
		reader.skipRead(0x8C0);
		// inputs
		skipRange(((PhonesSettings) state.settings).auxType);
		readRange(((PhonesSettings) state.settings).fxReturnType);
		reader.skipRead(0xD20);
		readRange(((PhonesSettings) state.settings).mixType);
		reader.skipRead(560);
		skipRange(((PhonesSettings) state.settings).mainType);
		readRange(((PhonesSettings) state.settings).fxSendType);
	}
	private void readRange(Channel s) {
		int start = reader.getReadPos(), i;
		for (i = 0; i < s.length; i++) {
			Track t = state.tracks[s.start + i];
			readTrack(t);
		}
		// The end position comes from effectiveWidth rather than length, so any extra width is
		// skipped as padding. Length 6 with width 8 consumes 2240 bytes.
		reader.setReadPos(start + 280 * s.effectiveWidth());
	}
	private void skipRange(Channel s) {
		int i;
		for (i = 0; i < s.length; i++) {
			Track t = state.tracks[s.start + i];
			readTrack(t);
			reader.skipRead(280);
		}
	}
	/**
	 * Decodes one 280-byte track record at fixed offsets: name at 0, filter frequency at 100,
	 * dynamics at 188, trim at 272 and a flag byte at 279. All reads finish before the apply
	 * stage, so the cursor always ends at start + 280.
	 */
	public final void readTrack(Track t) {
		int i;
		int start = reader.getReadPos();
		t.config.nameValue.setValue(reader.readFixedString(6, StandardCharsets.US_ASCII), null);
		reader.skipRead(10);
		readTrackFlag(t, reader, 0);
		reader.skipRead(3);
		// This 4-byte value is read and discarded.
		reader.readInt();
		byte follow = reader.readByte ();
		reader.skipRead(0xF);
		int lSets, rSets;
		lSets = reader.readInt();
		rSets = reader.readInt();
		int[] links;
		links = new int[10];
		// Ten unsigned bytes; when the "qc" node exists, they fill its floatParams in order.
		for (i = 0; i < links.length; i++) {
			links[i] = reader.readByte () & 0xFF;
		}
		reader.setReadPos(start + 100);
		int fq = reader.readInt();
		reader.skipRead(1);
		int mix = reader.readByte ();
		int x1, x2, x3, x4, x5;
		x1 = reader.readInt();
		x2 = reader.readInt();
		x3 = reader.readInt();
		x4 = reader.readInt();
		x5 = reader.readInt();
		reader.skipRead(19);
		int enabled = reader.readByte ();
		reader.skipRead(2);
		Descriptor[] levels;
		levels = new Descriptor[4];
		// Four 10-byte EQ descriptors follow, each filled by readEntry(Descriptor).
		for (i = 0; i < levels.length; i++) {
			Descriptor d = new Descriptor();
			readEntry(d);
			levels[i] = d;
		}
		reader.skipRead(24);
		int toggle, on;
		toggle = reader.readByte();
		on = reader.readByte();
		// dynamics
		reader.setReadPos(start + 188);
		int mix1, mix2, mix3, mix4, lev1, lev2;
		mix1 = reader.readInt();
		mix2 = reader.readInt();
		mix3 = reader.readInt();
		mix4 = reader.readInt();
		lev1 = reader.readByte () & 0xFF;
		lev2 = reader.readByte () & 0xFF;
		reader.skipRead(27);
		int a = reader.readByte ();
		int enable = reader.readByte ();
		reader.skipRead(1);
		int limitPan = reader.readInt();
		int limitMode = reader.readByte ();
		reader.skipRead(22);
		int limitOn = reader.readByte ();
		reader.skipRead(4);
		int delayTime = reader.readInt();
		reader.skipRead(4);
		int dcaMask = reader.readInt();
		reader.skipRead(2);
		int muteMask = reader.readInt();
		reader.skipRead(6);
		int spread = reader.readByte();
		reader.setReadPos(start + 272);
		int trim = reader.readInt();
		reader.setReadPos(start + 279);
		// Bit 0 of this byte sets invert, bit 1 set turns the main mix off, and bit 6 marks a
		// stereo send.
		int pan = reader.readByte() & 0xFF;

		/* apply stage */
		IntControl raw; raw = t.rawEq;
		if (raw != null) {
			boolean flat = true;
			for (Descriptor d : levels) {
				if (d.length != 0) {
					flat = false;
					break;
				}
			}
			// Standby is set only when the toggle byte is 0 and at least one descriptor has a
			// nonzero length. If all four lengths are 0, 0 is written.
			boolean standby; standby = toggle == 0 && !flat;
			setIntValue(raw.getIntSource(), standby ? 1 : 0);
		}
		BaseEffect dshFltr;
		LevelsEffect eq; ParallelGroup dynamics; dshFltr = t.getGate();
		eq = t.eq;
		dynamics = (ParallelGroup) t.getDynamics();
		boolean stereoSend = BitUtils.isBitSet (pan, 6);
		blob.strip2.ChannelStrip strip; strip = (blob.strip2.ChannelStrip) t.host.getNode("qc");
		// When this node exists, its gate, channel and comp params replace the track's own gate,
		// EQ and dynamics as the targets below.
		if (strip != null) {
			for (i = 0; i < strip.floatParams.size(); i++) {
				setFloatValue(strip.floatParams.get(i), links[i]);
			}
			dshFltr = strip.gateParam;
			eq = strip.channelParam;
			dynamics = (ParallelGroup) strip.compParam;
		}
		if (t.mainMix.on != null) {
			boolean nMut;
			nMut = !BitUtils.isBitSet (pan, 1);
			t.mainMix.on.setValue(nMut, null);
		}
		
		if (t.delay != null) {
			setFloatValue(t.delay.time, delayTime);
		}
		if (t.preamp != null) {
			setFloatValue(t.preamp.getBinding(ReturnSection.RETURN_TRIM), trim);
			t.preamp.invert.setValue(BitUtils.isBitSet(pan, 0), null);
			Band p;
			p = t.preamp.filters[0];
			setFloatValue(p.getFreq(), fq);
			setBoolFromInt(p.getEnabled(), mix);
		}
		SignalGroupSink[] input;
		input = t.config.sources;
		if (input.length > 0) {
			// The follow byte is mapped through getDefaultRange. The pair's first value goes to
			// the secondary index and the second to the primary index.
			Pair<Integer, Integer> r = InputOutputRouter.getDefaultRange(follow);
			Routable route; route = input[0].getFirstGroup();
			route.getSecondaryIndex().setValue(r.first, null);
			route.getPrimaryIndex().setValue(r.second, null);
		}
		if (t.groups != null) {
			MuteDcaGroups groups; groups = t.groups;
			// Each bit of the DCA and mute masks is turned into a boolean for the matching group
			// source.
			BindingHelper.setBooleanFlags(dcaMask, groups.getDcaSources());
			BindingHelper.setBooleanFlags(muteMask, groups.getMuteSources());
		}
		BaseEffect limit; limit = t.host.getParam(ParamKeys.limiter);
		if (limit != null) {
			setFloatValue(limit.getPan(), limitPan);
			setBoolFromInt(limit.getEnabled(), limitOn);
			setIntValue(limit.getParallelGroup(), limitMode);
		}
		if (dshFltr != null) {
			setBoolFromInt(dshFltr.getEnabled(), enabled);
			setFloatValue(dshFltr.getRelease(), x1);
			setFloatValue(dshFltr.getRatio(), x2);
			setFloatValue(dshFltr.getThreshold(), x3);
			setFloatValue(dshFltr.getPan(), x4);
			setFloatValue(dshFltr.getDecay(), x5);
		}
		if (dynamics != null) {
			setBoolFromInt(dynamics.getEnabled(), enable);
			setFloatValue(dynamics.attack, mix1);
			setFloatValue(dynamics.release, mix2);
			setFloatValue(dynamics.getPan(), mix3);
			setFloatValue(dynamics.getGain(), mix4);
			setFloatValue(dynamics.getTone(), lev1);
			setBoolFromInt(dynamics.getBinding(ParamKeys.DynamicsParams.softKnee), lev2);
			setIntValue (dynamics.mode, a);
		}
		if (eq != null) {
			setBoolFromInt(eq.getEnabled(), on);
			Band[] bands = eq.getChannels();
			int min = Math.min(levels.length, bands.length);
			
			// When the EQ has exactly two bands, the fourth descriptor replaces the second, so the
			// bands take descriptors 0 and 3.
			if (min == 2) {
				levels[1] = levels[3];
			}
			for (i = 0; i < min; i++) {
				Band b = bands[i];
				Descriptor d = levels[i];
				// Descriptor offset becomes gain, length becomes frequency, kind becomes Q and
				// mode becomes type.
				setFloatValue(b.getGain(), d.offset);
				setFloatValue(b.getFreq(), d.length);
				setFloatValue(b.getQ(), d.kind);
				if (b.getType() != null)
					setIntValue(b.getType(), d.mode);
			}
		}
		Node2 busCfg; busCfg = t.host.getChild("busCfg");
		if (busCfg != null) {
			setIntValue (busCfg.getBinding("sp"), spread);
		}
		if (strip != null) {
			// The right value is zeroed unless bit 6 of the flag byte is set. Note that
			// applyPreset takes the right value first.
			if (!stereoSend) {
				rSets = 0;
			}
			strip.applyPreset(rSets, lSets);
		}
	}
	private void readEntry(Descriptor d) {
		d.offset = reader.readInt();
		d.length = reader.readInt();
		d.kind = reader.readByte() & 0xFF;
		d.mode = reader.readByte() & 0xFF;
	}
	/**
	 * Per track: one send per mix track, 12 padding bytes, track values, 6 padding bytes, then one
	 * send per FX send track. The sends array therefore holds mix sends first. Records step by 168
	 * * div, so aux tracks with div 2 span 336 bytes each.
	 */
	private void readGroup(Channel s, int div) {
		Channel name, aux;
		name = ((PhonesSettings) state.settings).mixType;
		aux = ((PhonesSettings) state.settings).fxSendType;
		int start, i; start = reader.getReadPos();
		for (i = 0; i < s.length; i++) {
			Track t = state.tracks[s.start + i];
			int j;
			for (j = 0; j < name.length; j++) {
				readSendValues(t.mainMix.sends[j], reader);
			}
			reader.skipRead(12);
			readTrackValues(t, reader);
			reader.skipRead(6);
			for (j = 0; j < aux.length; j++) {
				readSendValues(t.mainMix.sends[name.length + j], reader);
			}
			reader.setReadPos(start + (i + 1) * 168 * div);
		}
		// The final position uses effectiveWidth alone, without div.
		reader.setReadPos(start + (168 * s.effectiveWidth()));
	}
	/**
	 * Each track record is 168 bytes: 48 padding bytes, then the track values.
	 */
	private void readGroupSized(Channel s) {
		int start, i; start = reader.getReadPos();
		for (i = 0; i < s.length; i++) {
			reader.skipRead(48);
			Track t = state.tracks[s.start + i];
			readTrackValues(t, reader);
			reader.setReadPos(start + (i + 1) * 168);
		}
		reader.setReadPos(start + (168 * s.effectiveWidth()));
	}
	/**
	 * The channel types come in the same order as in readMaps. Aux is read with div 2.
	 */
	private void readIndexes() {
		reader.skipRead(0x30);
		readGroup(((PhonesSettings) state.settings).inputType, 1);
		reader.skipRead(1344);
		// inputs
		readGroup(((PhonesSettings) state.settings).auxType, 2);
		readGroup(((PhonesSettings) state.settings).fxReturnType, 1);
		reader.skipRead(2016);
		readGroupSized(((PhonesSettings) state.settings).mixType);
		reader.skipRead(336);
		readGroupSized(((PhonesSettings) state.settings).mainType);
		readGroupSized(((PhonesSettings) state.settings).fxSendType);
	}
	/**
	 * One 10-byte EQ band record. length is used as frequency and offset as gain, as readTrack
	 * applies them.
	 */
	static final class Descriptor
	{
		public int length;
		public int offset;
		public int kind;
		public int mode;
	}
}
