/*
 * Decodes a packed binary scene record from the inherited reader into the parameter models of a
 * MixerDevice. decodeAll walks fourteen numbered sections in a fixed order, and when readFlag for
 * a section number returns false, decoding stops there and no later section is read. All sections
 * share one read position, so each decoder must leave the reader exactly at the start of the next
 * section, either by reading or by skipping. Many decoders save a record start and then call
 * setReadPos with a fixed stride or offset, so a record's unread fields are stepped over. Target
 * objects such as tracks, PAFL controls, waveform controls and channel settings are looked up once
 * in the constructor and reused by every section.
 */
package blob.mixer21;

import blob.automix.AutoMixer;
import blob.data.ByteBuffer2;
import blob.data.FieldList;
import blob.mixer11.Mixer;
import blob.controls2.PaflControls;
import blob.controls2.PaflMixControls;
import blob.controls2.SoftKeys;
import blob.controls2.WaveformControls;
import blob.mixer38.MixerDevice;
import blob.dynamics.DynamicsModule;
import blob.effects.Effect;
import blob.endpoint.Endpoints;
import blob.mixer33.ParameterProvider;
import blob.equalizer4.Band;
import blob.equalizer4.BandNode;
import blob.input.InputChannel;
import blob.ufx.UfxGraph;
import blob.mutegroup.MuteGroupBase;
import blob.mixer13.Detector;
import blob.mixer13.EffectInput;
import blob.mixer13.SignalGroupSink;
import blob.mixer13.Panner;
import blob.mixer13.ParamKeys;
import blob.mixer13.SideChain;
import blob.buffer.PacketBuffer;
import blob.pafl3.PaflState;
import blob.model3.Model;
import blob.mixer34.Node2;
import blob.mixer34.ParamNode;
import blob.paramutil.ParamUtils;
import blob.sidechain3.PreampBuilder;
import blob.mixer37.MicInput;
import blob.mixer37.PrefKeys;
import blob.show.PresetManager;
import blob.processing.Compressor;
import blob.effect7.LevelsEffect;
import blob.routing17.Port;
import blob.routing17.Endpoint;
import blob.routing17.Routable;
import blob.sqrouting.RoutingMatrix;
import blob.routing17.Track;
import blob.sends.SendSlot;
import blob.settings6.ChannelSettings;
import blob.stage.InputStage;
import blob.stage.StageInput;
import blob.util.BitUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class PatternDecoder extends RecordDecoder<MixerDevice> {
	private final blob.track.Track[] tracks;
	private final PaflControls paflControls;
	private WaveformControls waveform;
	private ChannelSettings channelSettings;

	/**
	 * Caches the targets. tracks aliases state.channels, and decodeBanks, decodeChannels and
	 * decodeInstrumentSlots index it by the model's start offsets. channelSettings stays null when
	 * there is no channel DSP, and applyPostProcess and decodeChannel then skip their work. Every
	 * extension is cast to WaveformControls and the loop overwrites waveform each time, so the
	 * last one wins, and waveform stays null when there are none.
	 */
	public PatternDecoder(PacketBuffer pb, MixerDevice state) {
		super(pb, state);
		tracks=state.channels;
		if(state.channelDsp != null) {
			channelSettings=(ChannelSettings)state.channelDsp.getScene(1).getMenuProvider();
		}
		paflControls = (PaflControls) state.document.get(PrefKeys.PREFERENCES);
		for(blob.mixer33.ChannelSettings controls : state.getExtensions()) {
			waveform=(WaveformControls) controls;
		}
	}

	/**
	 * Section order is the byte order of the record, so these calls cannot be reordered. Each
	 * section starts where the previous one left the reader.
	 */
	public final void decodeAll() {
		if(!readFlag(1)) return;
		decodeChannelHeader();

		if(!readFlag(2)) return;
		decodeBanks();

		if(!readFlag(3)) return;
		decodeChannels();

		if(!readFlag(4)) return;
		decodeMacros();

		if(!readFlag(5)) return;
		decodeInstrumentSlots();

		if(!readFlag(6)) return;
		decodeSampleGroups(); // headamp settings

		if(!readFlag(7)) return;
		decodeOrderTable(); // routing

		// section 8 carries nothing to decode
		if(!readFlag(8)) return;

		if(!readFlag(9)) return;
		decodeSampleHeader();

		if(!readFlag(10)) return;
		decodeLoopSettings(); // soft keys

		if(!readFlag(11)) return;
		decodeMasterFlags();

		if(!readFlag(12)) return;
		applyPostProcess();

		if(!readFlag(13)) return;
		decodeEnvelopes();

		if(!readFlag(14)) return;
		decodeTail();
	}

	/**
	 * Skips 4 bytes, then takes bits 0 to 3 of one byte as the four preset locks. For example,
	 * 0x05 sets lockInputs and lockEffects and clears the other two. After 14 more skipped bytes,
	 * bit 5 of the next byte sets the channel DSP index model to 1 or 0.
	 */
	private void decodeMasterFlags() {
		reader.getReadPos();
		reader.skipRead(4);
		int flags=reader.readByte();
		PresetManager presets=state.locator.get(PresetManager.class);
		presets.flags.lockInputs.setValue(BitUtils.isBitSet(flags, 0), null);
		presets.flags.lockOutputs.setValue(BitUtils.isBitSet(flags, 1), null);
		presets.flags.lockEffects.setValue(BitUtils.isBitSet(flags, 2), null);
		presets.flags.lockRouting.setValue(BitUtils.isBitSet(flags, 3), null);
		reader.skipRead(14);
		flags=reader.readByte();
		boolean b = BitUtils.isBitSet(flags, 5);
		if(state.channelDsp != null) {
			Model mod = state.channelDsp.getIndexValue();
			if(mod != null) {
				mod.setValue(b?1:0, null);
			}
		}
	}

	/**
	 * The tail is a mixer block, 609 skipped bytes, three send-level bytes and 16 skipped bytes,
	 * followed by applyEntries.
	 */
	protected void decodeTail() {
		reader.getReadPos();
		decodeMixerBlock();
		reader.skipRead(609);
		decodeSendLevels();
		reader.skipRead(16);
		applyEntries();
	}

	/**
	 * Reads a fixed-size block whether or not an AutoMixer is present: two 64-bit little-endian
	 * masks, 48 fader words, two ignored words, 48 source bytes and four control bytes. Source i
	 * uses bit i of each mask and entry i of each array.
	 */
	protected final void decodeMixerBlock() {
		long srcFlags = ByteBuffer2.LittleEndian.readInt64LE(reader);
		long muteFlags = ByteBuffer2.LittleEndian.readInt64LE(reader);
		int[] faders=new int[48];
		for(int i=0; i<faders.length; i++) faders[i]=reader.readShort();

		reader.readShort();
		reader.readShort();
		int[] srcPara=new int[48];
		for(int i=0; i<srcPara.length; i++) {
			srcPara[i]=reader.readByte();
		}
		int mixMode=reader.readByte();
		int altAssignLo=reader.readByte();
		int altAssignHi=reader.readByte();
		int mixerOn=reader.readByte();

		Mixer amx;
		if((amx = state.document.get(PrefKeys.AUTOMIX)) instanceof AutoMixer) {
			AutoMixer mixerAssign=(AutoMixer)amx;
			mixerAssign.mode.setValue(mixMode, null);
			List mixers = mixerAssign.getChild("mixers").getChildren();
			// The stored value is inverted: a byte of 0 turns the mixer on, and any other value
			// turns it off.
			setBoolValue(((ParamNode) mixers.get(0)).getBinding(ParamKeys.on), altAssignLo==0);
			setBoolValue(((ParamNode) mixers.get(1)).getBinding(ParamKeys.on), altAssignHi==0);

			List<blob.mixer11.Channel> sources = mixerAssign.sources;
			for(int i = 0; i<sources.size(); i++) {
				blob.mixer11.Channel src=sources.get(i);
				src.getBinding(ParamKeys.on).setValue((muteFlags & (1L<<i))!=0L, null);
				// A clear bit in srcFlags gives 0, and a set bit stores the parameter byte plus
				// one. For example, bit 3 set with srcPara[3]=5 gives 6, so 0 is kept free to mean
				// no source.
				int srcVal = (srcFlags & (1L<<i)) != 0 ? srcPara[i]+1 : 0;
				setIntValue(src.getBinding(ParamKeys.MixParams.source), srcVal);
				setFloatValue(src.getBinding(ParamKeys.MixParams.weight), faders[i]);
			}
			setBoolFromInt(mixerAssign.enabled, mixerOn);
		}
	}

	/**
	 * Each soft key takes 8 bytes: a word, a selector byte, a mode byte and 4 skipped bytes. If
	 * there is no SoftKeys component, the method returns without reading anything.
	 */
	private void decodeLoopSettings() {
		SoftKeys loop = state.locator.get(SoftKeys.class);
		if(loop == null) return;
		for(SoftKeys.SoftKey k : loop.keys) {
			int v = reader.readShort() & 0XFF;
			int l = reader.readByte();
			int u = reader.readByte() & 0xFF;
			k.selector.setValue(l, null);
			// The low byte of the word becomes the high byte of the mode. For example, v=0x12 and
			// u=0x34 give 0x1234.
			k.modeValue.setValue(v<<8|u, null);
			reader.skipRead(4);
		}
	}

	/**
	 * Reads endpoint assignments for several routing tracks in record order, at 4 bytes per
	 * endpoint. With no routing matrix, the whole 2396-byte section is skipped so the later
	 * sections stay aligned.
	 */
	private void decodeOrderTable() {
		RoutingMatrix evp = (RoutingMatrix) state.createLinker();
		if(evp == null) {
			reader.skipRead(2396);
			return;
		}

		Track<Endpoint> track = evp.getTargets().findById(26);

		// Track 26 is split by position: all children except the last four are sources, the next
		// two are destinations, and the final two are flag endpoints. The track needs at least
		// four children.
		List<Endpoint> source = track.children.subList(0, track.children.size()-4);
		List<Endpoint> dest = track.children.subList(track.children.size()-4, track.children.size()-2);
		List<Endpoint> flags = track.children.subList(track.children.size()-2, track.children.size());

		// Sources occupy 16 slots of 4 bytes each in the record. With 12 sources, oct is 4 and 16
		// bytes of empty slots are skipped.
		int oct = (16 - source.size());
		for(Endpoint e: source) readEndpoint(e);
		reader.skipRead(oct<<2); // unused slots

		reader.skipRead(16+16+32);

		for(Endpoint e: dest) readEndpoint(e);

		reader.skipRead(24);

		for(Endpoint e: flags) readEndpoint(e);

		reader.skipRead(88);

		track = evp.getTargets().findById(37);
		for(Endpoint e: track.children) readEndpoint(e);
		reader.skipRead(16);

		track = evp.getTargets().findById(28);
		for(Endpoint e: track.children) readEndpoint(e);
		track = evp.getTargets().findById(29);
		for(Endpoint e: track.children) readEndpoint(e);
		reader.skipRead(64);

		track = evp.getTargets().findById(30);
		for(Endpoint e: track.children) readEndpoint(e);

		track = evp.getTargets().findById(43);
		// Each entry in track 43 takes 6 bytes. Only the low byte of each of the first two words
		// is kept, and the last 2 bytes are padding.
		for(Endpoint e: track.children) {
			final int rsp = reader.readShort() & 0xFF;
			final int usb = reader.readShort() & 0xFF;
			reader.skipRead(2);
			e.getSecondaryIndex().setValue(usb, null);
			e.getPrimaryIndex().setValue(rsp, null);
		}
	}

	/**
	 * Reads one 4-byte endpoint entry: a word value, an unsigned endpoint byte and one ignored
	 * byte. Endpoints.assign then applies both values.
	 */
	private void readEndpoint(Endpoint e) { // read endpoints field
		int sv = reader.readShort();
		int ep = reader.readByte()&0xFF;
		reader.readByte();

		Endpoints.assign(e, ep, sv);
	}

	/**
	 * The first two bytes and the four FieldList fields are read before the dirOut and waveform
	 * checks, so the reader advances the same way whether or not those targets exist. Bits 0 to 4
	 * of the flag byte map to the five dirOut switches in order.
	 */
	private void decodeSampleHeader() {
		byte overflowerNewHdrBits = reader.readByte();
		byte flags = reader.readByte();
		final ParameterProvider dirOut;
		if((dirOut = state.document.get(PrefKeys.DIR)) != null) {
			setIntValue(dirOut.getBinding(ParamKeys.ChannelParams.srcSel), overflowerNewHdrBits);
			setBoolValue(dirOut.getBinding("ff"), BitUtils.isBitSet(flags, 0));
			setBoolValue(dirOut.getBinding("fm"), BitUtils.isBitSet(flags, 1));
			setBoolValue(dirOut.getBinding("fdf"), BitUtils.isBitSet(flags, 2));
			setBoolValue(dirOut.getBinding("fdm"), BitUtils.isBitSet(flags, 3));
			setBoolValue(dirOut.getBinding("fmg"), BitUtils.isBitSet(flags, 4));
		}
		FieldList fields = new FieldList<>();
		FieldList.Field ins = fields.add(intReader);
		FieldList.Field sto = fields.add(intReader);
		FieldList.Field insNm = fields.add(byteReader);
		FieldList.Field loop = fields.add(byteReader);
		fields.layout(reader);
		if(waveform!=null) {
			setFloatValue(waveform.inputLevel, ((Integer) ins.value).intValue());
			setFloatValue(waveform.storeLevel, ((Integer) sto.value).intValue());
			setBoolFromInt(waveform.enabled, ((Integer) insNm.value).intValue());
			setIntValue(waveform.waveform, ((Integer) loop.value).intValue());
		}

		// Six bytes are skipped, then the PAFL words and a bit byte follow. Bits 1 to 7 of that
		// byte map to the seven switches, bit 0 is not used, and a final byte sets levelAuto.
		reader.skipRead(6);
		setFloatValue(paflControls.delay, reader.readShort());
		setFloatValue(paflControls.trim, reader.readShort());
		setFloatValue(paflControls.level, reader.readShort());
		reader.skipRead(2);
		setFloatValue(paflControls.levelMin, reader.readShort());
		int bitflags = reader.readByte();
		setBoolFromInt(paflControls.additive, bitflags & 2);
		setBoolFromInt(paflControls.aflOutput, bitflags & 4);
		setBoolFromInt(paflControls.aflInput, bitflags & 8);
		setBoolFromInt(paflControls.lrToPafl, bitflags & 16);
		setBoolFromInt(paflControls.selFollowPafl, bitflags & 32);
		setBoolFromInt(paflControls.paflFollowMix, bitflags & 64);
		setBoolFromInt(paflControls.inputOverrideMix, bitflags & 128);

		setBoolFromInt(paflControls.levelAuto, reader.readByte());
	}

	/**
	 * Hands this decoder to the channel settings object. When there is none, nothing is read for
	 * this section.
	 */
	private void applyPostProcess() {
		if(channelSettings==null) return;
		channelSettings.applyMessage(this);
	}

	/**
	 * The three byte fields are laid out before the rta type check, so they are consumed even when
	 * they are discarded.
	 */
	protected final void decodeSendLevels() {
		FieldList fields = new FieldList<>();
		FieldList.Field merge = fields.add(byteReader);
		FieldList.Field thru = fields.add(byteReader);
		FieldList.Field mon = fields.add(byteReader);
		fields.layout(reader);
		if(!(state.rta instanceof PaflState)) return;

		PaflState paf = (PaflState) state.rta;
		setBoolFromInt(paf.enabled16, ((Integer) merge.value).intValue());
		setIntValue(paf.route, ((Integer) thru.value).intValue());
		setIntValue(paf.mode, ((Integer) mon.value).intValue());
	}

	/**
	 * Most header bytes are skipped or read and ignored. The kept values are assembled
	 * little-endian by hand, and Java's left-to-right evaluation reads the low byte first. The
	 * &0xFF masks stop sign extension.
	 */
	private void decodeChannelHeader() {
		reader.readByte();

		int opm=reader.readByte();
		reader.readByte();
		reader.readByte();
		reader.readByte();
		reader.readByte();
		reader.skipRead(6);
		// Three bytes form a 24-bit value. For example, 0x10, 0x20, 0x03 give 0x032010.
		int nomFct=reader.readByte()&0xFF|(reader.readByte()&0xFF)<<8|(reader.readByte()&0xFF)<<16;
		reader.skipRead(13);
		int sharp = reader.readByte()&0xFF|(reader.readByte()&0xFF)<<8;
		int flat = reader.readByte()&0xFF|(reader.readByte()&0xFF)<<8;
		reader.skipRead(1);
		// Only the top five bits count. For example, 0xF8 shifted right by 3 gives 31.
		int numBands = (reader.readByte()&0xFF)>>3;

		PaflMixControls chmx = ((PaflMixControls)state.document.getChild("bc"));
		chmx.gainCompensation.setValue(opm, null);
		chmx.crossMode.setValue(nomFct, null);
		int bands = chmx.packBits(sharp, flat, numBands);
		chmx.bandMode.setValue(bands, null);
	}

	/**
	 * Input records are 154 bytes apart, and only the first word of each is read. setReadPos moves
	 * to each record start before decoding. After the loop, the reader sits two bytes into the
	 * last record, and the 1290-byte skip counts from there.
	 */
	protected void decodeEnvelopes() {
		if(state.inputStage == null) return;
		int ofs = reader.getReadPos();
		InputStage stg = state.inputStage;
		for(StageInput e: stg.inputs) {
			reader.setReadPos(ofs);
			decodeInput((InputChannel) e);
			ofs+= 154;
		}
		reader.skipRead(1290);
		stg.level.setValue((float) reader.readShort(), null);
	}

	/** Reads one input record: its first word is the input's level. */
	private void decodeInput(InputChannel input) {
		int level = reader.readShort();
		if(input.level != null) setFloatValue(input.level, level);
	}

	/**
	 * Reads 59, then 128, then 128 mic inputs, at indices 0 to 58, 59 to 186 and 187 to 314. Each
	 * input takes a word and two booleans, 315 entries in all. When the list is empty, the same
	 * 1260 bytes (315 × 4) are skipped.
	 */
	private void decodeSampleGroups() { // headamp
		if(state.headamps.isEmpty()) {
			reader.skipRead(1260);
			return;
		}
		for(int i=0; i<59; i++) decodeMicInput(state.headamps.get(i));
		for(int i=0; i<128; i++) decodeMicInput(state.headamps.get(59+i));
		for(int i=0; i<128; i++) decodeMicInput(state.headamps.get(187+i));
	}

	public final void decodeMicInput(MicInput trampItem) {
		setFloatValue(trampItem.gain, reader.readShort());
		trampItem.phantom.setValue(reader.readBoolean(), null);
		trampItem.getLabel().setValue(reader.readBoolean(), null);
	}

	/**
	 * Decodes channel records group by group in record order. Groups with fewer slots than the
	 * record reserves have their unused slots skipped.
	 */
	private void decodeBanks() {
		UfxGraph model = (UfxGraph) state.model;
		for(int i=0; i<model.inputType.length; i++) decodeChannel(tracks[i]);
		reader.skipRead(2688);

		int o=model.returnNode.start;
		int nch=model.returnNode.length;
		for(int i=0; i<model.returnNode.length; i++) decodeChannel(tracks[i+o]);
		// The expression groups as ((4-nch)*84)<<2, which is 336 bytes for each unused slot out of
		// four. For example, nch=2 skips 672 bytes.
		reader.skipRead((4-nch)*84<<2);

		reader.skipRead(12*112);

		o=model.fxReturnType.start;
		for(int i=0; i<model.fxReturnType.length; i++) decodeChannel(tracks[i+o]);

		o=model.groupType.start;
		for(int i=0; i<model.groupType.length; i++) decodeChannel(tracks[i+o]);

		reader.skipRead(12*112);
		o=model.mixType.start;
		for(int i=0; i<model.mixType.length; i++) decodeChannel(tracks[i+o]);

		reader.skipRead(12*112);

		decodeChannel(tracks[model.mainType.start]);

		reader.skipRead(6*56);
		reader.skipRead(328);

		// o is reused here to hold a single byte, the PAFL source tap, before it goes back to
		// being a track offset.
		o=reader.readByte();
		reader.skipRead(1);
		setIntValue(paflControls.sourceTap, o);

		reader.skipRead(6);

		o=model.fxSendType.start;
		for(int i=0; i<model.fxSendType.length; i++) decodeChannel(tracks[i+o]);
		nch = model.sendNode.length;
		o=model.sendNode.start;
		for(int i=0; i<model.sendNode.length; i++) decodeChannel(tracks[i+o]);
		reader.skipRead(84*(4-nch)<<2);

		o=model.matrixType.start;
		nch=model.matrixType.length;
		for(int i=0; i<nch; i++) decodeChannel(tracks[i+o]);
	}

	/**
	 * Each mute group takes a 24-byte record holding a mute flag and a 6-character ASCII label.
	 * setReadPos steps over the rest of the record. With no mute groups, nothing is read,
	 * including the 8-byte lead-in.
	 */
	private void decodeMacros() {
		if(state.muteGroups == null) return;
		reader.skipRead(8);
		int ofs = reader.getReadPos();
		for(int i=0; i<state.muteGroups.length; i++) {
			MuteGroupBase grpOn = state.muteGroups[i];
			grpOn.muteSource.setValue(reader.readBoolean(), null);
			grpOn.labelSource.setValue(reader.readFixedString(6, StandardCharsets.US_ASCII), null);
			reader.setReadPos(ofs+=24);
		}
	}

	/**
	 * Reads one 24-byte record per DCA-type channel: a track flag, 3 skipped bytes, the fader
	 * word, an inverted mute flag (true means the channel is off) and a 6-character name.
	 */
	private void decodeChannels() {
		int ofs=reader.getReadPos();
		blob.mixer14.Channel xlat = state.model.dcaType;
		for(int i=0; i<xlat.length; i++) {
			blob.track.Track ch = tracks[xlat.start+i];
			readTrackFlag(ch, reader, 0xFF00);

			reader.skipRead(3);
			setFloatValue(ch.mainMix.fader, reader.readShort());

			// channel on/off
			ch.mainMix.on.setValue(!reader.readBoolean(), null);
			ch.config.nameValue.setValue(reader.readFixedString(6, StandardCharsets.US_ASCII), null);

			reader.setReadPos(ofs+=24);
		}
	}

	/**
	 * Reads the send and fader matrix, where each channel record is 300 bytes (75*4). The skips
	 * are whole records: 150<<4 is 8 records, 75*16 is 4 records, and (4-n)*75<<2 is the unused
	 * slots out of four. Here nd3 is the mix type and nd2 is the group type, the opposite of
	 * decodeBusSends.
	 */
	private void decodeInstrumentSlots() {
		UfxGraph model = (UfxGraph) state.model;
		blob.mixer14.Channel 	nd3 = model.mixType, nd2 = model.groupType,
		nd1 = model.fxSendType, 	mxa = model.matrixType,
		in = model.sendNode, mxb = model.returnNode;

		decodeBusSends(model.inputType);
		reader.skipRead(150<<4);

		decodeBusSends(mxb);
		reader.skipRead((4 - mxb.length)*75<<2);

		reader.skipRead(75*16);
		decodeBusSends(model.fxReturnType);
		reader.skipRead(24<<2);

		int ofs2=reader.getReadPos();
		for(int i=0; i<nd2.length; i++) {
			blob.track.Track ch = tracks[nd2.start+i];
			SendSlot[] main = ch.mainMix.sends;
			// Group send slots are laid out as mix sends first, then FX sends, then matrix sends.
			// That is why the FX and matrix loops offset their indices by the lengths of the
			// earlier groups.
			for(int j=0; j<nd3.length; j++) readSendValues(main[j], reader);
			reader.skipRead(24);
			readTrackValues(ch, reader);
			reader.skipRead(12);

			for(int j=0; j<nd1.length; j++) readSendValues(main[nd3.length+j], reader);
			reader.skipRead(24);
			for(int j=0; j<mxa.length; j++) readSendValues(main[nd3.length+nd1.length+j], reader);
			reader.setReadPos(ofs2+=75*4);
		}
		reader.skipRead(75*16);
		reader.skipRead(24<<2);

		ofs2=reader.getReadPos();
		for(int i=0; i<nd3.length; i++) {
			blob.track.Track ch = tracks[nd3.start+i];
			SendSlot[] main = ch.mainMix.sends;
			setFloatValue(ch.mainMix.fader, reader.readShort());
			reader.skipRead(16*4);
			for(int j=0; j<mxa.length; j++) readSendValues(main[j], reader);
			reader.setReadPos(ofs2+=75*4);
		}
		reader.skipRead(75*16);

		ofs2=reader.getReadPos();
		blob.track.Track trk1=tracks[model.mainType.start];
		SendSlot[] main=trk1.mainMix.sends; // main output
		setFloatValue(trk1.mainMix.fader, reader.readShort());
		reader.skipRead(16*4);
		for(int j=0; j<mxa.length; j++) readSendValues(main[j], reader);
		// The main output has three records reserved. setReadPos jumps 900 bytes past its start,
		// whatever was read inside it.
		reader.setReadPos(ofs2+75*12);

		readFaders(nd1, reader.getReadPos());
		readFaders(in, reader.getReadPos());
		reader.skipRead((4-model.sendNode.length)*75*4);
		readFaders(mxa, reader.getReadPos());
	}

	/**
	 * Reads only the first word of each 300-byte record as the fader. The caller passes the
	 * current position, so the first read happens at ofs, and each later read happens one stride
	 * further on.
	 */
	private void readFaders(blob.mixer14.Channel nd, int ofs) {
		for(int i=0; i<nd.length; i++) {
			blob.track.Track ch=tracks[nd.start+i];
			final int fader = reader.readShort();
			setFloatValue(ch.mainMix.fader, fader);
			reader.setReadPos(ofs+=75*4);
		}
	}

	/**
	 * Decodes one 300-byte send record per channel in the given range. The send slots are ordered
	 * mix, group, FX send, then send node. For example, with 6 mix buses, group send j=0 lands in
	 * slot 6.
	 */
	private void decodeBusSends(blob.mixer14.Channel mxb) {
		UfxGraph model = (UfxGraph) state.model;
		blob.mixer14.Channel nd3 = model.groupType, nd2 = model.mixType, nd1 = model.fxSendType, in = model.sendNode;
		int ofs = reader.getReadPos();
		for(int i=0; i<mxb.length; i++) {
			blob.track.Track ch = tracks[mxb.start+i];
			SendSlot[] main = ch.mainMix.sends;
			for(int j=0; j<nd3.length; j++) readSendValues(main[nd2.length+j], reader);
			reader.skipRead(3*4*2);
			for(int j=0; j<nd2.length; j++) readSendValues(main[j], reader);
			reader.skipRead(3*4*2);
			readTrackValues(ch, reader);
			reader.skipRead(12);
			for(int j=0; j<nd1.length; j++) readSendValues(main[nd2.length+nd3.length+j], reader);
			for(int j=0; j<in.length; j++) readSendValues(main[nd2.length+nd3.length+nd1.length+j], reader);
			reader.setReadPos(ofs+=75*4);
		}
	}

	/**
	 * Decodes one channel record. ofs marks the record start, and the setReadPos jumps to offsets
	 * 92, 124, 176 and 244 re-anchor each block. Skips between blocks therefore do not have to add
	 * up exactly. Each block is applied only when the channel has the matching processor.
	 */
	public final void decodeChannel(blob.track.Track ch) {
		int ofs = reader.getReadPos();
		ch.config.nameValue.setValue(reader.readFixedString(6, StandardCharsets.US_ASCII), null);
		reader.skipRead(10);
		readTrackFlag(ch, reader, 0xFF00);

		reader.skipRead(3);

		int chgain = reader.readShort();
		int gainSrc = reader.readByte()&0xFF;
		SignalGroupSink[] h = ch.config.sources;
		if(h.length>0) {
			Routable gni = h[0].getFirstGroup();
			gni.getSecondaryIndex().setValue(gainSrc, null);
			gni.getPrimaryIndex().setValue(chgain, null);
		}
		reader.skipRead(1);

		int pa = reader.readShort();
		int prFtr = reader.readByte()&0xFF;
		reader.skipRead(1);

		// The bytes after prampDlay and delGpa are default flags. When a flag byte is 0, the
		// channel's default source is used in place of the stored word, at the detector and
		// effect-input steps below.
		int prampDlay = reader.readShort();
		byte delDflt = reader.readByte();
		reader.skipRead(1);
		int delGpa = reader.readShort();

		byte delPen = reader.readByte();
		reader.skipRead(1);
		int route = reader.readShort();
		int reIdx = reader.readByte()&0xFF;
		reader.skipRead(1);
		int wlt = reader.readShort();
		int wlSrc=reader.readByte()&0xFF;

		reader.skipRead(2);
		boolean muteP = reader.readBoolean();
		Panner[] pans = ch.getPanners();
		if(pans.length>0) {
			Panner query = pans[0];
			query.enabled.setValue(!muteP, null);

			Port[] pos=query.getInputs();
			Port j = query.output;
			Port anses = pos[0];
			anses.getTarget().setValue(reIdx, null);
			anses.getSource().setValue(route, null);

			if(pos.length>1) {
				anses = pos[1];
				anses.getTarget().setValue(wlSrc, null);
				anses.getSource().setValue(wlt, null);
			}
			anses = j;
			anses.getTarget().setValue(prFtr, null);
			anses.getSource().setValue(pa, null);
		}

		reader.skipRead(10);
		int distort = reader.readShort();

		reader.skipRead(5);
		int flt1 = reader.readByte()&0xFF;
		int flt = reader.readByte()&0xFF;

		reader.skipRead(11);

		int typa = reader.readByte()&0xFF; // model
		int melt = reader.readByte()&0xFF;

		Node2 qwry = ch.host.getChild("preModel");
		if(qwry != null) {
			setBoolFromInt(qwry.getBinding(ParamKeys.on), melt);
			setIntValue(qwry.getBinding(ParamKeys.model), typa);
			setFloatValue(qwry.getBinding(ParamKeys.level), distort);
			setFloatValue(qwry.getBinding(PreampBuilder.fine), flt);
			setIntValue(qwry.getBinding(PreampBuilder.mode), flt1);
		}

		reader.skipRead(2);
		int src2 = reader.readShort();
		int flt2 = reader.readByte()&0xFF;
		boolean flt2b=reader.readBoolean();
		SideChain sideChain=ch.sideChain;
		if(sideChain != null && sideChain.bands.length>0) {
			Band scBand = sideChain.bands[0];
			setFloatValue(scBand.getFreq(), src2);
			setIntValue(scBand.getType(), flt2);
			scBand.getEnabled().setValue(flt2b, null);
		}

		reader.setReadPos(ofs+92);
		int bandAttns = reader.readShort();
		int bandAttns2 = reader.readShort();
		int bandAttns3 = reader.readShort();
		int bandAttns4 = reader.readShort();
		int dynFrq = reader.readShort();
		int dynFrq2 = reader.readShort();

		reader.skipRead(12);
		int monoImagr = reader.readShort();

		final byte femtoDrop = reader.readByte();
		final byte sey = reader.readByte();
		byte morse = reader.readByte();
		int rbsp = reader.readByte();

		DynamicsModule dynamics = ch.getDynamicsModule();
		Compressor compressor = ch.getCompressor();
		// A dynamics module's compressor takes precedence over the channel's own compressor.
		if(dynamics != null) compressor = dynamics.compressor;
		if(compressor != null) {
			setFloatValue(compressor.getThreshold(), bandAttns);
			setFloatValue(compressor.getRatio(), bandAttns2);
			setFloatValue(compressor.getAttack(), bandAttns3);
			setFloatValue(compressor.getRelease(), bandAttns4);
			setFloatValue(compressor.getGain(), dynFrq);
			setBoolFromInt(compressor.getEnabled(), rbsp);
			Detector query2 = compressor.getDetector();
			Band band = query2.getFilter().getBands()[0];
			setFloatValue(band.getFreq(), monoImagr);
			setIntValue(band.getType(), femtoDrop);
			setBoolFromInt(query2.getFilter().getEnabled(), sey);
			if(delDflt == 0) prampDlay = ch.info.defaultSource;
			setIntValue(query2.getSource(), prampDlay);
		}
		if(dynamics != null) {
			setIntValue(dynamics.getMode(), morse);
			// The low byte of dynFrq2 feeds both the knee value and its enable switch.
			setFloatValue(dynamics.knee, dynFrq2 & 0xFF);
			setBoolFromInt(dynamics.kneeEnabled, dynFrq2 & 0xFF);
			setIntValue(dynamics.detectorMode, bandAttns3);

			// In modes 4, 2 and 3 the same stored words are remapped. These writes replace values
			// set a few lines above. For example, in mode 4 the release takes the threshold word,
			// and the threshold takes the attack word.
			if(morse == 4) {
				setFloatValue(compressor.getRelease(), bandAttns);
				setFloatValue(compressor.getThreshold(), bandAttns3);
				setFloatValue(compressor.getRatio(), dynFrq);
			} else if(morse == 2) {
				setFloatValue(compressor.getRelease(), bandAttns3);
			} else if(morse == 3) {
				setFloatValue(compressor.getRelease(), bandAttns);
				setFloatValue(compressor.getGain(), bandAttns2);
			}
			setFloatValue(dynamics.makeup, bandAttns4);
		}

		reader.setReadPos(ofs+124);
		int bandAttns4b = reader.readShort();
		int bandAttns4c = reader.readShort();
		byte e10 = reader.readByte();
		byte e11 = reader.readByte();
		int e20 = reader.readShort();
		int e21 = reader.readShort();
		byte e30 = reader.readByte();
		reader.readByte();
		int e40 = reader.readShort();
		int e41 = reader.readShort();
		byte e50 = reader.readByte();
		reader.readByte();
		int e60 = reader.readShort();
		int e61 = reader.readShort();
		byte e70 = reader.readByte();
		final byte esgReach = reader.readByte();

		reader.skipRead(25);
		final byte eqOn = reader.readByte();

		reader.readByte();
		LevelsEffect query3 = ch.eq;
		if(query3!=null) {
			setBoolFromInt(query3.getEnabled(), eqOn);

			BandNode[] rs = query3.getChannels();
			// The first and last EQ bands take four values, and the two middle bands take three.
			setBandValues(rs[0], bandAttns4b, bandAttns4c, e10, e11);
			setBandValues(rs[1], e20, e21, e30);
			setBandValues(rs[2], e40, e41, e50);
			setBandValues(rs[3], e60, e61, e70, esgReach);
		}
		reader.readByte();

		reader.setReadPos(ofs+176);
		LevelsEffect q = ch.getGraphicEq();
		if(q!=null) {
			List params = q.getLevelBindings();
			// The graphic EQ is read as 28 level words in binding order, then 9 skipped bytes,
			// then an enable word.
			for(int i=0; i<28; i++) {
				int k = reader.readShort();
				setFloatValue((Model) params.get(i), k);
			}
			reader.skipRead(9);
			setBoolFromInt(q.getEnabled(), reader.readShort());
		}

		reader.setReadPos(ofs+244);

		// The effect block sits at ofs+244 and is read whether or not the channel has an effect
		// slot, because the tail fields that follow rely on the position it leaves.
		int fxTime = reader.readShort();
		int fxFeedback = reader.readShort();
		int fxMix = reader.readShort();
		int fxDepth = reader.readShort();
		int fxPredelay = reader.readShort();
		int fxDecay = reader.readShort();
		int fxHighCut = reader.readShort();
		int fxLowCut = reader.readShort();
		int fxShape = reader.readShort();
		int fxDamping = reader.readShort();
		int fxDiffusion = reader.readShort();
		final byte fxStereo = reader.readByte();
		int fxTone = reader.readByte()&0xFF;
		byte fxModRate = reader.readByte();
		byte fxModDepth = reader.readByte();
		byte fxTapSync = reader.readByte();
		byte fxModSync = reader.readByte();
		int fxSync = reader.readShort();

		reader.skipRead(18);
		int fxInFreq = reader.readShort();
		byte fxInType = reader.readByte();
		byte fxInFilter = reader.readByte();
		int fxWet = reader.readShort();
		int fxDry = reader.readShort();
		byte fxMixerOn = reader.readByte();
		byte fxType = reader.readByte();
		byte fxOn = reader.readByte();
		reader.readByte();
		if(ch.getEffectSlot() != null) {
			Effect fx = (Effect) ch.effect;
			setIntValue(fx.getType(), fxType);
			setFloatValue(fx.time, fxTime);
			setFloatValue(fx.feedback, fxFeedback);
			setFloatValue(fx.mix, fxMix);
			setFloatValue(fx.tone, fxTone);
			setFloatValue(fx.depth, fxDepth);
			setBoolFromInt(fx.sync, fxSync);
			setFloatValue(fx.timeLeft, fxTime);
			setFloatValue(fx.getDepthLeft(), fxDepth);
			setFloatValue(fx.feedbackLeft, fxFeedback);
			setFloatValue(fx.depthRight, fxDepth);
			setBoolFromInt(fx.mixLink, fxMix);
			setFloatValue(fx.feedbackRight, fxFeedback);
			setFloatValue(fx.getFeedbackLink(), fxFeedback);
			setFloatValue(fx.getMixRight(), fxMix);
			setFloatValue(fx.lowCut, fxLowCut);
			setFloatValue(fx.highCut, fxHighCut);
			setFloatValue(fx.wetLevel, fxMix);
			setFloatValue(fx.getModRate(), fxModRate);
			setFloatValue(fx.getModDepth(), fxModDepth);
			setBoolFromInt(fx.modSync, fxModSync);
			setBoolFromInt(fx.tapSync, fxTapSync);
			setFloatValue(fx.predelay, fxPredelay);
			setFloatValue(fx.getDecay(), fxDecay);
			setFloatValue(fx.getDamping(), fxDamping);
			setFloatValue(fx.getDiffusion(), fxDiffusion);
			// This assignment to the feedback link from fxDiffusion runs after the one from
			// fxFeedback, so the diffusion word is what the feedback link keeps.
			setFloatValue(fx.getFeedbackLink(), fxDiffusion);
			setIntValue(fx.getShape(), fxShape);

			// some parameters share packed words depending on the effect type
			final int t = ParamUtils.indexOf(fx.getType());
			// For type 21, fxPredelay is split into its two bytes. For example, 0x0302 gives
			// waveform 2 and range 3. Type 11 splits fxMix into low and high gain, and fxFeedback
			// into the other two frequencies, in the same way.
			if(t==21) {
				setFloatValue(fx.getSize(), fxMix);
				setFloatValue(fx.getDensity(), fxDepth);
				setIntValue(fx.getVariant(), fxDecay);
				setIntValue(fx.getWaveform(), fxPredelay & 0xFF);
				setIntValue(fx.waveformRange, fxPredelay>>8);
			}	else if(t==11) {
				setFloatValue(fx.getLowGain(), fxMix & 0xFF);
				setFloatValue(fx.getHighGain(), fxMix>>8);
				setFloatValue(fx.getLowFreq(), fxTime);
				setFloatValue(fx.getHighFreq(), fxFeedback & 0xFF);
				setFloatValue(fx.getMidFreq(), fxFeedback>>8);
			}	else if(t==10) {
				setFloatValue(fx.getRate(), fxTime);
			}
			setBoolFromInt(fx.enabled, fxOn);
			setBoolFromInt(fx.stereo, fxStereo);
			setBoolFromInt(fx.stereoLink, fxStereo);

			setBoolFromInt(fx.mixer.param(ParamKeys.on), fxMixerOn);
			setFloatValue(fx.mixer.param(ParamKeys.DynamicsParams.MixWetDryParams.dry), fxDry);
			setFloatValue(fx.mixer.param(ParamKeys.DynamicsParams.MixWetDryParams.wet), fxWet);

			EffectInput sym = fx.input;
			Band band = sym.getFilter().getBands()[0];
			setFloatValue(band.getFreq(), fxInFreq);
			setIntValue(band.getType(), fxInType);
			setBoolFromInt(sym.getFilter().getEnabled(), fxInFilter);
			if(delPen == 0) delGpa = ch.info.defaultSource;
			setIntValue(sym.getSource(), delGpa);
		}

		// The tail follows straight on from the effect block with no setReadPos. It holds the
		// gate, event range, side-chain level, direct out, bus group, waveform source and status
		// flags.
		int d_gate = reader.readShort();
		boolean prSwt = reader.readBoolean();

		reader.skipRead(9);
		int eventStart = (int)reader.readUnsignedInt();
		int eventEnd = (int)reader.readUnsignedInt();

		int sideChainLevel = reader.readShort();
		int directOut = reader.readShort();

		final byte grppedM = reader.readByte();
		reader.skipRead(1);
		setFloatValue(ch.config.getBinding(ParamKeys.ChannelParams.dOut), directOut);
		setIntValue(ch.params.get(new Object[]{"busCfg"}).param(ParamKeys.RoutingParams.group), grppedM);

		int btv = reader.readByte();
		reader.skipRead(1);
		if(waveform != null) {
			waveform.setSourceEnabled(ch, btv!=0);
		}

		final int statusFlags = reader.readShort();
		// Status bits: bit 2 sets the route state, bit 1 turns the main mix off, and bit 0 enables
		// the side chain. For example, 0x6 turns the main mix off and leaves the side chain
		// disabled.
		if(channelSettings!=null) setBoolFromInt(channelSettings.routes.get(ch.route.index).state, statusFlags&4);

		if(ch.getGate() != null) {
			ch.getGate().getEnabled().setValue(prSwt, null);
			setFloatValue(ch.getGate().getThreshold(), d_gate);
		}

		ch.mainMix.on.setValue(!BitUtils.isBitSet(statusFlags, 1), null);
		if(ch.sideChain!=null) {
			setFloatValue(ch.sideChain.level, sideChainLevel);
			setBoolFromInt(ch.sideChain.enabled, (statusFlags & 1));
		}

		if(ch.range != null) {
			ParamUtils.assign(eventStart, ch.range.getStart());
			ParamUtils.assign(eventEnd, ch.range.getEnd());
		}

		// This final word is read only to move the reader past the end of the channel's data.
		reader.readShort();
	}
}
