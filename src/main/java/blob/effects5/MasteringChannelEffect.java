package blob.effects5;

import blob.binding3.FloatProperty;
import blob.dynamics5.ProcessorBase;
import blob.equalizer2.HarmonicExciter;
import blob.fx.EffectSlotBase;
import blob.fx.FinalEffectsBlock;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

/**
 * Mastering chain effect (model *MASTER*): tape machine, harmonic EQ, basic enhancer and precision
 * limiter on one block, each rebuilt on reset. Channel map of the block's 33 channels: tape 0 to 4
 * (its on switch on 4), EQ on 5, EQ 6 to 13 (air auto last), enhancer 14 to 25 (its on switch on
 * 25), limiter 26 to 32.
 */
public final class MasteringChannelEffect extends EffectSlotBase {
	/** First block channel of the EQ controls (eight channels). */
	static final int EQ_OFFSET = 6;
	/** First block channel of the enhancer (twelve channels in its basic layout). */
	static final int ENHANCER_OFFSET = 14;
	/** First block channel of the limiter (seven channels). */
	static final int LIMITER_OFFSET = 26;

	public TapeMachineFx tape;
	public HarmonicExciter eq;
	public UltraEnhancer enhancer;
	public PrecisionLimiter limiter;

	public MasteringChannelEffect(final FinalEffectsBlock block) {
		super(block);
	}

	@Override
	public void reset() {
		tape = new TapeMachineFx(block, true);
		tape.reset();
		tape.getProperties().name = "tape";
		tape.getProperties().key = "tape";
		addChild( tape, false );

		// No mix control; the air auto switch is the EQ's last channel.
		eq = new HarmonicExciter(new ProcessorBase(block) {

			@Override
			public int getChannelCount() { return 0; }

			@Override
			public boolean isChannelEnabled(final int channelId) { return false; }

			@Override
			public void selectChannel(final int channelId) {  }

			@Override
			public Model<Boolean> bypassControl() { return block.channels[ 5 ].switchBinding(null, 0, 1); }

			@Override
			public FloatProperty getEventBus() { return null; }

		}, false, true, EQ_OFFSET);
		eq.getProperties().name = "eq";
		eq.getProperties().key = "eq";
		addChild( eq, false );

		enhancer = new UltraEnhancer(block, ENHANCER_OFFSET, true);
		enhancer.reset();
		enhancer.getProperties().name = "enh";
		enhancer.getProperties().key = "enh";
		addChild( enhancer, false );

		limiter = new PrecisionLimiter(block, LIMITER_OFFSET);
		limiter.reset();
		limiter.getProperties().name = "limit";
		limiter.getProperties().key = "limiter";
		addChild( limiter, false );
	}

	@Override
	public String getTag() {
		return "wing_fx_ch_master_sm";
	}

	@Override
	public String getModuleName() {
		return "Mastering Channel";
	}

	@Override
	public ModuleCategory getCategory() {
		return ModuleCategory.MISC;
	}
}
