package blob.effects5;

import blob.binding3.FloatProperty;
import blob.dynamics5.ProcessorBase;
import blob.dynamics6.CompLimiter;
import blob.dynamics6.GateCompressor;
import blob.equalizer2.FourBandEqualizer;
import blob.fx.EffectSlotBase;
import blob.fx.FinalEffectsBlock;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

/**
 * Channel strip effect (model *EVEN*) built from the Even 88 gate, the E88 four-band EQ and the
 * Even comp/limiter, each rebuilt on reset. Channel map of the block: gate parameters 0 to 5, gate
 * on 6, EQ on 7, EQ bands 8 to 21, comp/limiter 22 to 30, comp/limiter on 31.
 */
public final class EvenChannelEffect extends EffectSlotBase {
	/** First block channel of the EQ bands (fourteen channels). */
	static final int EQ_OFFSET = 8;
	/** First block channel of the comp/limiter (nine channels). */
	static final int COMP_OFFSET = 22;

	public GateCompressor gate;
	public FourBandEqualizer eq;
	public CompLimiter comp;

	public EvenChannelEffect(final FinalEffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		// The gate reads its six parameters from raw slots 0 to 5, which are the block's first six
		// channels; its switch is channel 6 and its meter the block's port 0.
		gate = new GateCompressor(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 6 ].switchBinding(null, 0, 1); }

			@Override
			public FloatProperty getEventBus() { return block.getPort( 0 ); }

		});
		gate.getProperties().name = "gate";
		gate.getProperties().key = "gate";
		addChild( gate, false );

		// The EQ has no mix control, so its frequencyControl gives none.
		eq = new FourBandEqualizer(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 7 ].switchBinding(null, 0, 1); }

			@Override
			public Model<Float> frequencyControl() { return null; }

			@Override
			public FloatProperty getEventBus() { return null; }

		}, EQ_OFFSET);
		eq.getProperties().name = "eq";
		eq.getProperties().key = "eq";
		addChild( eq, false );

		comp = new CompLimiter(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 31 ].switchBinding(null, 0, 1); }

			@Override
			public FloatProperty getEventBus() { return block.getPort( 1 ); }

		}, COMP_OFFSET);
		comp.getProperties().name = "comp";
		comp.getProperties().key = "comp";
		addChild( comp, false );
	}

	@Override
	public String getTag() {
		return "wing_fx_ch_even_sm";
	}

	@Override
	public String getModuleName() {
		return "Even Channel";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MISC;
	}
}
