/*
 * Decodes the console's metering and state messages and drives metering subscriptions. onPacket
 * loads each payload into the shared stream and dispatches on the message type to a reader that
 * consumes unsigned shorts in a fixed order, so each reader's sequence of reads and skips must
 * match the message layout exactly. onNoteOn and onNoteOff act only when the counter accepts the
 * note, then send the subscription, analyser, fader and aux, or section offset requests.
 */
package blob.dlive;

import blob.message2.Message;
import blob.app.Route;
import blob.network2.BasicSession;
import blob.network2.DeviceClient;
import blob.binding3.FloatProperty;
import blob.effect7.BaseEffect;
import blob.fl.ScaledCommandHandler;
import blob.mixer16.MixerBuilder;
import blob.mixer16.SectionOffsets;
import blob.device9.MixerDevice;
import blob.mixers.MixerManager;
import blob.mixer14.Channel;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.session.MeterScale;
import blob.stat.StatTable;
import blob.track.Track;
import blob.util.ArrayUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;

public final class DLiveCommandHandler extends ScaledCommandHandler{
	public DLiveCommandHandler(MixerDevice res, MixerManager session){
		super(res,session);
	}
	
	@Override public final void writeFloatTable() {
		// Skips a six-byte header, then reads one unsigned short per element of the current value
		// array, so that array's length sets how many values are consumed; the array is converted
		// in place and set back.
		stream.skipRead(6);
		float[] bp = mixer.rta.values.getValue();
		for (int i = 0; i < bp.length; i++) {
			bp[i] = toDecibels(stream.readUnsignedShort());
		}
		mixer.rta.values.setValue(bp, null);
	}
	
	/**
	 * Each left/right pair reads eight unsigned shorts, 16 bytes, in this order: left pre, left
	 * post, left dynamics state, right dynamics state, right pre, right post, then the two
	 * dynamics input values.
	 */
	private void writeMeterLevels(){
		Channel ql = config.left;
		Channel qr = config.right;
		for (int i = 0; i < ql.length; i++) {

			Track leftTrack = mixer.channels[ ql.start+i];
			Track rightTrack = mixer.channels[ qr.start+i];
			BaseEffect leftDynamics = leftTrack.getDynamics();
			BaseEffect rightDynamics = rightTrack.getDynamics();
			
			leftTrack.pre.setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			leftTrack.post.setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			leftDynamics.state.setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			rightDynamics.state.setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			rightTrack.pre.setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			rightTrack.post.setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			// These two are scaled by 1/256 rather than passed through MeterScale, e.g. a raw 512
			// becomes 2.0.
			leftDynamics.inputs.setValue(stream.readUnsignedShort()/ 256f);
			rightDynamics.inputs.setValue(stream.readUnsignedShort()/ 256f);
		}
	}
	
	// message 4100
	private void writeEqParams(){
		if (mixer.effects == null) return;

		// Payloads over 580 bytes begin with 64 bytes that are skipped before the bank levels.
		if (stream.getData().length > 580){
			stream.skipRead(64);
		}
		
		List<Module<?>> targets = mixer.effects.getBankModules(0);
		
		// Modules are taken two at a time; the first of each pair gives rack r, and banks r and
		// r+1 are filled together. Each step consumes 34 bytes: 6 for each bank's inputs, 10
		// skipped, 8 of outputs and 4 more skipped.
		for (int i = 0; i < targets.size(); i += 2) {
			Module proc1 = targets.get(i);
			ModuleBank fx1 = mixer.effects.banks[proc1.rackNumber()];
			ModuleBank fx2 = mixer.effects.banks[proc1.rackNumber() + 1];
			
			fx1.inputs[0].setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			fx1.inputs[1].setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			stream.skipRead(2);

			fx2.inputs[0].setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			fx2.inputs[1].setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			stream.skipRead(2);
			
			stream.skipRead(2);
			stream.skipRead(2);
			stream.skipRead(2);
			stream.skipRead(2);
			stream.skipRead(2);
			
			fx1.outputs[0].setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			fx1.outputs[1].setValue(MeterScale.toLevel(stream.readUnsignedShort()));

			fx2.outputs[0].setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			fx2.outputs[1].setValue(MeterScale.toLevel(stream.readUnsignedShort()));

			stream.skipRead(4);
		}

		FloatProperty[]cl = mixer.effects.ports;
		// A second pass over the same pairs reads port levels: per pair 8 skipped bytes, then
		// eight levels at rack r's offset and eight at rack r+1's, 40 bytes in all.
		for (int i = 0; i < targets.size(); i += 2) {
			Module proc = targets.get(i);
			stream.skipRead(8);
			int rack = proc.rackNumber();
			int x1 = mixer.effects.getOffset(rack);
			int x2 = mixer.effects.getOffset(rack + 1);
			
			for (int y = 0; y < 8; y++) {
				cl[x1+ y].setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			}
			
			for (int y = 0; y < 8; y++) {
				cl[x2+ y].setValue(MeterScale.toLevel(stream.readUnsignedShort()));
			}
		}
	}
	
