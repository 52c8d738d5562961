/*
 * Builds a bus channel strip from three child processors, warmth, equalizer and compressor, which
 * are all recreated and added on every reset. Each child wraps an anonymous ProcessorBase adapter
 * that reports no channels and ignores channel selection, so its controls come only from fixed
 * indices of the block's channels. The compressor-gain model is the one piece of state the
 * children share. It is stored in a field, registered as the strip's own compGain parameter and
 * handed to the compressor as its qControl.
 */
package blob.effects5;

import blob.binding3.FloatProperty;
import blob.dynamics5.ProcessorBase;
import blob.dynamics6.RatioCompressor;
import blob.dynamics6.SaturationModule;
import blob.ek.DbConverter;
import blob.equalizer2.ThreeBandEqualizer;
import blob.mixer13.ParamKeys;
import blob.model3.Model;
import blob.dbscale.DbFromLinearScale;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.fx.FinalEffectsBlock;
import blob.rack2.ModuleCategory;

public final class BusChannel extends EffectSlotBase {
	public BusChannel(final FinalEffectsBlock block) {
		super(block);
	}

	public SaturationModule warmth;
	public ThreeBandEqualizer equalizer;
	public RatioCompressor compressor;
	private Model<Float> compGainControl;

	@Override
	public void reset() {
		warmth = new SaturationModule(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			// Warmth bypass follows block channel 5.
			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 5 ].switchBinding(null, 0, 1); }

			@Override
			public Model<Float> qControl() { return null; }

			// Each call returns a new, separate FloatProperty rather than a block port.
			@Override
			public FloatProperty getEventBus() { return new FloatProperty(); }

		}) {
			// Warmth and the compressor both override createProcessor to use DbFromLinearScale,
			// while the equalizer keeps its default.
			@Override public DbConverter createProcessor() { return new DbFromLinearScale(); }
		};
		warmth.getProperties().name = "warm";
		warmth.getProperties().key = "warm";
		addChild( warmth, false );

		equalizer = new ThreeBandEqualizer(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) { }

			@Override
			public Model<Float> qControl() { return null; }

			@Override
			public FloatProperty getEventBus() { return null; }

		}, false, block.mixer, 7);
		// The equalizer's mix key is bound to block channel 15 using the mixer's eqGain axis.
		equalizer.setParam( ParamKeys.mix, block.channels[ 15 ].floatBinding(block.mixer.eqGain));
		equalizer.getProperties().name = "eq";
		equalizer.getProperties().key = "eq";
		addChild( equalizer, false );

		// This is assigned before the compressor is built, so the compressor adapter's qControl,
		// which reads this field, gets the bound model even if it is called during construction.
		compGainControl = block.channels[ 20 ].floatBinding(block.mixer.compGain);
		setParam( "compGain", compGainControl );

		compressor = new RatioCompressor(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 21 ].switchBinding(null, 0, 1); }

			@Override
			public Model<Float> qControl() { return compGainControl; }

			// Compressor events go through block port 0.
			@Override
			public FloatProperty getEventBus() { return block.getPort( 0 ); }

		}, 16) {
			@Override public DbConverter createProcessor() { return new DbFromLinearScale(); }
		};
		compressor.getProperties().name = "comp";
		compressor.getProperties().key = "comp";
		addChild( compressor, false );

	}

	@Override
	public String getTag() {
		return "wing_fx_ch_bus_sm";
	}

	@Override
	public String getModuleName() {
		return "Bus Channel";
	}

	@Override public ModuleCategory getCategory() { return ModuleCategory.MISC; }
}
