/*
 * Builds a vintage channel strip from three child processors, a compressor, a five-band equalizer
 * and a level stage, which are recreated and added in that order on every reset. Every child wraps
 * an anonymous ProcessorBase adapter that reports no channels and ignores channel selection, so
 * its bypass and event source come from fixed block channels and ports. Only the compressor and
 * the level stage override createProcessor to use DbFromLinearScale; the equalizer keeps its
 * default.
 */
package blob.effects5;

import blob.binding3.FloatProperty;
import blob.dynamics5.ProcessorBase;
import blob.dynamics6.CompLimit;
import blob.dynamics6.LinkedCompressor;
import blob.ek.DbConverter;
import blob.equalizer2.FiveBandEq;
import blob.model3.Model;
import blob.dbscale.DbFromLinearScale;
import blob.fx.EffectSlotBase;
import blob.fx.EffectsBlock;
import blob.fx.FinalEffectsBlock;
import blob.rack2.ModuleCategory;

public final class VintageChannelStrip extends EffectSlotBase {

	public VintageChannelStrip(final FinalEffectsBlock block) {
		super(block);
	}

	/**
	 * These fields are reassigned with new instances on each reset, so any references held
	 * elsewhere stop pointing at the live children after a reset.
	 */
	public LinkedCompressor compressor;
	public FiveBandEq equalizer;
	public CompLimit level;

	@Override
	public void reset() {
		compressor = new LinkedCompressor(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			// Compressor bypass follows block channel 5.
			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 5 ].switchBinding(null, 0, 1); }

			@Override
			public Model<Float> qControl() { return null; }

			// Compressor events come from block port 0.
			@Override
			public FloatProperty getEventBus() { return block.getPort( 0 ); }

		}) {
			@Override public DbConverter createProcessor() { return new DbFromLinearScale(); }
		};
		compressor.getProperties().name = "comp";
		compressor.getProperties().key = "comp";
		addChild( compressor, false );


		equalizer = new FiveBandEq(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			// The equalizer adapter also returns null for its int source and frequency control,
			// and null for its event bus.
			@Override
			public Model<Integer> getIntSource() { return null; }

			@Override
			public Model<Float> frequencyControl() { return null; }

			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 5 ].switchBinding(null, 0, 1); }

			@Override
			public Model<Float> qControl() { return null; }

			@Override
			public FloatProperty getEventBus() { return null; }

		}, 6);
		equalizer.getProperties().name = "eq";
		equalizer.getProperties().key = "eq";
		addChild( equalizer, false );


		// The level stage takes its bypass from block channel 25 and its events from port 2.
		level = new CompLimit(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 25 ].switchBinding(null, 0, 1); }

			@Override
			public Model<Float> qControl() { return null; }

			@Override
			public FloatProperty getEventBus() { return block.getPort( 2 ); }

		}, 22) {
			@Override public DbConverter createProcessor() { return new DbFromLinearScale(); }
		};
		level.getProperties().name = "level";
		level.getProperties().key = "level";
		addChild( level, false );
	}

	@Override
	public String getTag() {
		return "wing_fx_ch_vintage_sm";
	}

	@Override
	public String getModuleName() {
		return "Vintage Channel";
	}

	@Override public ModuleCategory getCategory() { return ModuleCategory.MISC; }
}