	@Override
	public final int[] getMeterIds(){
		// Types 4097 to 4100 are always listed; 4104, read by writeMeterLevels, only when the left
		// block has channels.
		int[] ids = {4097,4098,4099,4100};
		if(config.left.length>0) ids = ArrayUtils.append(ids, 4104);
		return ids;
	}	
	
	@Override public final void onNoteOn(int note, int...args) {
		if (!counter.acquire(note)){
			return;
		}

		Route selectedObject = meters.getChannel("Metering Sources");
		
		DeviceClient s = getSession();
		
		try {
			if (note == 1){
				addMeterSubscriptions(s, selectedObject);
				return;
			}

			if (note == 3){
				startMetering(s, selectedObject);
				return;
			}

			// Queries 4101 and 4102, the types onPacket hands to writeFaders and writeAux; with no
			// return here the note 6 check that follows is false, so the method simply ends.
			if (note == 4096){
				s.sender .sendQuery( selectedObject, 4101, true,false);
				s.sender .sendQuery(selectedObject, 4102, true,false);
			}
			if (note == 6){
				SectionOffsets offsets = meters.createMeterManager();
				if (offsets == null){
					return;
				}
				s.sender .sendAddressQuery( offsets, 4096, 8192);
				return;
			}
			
		}
		catch (BasicSession e){
			e.printStackTrace();
		}
	}
	
	@Override public final void onNoteOff(int note, int...args) {
		// Mirrors onNoteOn with sendWithTimeout on the same targets and codes; for 4101 and 4102
		// the code is passed twice.
		if (!counter.release(note)){
			return;
		}
		Route tr = meters.getChannel("Metering Sources");

		DeviceClient s = getSession();

		if (note == 1){
			removeMeterSubscriptions(s, tr);
			return;
		}

		if (note == 3){
			stopMetering(s, tr);
			return;
		}

		if (note == 4096){
			s.sender .sendWithTimeout(tr, 4101, 4101);
			s.sender .sendWithTimeout(tr, 4102, 4102);
			return;
		}
			
		if (note == 6){
			SectionOffsets offsets = meters.createMeterManager();
			if (offsets == null){
				return;
			}
			s.sender .sendWithTimeout( offsets,4096, 8192);
		}
	}
	
	@Override
	public final void onPacket(Message m) {
		// Every reader starts at the beginning of this payload. Types 4098 and 4097 return early;
		// for 4097 the names are read from where the gains stopped.
		stream.setData(m.payload);
		
		if(m.type==8192) writeSourceSettings();
		if(m.type==4104) writeMeterLevels();
		
		if(m.type==4115) writeFloatTable();
		if(m.type==4100) writeEqParams();
		
		if(m.type==4099) writeBandDefaults();
		if(m.type==4101) writeFaders();
		if(m.type==4102) writeAux();
		
		if (m.type == 4098){
			writeDynamics();
			return;
		}
		if (m.type == 4097){
			writeSourceGains();
			writeSourceNames();
			return;
		}
	}
	
	@Override public final void startMetering(DeviceClient s, Route tr) throws BasicSession {
		StatTable fp = ((MixerBuilder)meters).createRtaManager();
		// Uses code 4115, the type onPacket hands to writeFloatTable.
		s.sender .sendAddressQuery(fp, fp.mainCode(), 4115);
	}
	
	@Override public final void stopMetering(DeviceClient s, Route tr) {
		StatTable fp = ((MixerBuilder)meters).createRtaManager();
		s.sender.sendWithTimeout(fp, fp.mainCode(), 4115);
	}

	/**
	 * Reads the input names that follow the source gains in the 4097 message: one fixed
	 * eight-byte ASCII name per input, applied to the input's track.
	 */
	private void writeSourceNames(){
		Channel block = config.inputType;
		// The loop ends after block.length names or once fewer than eight bytes remain; a track
		// with no config still consumes its eight bytes, keeping later names aligned with their
		// inputs.
		for (int i = 0; i < block.length && stream.readable() >= 8; i++) {
			String name = stream.readFixedString(8, StandardCharsets.US_ASCII);
			Track track = mixer.channels[block.start + i];
			if (track.config != null) {
				track.getName().setValue(name, null);
			}
		}
	}
	
}
