/*
 * Builds a channel strip inside one effects slot from three child modules: a gate, a four-band EQ
 * and a peak compressor, added in that order. Each module gets an anonymous ProcessorBase adapter
 * over the same block. The adapter chooses that module's bypass source, event port and level
 * source, and reports no selectable channels. The three sections split the block's channels among
 * themselves, so moving one section's channel numbers can collide with another's.
 */
package blob.effects5;

import blob.ek.DbConverter;
import blob.binding3.FloatProperty;
import blob.dynamics5.ProcessorBase;
import blob.dynamics6.GateModule;
import blob.dynamics6.PeakCompressor;
import blob.equalizer2.FourBandEq;
import blob.fx.EffectSlotBase;
import blob.fx.FinalEffectsBlock;
import blob.dbscale.DbFromLinearScale;
import blob.model3.Model;
import blob.rack2.ModuleCategory;

public final class SoulChannelFx extends EffectSlotBase {
    /**
     * Public handles to the three sections; reset assigns new instances on every call, so
     * references taken before a later reset point to the earlier modules.
     */
    public GateModule gateModule;
    public FourBandEq eqModule;
    public PeakCompressor compModule;

    public SoulChannelFx(FinalEffectsBlock block) {
        super(block);
    }

    @Override
    public void reset() {
        // Gate section: bypass on band control 6, event bus from float channel 0
        gateModule = new GateModule(new ProcessorBase(block) {
            @Override
            public Model<Float> getLevel() {
                return null;
            }

            @Override
            public FloatProperty getEventBus() {
                // SoulChannelFx.this reaches the outer slot's block from inside the anonymous
                // adapter; the gate reads events from port 0, while the compressor uses port 2.
                return SoulChannelFx.this.block.getPort(0);
            }

            @Override
            public Model<Boolean> bypassControl() {
                return bandControls()[6].switchBinding(null, 0, 1);
            }

            @Override
            public int getChannelCount() {
                return 0;
            }

            @Override
            public boolean isChannelEnabled(int channel) {
                return false;
            }

            @Override
            public void selectChannel(int channel) {
            }
        }) {
            // Gate and compressor both override createProcessor to return a DbFromLinearScale
            // converter; the EQ keeps whatever FourBandEq supplies.
            @Override
            public DbConverter createProcessor() {
                return new DbFromLinearScale();
            }
        };
        // Name and key are both set to "gate" before addChild, following the same pattern used for
        // "eq" and "comp" below.
        gateModule.getProperties().name = "gate";
        gateModule.getProperties().key = "gate";
        addChild(gateModule, false);
        // EQ section: bypass on channel 7, frequency on channel 20, bands from channel 8 on
        eqModule = new FourBandEq(new ProcessorBase(block) {

            @Override
            public int getChannelCount() {
                return 0;
            }

            @Override
            public boolean isChannelEnabled(int channel) {
                return false;
            }

            @Override
            public void selectChannel(int channel) {

            }

            @Override
            public Model<Float> getLevel() {
                return null;
            }

            @Override
            public FloatProperty getEventBus() {
                return null;
            }

            @Override
            public Model<Integer> getIntSource() {
                return null;
            }

            @Override
            public Model<Boolean> bypassControl() {
                return SoulChannelFx.this.block.channels[7].switchBinding(null, 0, 1);
            }

            @Override
            public Model<Float> frequencyControl() {
                return SoulChannelFx.this.block.channels[20].floatBinding(SoulChannelFx.this.block.mixer.levelScale);
            }
        }, false, block.mixer, 8);
        eqModule.getProperties().name = "eq";
        eqModule.getProperties().key = "eq";
        addChild(eqModule, false);
        // Compressor section: bypass on channel 21, parameters from channel 22 on
        compModule = new PeakCompressor(new ProcessorBase(block) {
            @Override
            public Model<Float> getLevel() {
                return null;
            }

            @Override
            public Model<Boolean> bypassControl() {
                return SoulChannelFx.this.block.channels[21].switchBinding(null, 0, 1);
            }

            @Override
            public int getChannelCount() {
                return 0;
            }

            @Override
            public boolean isChannelEnabled(int channel) {
                return false;
            }

            @Override
            public void selectChannel(int channel) {
            }

            @Override
            public FloatProperty getEventBus() {
                return SoulChannelFx.this.block.getPort(2);
            }
        }, 22) {
            @Override
            public DbConverter createProcessor() {
                return new DbFromLinearScale();
            }
        };
        compModule.getProperties().name = "comp";
        compModule.getProperties().key = "comp";
        addChild(compModule, false);
    }

    @Override
    public String getTag() {
        return "wing_fx_ch_soul_sm";
    }

    @Override
    public String getModuleName() {
        return "Soul Channel";
    }

    @Override
    public ModuleCategory getCategory() {
        return ModuleCategory.MISC;
    }
}
