/*
 * Presents a multiband compressor as an effect slot whose single module is built once in the
 * constructor and returned for every channel lookup. The constructor fills sixteen band meter
 * properties and registers a name parameter with the mixer's controller. It then has
 * MultibandBuilder create the band model, whose bands read their meters back through getBandState.
 * Every band parameter key is built from the slot count and the band index.
 */
package blob.effects4;

import blob.adapter2.DataAdapter;
import blob.base2.NotBinding;
import blob.binding3.FloatProperty;
import blob.mixer39.MixerModule;
import blob.params2.KeyBuilder;
import blob.mixer13.ChannelBase;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.rack2.ModuleInfo;
import blob.validation.Validator;

public final class MultibandCompressor extends EffectSlot {

	static final class MultibandBuilder extends ChannelBase<UltimaMultiband,MixerBase<?>> {
		
		private final KeyBuilder	params;
		private final MultibandCompressor	owner;
		private final int bandCount;



		public final UltimaMultiband build() {

			UltimaMultiband		result = new UltimaMultiband(owner);
			
			result.bandCount = createParam(params.ultimaMbcWidth(bandCount), 0, io.getScale("mbW"));
			result.setParam("s", result.bandCount);			
			
			UltimaMultiband.Band[] bands = new UltimaMultiband.Band[4];			
			DataModelNode	bandList = new ListModel();
			bandList.getProperties().key = "bands";
			
			for (int i = 0; i < bands.length; i++) {

				UltimaMultiband.Band band	= new UltimaMultiband.Band(i);

				// meters 0..7 are inputs, 8..15 outputs, two per band
				band.inputMeter 	= owner.getBandState(i << 1);
				// For example, band 3 takes meter 6 as input and meter 14 as output; the output
				// meter is then set to zero.
				band.outputMeter 	= owner.getBandState((8 + (i << 1)));
				
				band.outputMeter.setValue(0.0f);
				// The stored parameter is a bypass flag, so it is inverted: bypass true gives
				// enabled false.
				band.setEnabled(	new NotBinding(boolParam(params.ultimaMbcBypass(bandCount, i), false)));
				band.setThreshold(	floatParam(params.ultimaMbcThreshold(bandCount, i), io.getScale("mbThr")));
				band.setMakeUpGain(	floatParam(params.ultimaMbcGain(bandCount, i), io.getScale("mbG")));
				band.setRatio(		floatParam(params.ultimaMbcKnee(bandCount, i), io.getScale("mbK")));
				band.setKnee(		floatParam(params.ultimaMbcRange(bandCount, i), io.getScale("mbRa")));
				band.setAttack(		floatParam(params.ultimaMbcAttack(bandCount, i), io.getScale("mbAt")));
				band.setRelease(	floatParam(params.ultimaMbcRelease(bandCount, i), io.getScale("mbRe")));
				band.setMode(		createParam(params.ultimaMbcMode(bandCount, i), 0, io.getScale("mbM")));

				// Only bands 0 to 2 get this crossover parameter, with scale keys mbF0 to mbF2;
				// the last band gets none.
				if (i < bands.length - 1) band.setAutoAttack(floatParam(params.ultimaMbcCrossover(bandCount, i), io.getScale("mbF" + i)));
				bandList.addChild(band, false);
				bands[i] = band;
			}

			result.addChild(bandList, false);
			result.bands = bands;
			return result;
		}
		

		private MultibandBuilder(MixerModule mixer, KeyBuilder params, MultibandCompressor owner) {
			super(mixer);
			this.params = params;
			this.owner  = owner;
			this.bandCount = owner.getSlotCount();
		}
	}
	
	UltimaMultiband	multiband;
	
	private final FloatProperty[]	bandStates = new FloatProperty[16];

	@Override
	public final FloatProperty	getBandState(int ioNumber) {
		return bandStates[ioNumber];
	}



	@Override
	public final ModuleInfo[]	getChannels() {
		return new ModuleInfo[0];
	}

	@Override
	public final Module<?>   	findModule(int channelOrder) {
		// The channel order is ignored.
		return multiband;
	}

	@Override
	public final boolean	isBypassed() {
		return false;
	}
	


	public MultibandCompressor(EffectRack rack, int instance, int orderIndex, KeyBuilder params, MixerModule delegate) {
		super(rack, instance, orderIndex);

		position = 1;
		allocatePorts(2);
		
		// The meters must exist before the builder runs, because build() calls getBandState and
		// setValue on them; moving this loop after the build would leave null entries.
		for (int i = 0; i < bandStates.length; i++) bandStates[i] = new FloatProperty();
		
		nameParam = delegate.adapterFactory.forString(params.ultimaMbcSink(orderIndex), "", new Validator[0]);
		delegate.getController().addHandler(nameParam);
		
		multiband = new MultibandBuilder(delegate, params, this).build();
		modulator = DataAdapter.of(0);
		applyIndex(0);
	}
}
