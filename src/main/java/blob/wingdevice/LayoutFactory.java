/*
 * Maps a rack module to the content layout that edits it, for the WingDevice that created this
 * factory. createLayout tests the module's type in a fixed order and returns a new layout built on
 * the given ScreenManager, or null when nothing matches. Effect slots are the one case that goes
 * back to the device: the slot index is passed to WingDevice.createEqualizer, and the view that
 * entry builds is wrapped in a ChannelLayout. Later, when layoutItems is called, ChannelLayout
 * binds the slot's LevelsEffect into that view.
 */
package blob.wingdevice;

import blob.choice.Holder;
import blob.effects5.Ambience;
import blob.effects5.BusChannel;
import blob.effects5.ChamberReverb;
import blob.effects5.ConcertReverb;
import blob.effects5.DualDeesser;
import blob.effects5.EvenChannelEffect;
import blob.effects5.GraphicEqEffect;
import blob.effects5.HallReverbEffect;
import blob.effects5.MasteringChannelEffect;
import blob.effects5.MultiBandCombinator;
import blob.effects5.PitchFix;
import blob.effects5.PlateReverb;
import blob.effects5.PrecisionLimiter;
import blob.effects5.RoomReverb;
import blob.effects5.SoulChannelFx;
import blob.effects5.TripleDeqEffect;
import blob.effects5.UltratapDelay;
import blob.effects5.VintageChannelStrip;
import blob.effects5.VintageReverb;
import blob.effects5.Vss3Reverb;
import blob.effect7.LevelsEffect;
import blob.dynamicsui.BandSplitView;
import blob.dynamicsui.ChannelStripPanel;
import blob.dynamicsui.MasterChainPanel;
import blob.dynamicsui.MidSideEqModule;
import blob.dynamicsui.MixerEditor;
import blob.dynamicsui.MultibandView;
import blob.dynamicsui.ReverbEditor;
import blob.dynamicsui.ReverbModule;
import blob.dynamicsui.ReverbPagesEditor;
import blob.dynamicsui.ReverbView;
import blob.dynamicsui.SidechainCompressor;
import blob.dynamicsui.TruEqModule;
import blob.dynamicsui.WarmEqCompModule;
import blob.geom.Vector2;
import blob.fx.EffectsBlock.EffectSlot;
import blob.element.LayoutItem;
import blob.mixer10.ContentLayout;
import blob.midside.BandSplitBase;
import blob.midside.Compressor2;
import blob.mixer37.MixerBase;
import blob.fx4.ParamSlot;
import blob.processors.ProcessorEntry;
import blob.rack2.Module;
import blob.registry.LayoutProvider;
import blob.screen2.ScreenManager;
import blob.plot.view.BaseView;

public final class LayoutFactory implements LayoutProvider
{
    /**
     * Device whose createEqualizer table resolves effect-slot views. The constructor sets it once,
     * and WingDevice.createLayoutFactory calls that constructor with itself.
     */
    private final WingDevice device;

    public LayoutFactory(WingDevice device)
    {
        this.device = device;
    }

    /**
     * The instanceof checks run top to bottom and the first match wins, so a module that is an
     * instance of two listed types gets the earlier layout. Apart from the effect slot and reverb
     * branches, the module matters only for its type.
     */
    @Override
    public final ContentLayout createLayout(Module<?> module, ScreenManager screenManager)
    {
        if(module instanceof EffectSlot)
        {
            int deviceIndex = ((EffectSlot) module).slotIndex;
            // The slot index goes into the Holder with an empty string, and the mode is 0.
            // WingDevice.createEqualizer switches on the holder's index, so slot index 3 yields
            // its ReductionPanel entry, while indexes outside 1 to 7 go to the superclass table.
            ProcessorEntry<BaseView<LevelsEffect>> entry = device.createEqualizer(Holder.of("", deviceIndex), 0);
            // A null entry means there is no editor for that slot index, and the null is passed
            // back to the caller instead of an empty layout.
            if(entry == null)
            {
                return null;
            }
            // A fresh view is built for each layout, so two layouts for the same slot do not share
            // one view instance.
            BaseView<LevelsEffect> channel = entry.createView(screenManager);
            return new ChannelLayout(screenManager, channel);
        }
        if(module instanceof PrecisionLimiter)
        {
            return new Compressor2(screenManager);
        }
        if(module instanceof HallReverbEffect || module instanceof RoomReverb || module instanceof ChamberReverb ||
           module instanceof PlateReverb || module instanceof ConcertReverb || module instanceof Ambience)
        {
            // These six reverb types share one layout, sized by how many children the module has;
            // a module with no children passes 0.
            return new BandSplitBase(screenManager, module.getChildren().size());
        }
        if(module instanceof UltratapDelay)
        {
            return new ReverbEditor(screenManager);
        }
        if(module instanceof VintageReverb)
        {
            return new ReverbModule(screenManager);
        }
        if(module instanceof PitchFix)
        {
            return new ReverbView(screenManager);
        }
        if(module instanceof DualDeesser)
        {
            return new MidSideEqModule(screenManager);
        }
        if(module instanceof GraphicEqEffect)
        {
            return new TruEqModule(screenManager);
        }
        if(module instanceof Vss3Reverb)
        {
            return new ReverbPagesEditor(screenManager);
        }
        if(module instanceof MultiBandCombinator)
        {
            return new SidechainCompressor(screenManager);
        }
        if(module instanceof TripleDeqEffect)
        {
            return new BandSplitView(screenManager);
        }
        if(module instanceof EvenChannelEffect)
        {
            return new ChannelStripPanel(screenManager);
        }
        if(module instanceof SoulChannelFx)
        {
            return new MultibandView(screenManager);
        }
        if(module instanceof VintageChannelStrip)
        {
            return new MixerEditor(screenManager);
        }
        if(module instanceof BusChannel)
        {
            return new WarmEqCompModule(screenManager);
        }
        if(module instanceof MasteringChannelEffect)
        {
            return new MasterChainPanel(screenManager);
        }
        // Any other module type gets no layout, and so does a null module, since every instanceof
        // test above is false for null.
        return null;
    }

    /**
     * Wraps one BaseView<LevelsEffect> so it can act as a ContentLayout; the same view object is
     * the child, the content and the source of the size.
     */
    static final class ChannelLayout extends ContentLayout
    {
        private final BaseView<LevelsEffect> channel;

        private ChannelLayout(ScreenManager screenManager, BaseView<LevelsEffect> channel)
        {
            super(screenManager);
            this.channel = channel;
            // Both dimensions are set to -1 here, before addChild, and again in createContent, so
            // the view carries that size whenever it is handed out.
            channel.setPreferredSize(-1.0F, -1.0F);
            addChild(channel);
        }

        @Override
        public final LayoutItem createContent()
        {
            channel.setPreferredSize(-1.0F, -1.0F);
            return channel;
        }

        @Override
        public final Vector2 getBytes()
        {
            // Reports the wrapped view's current size, not a size of its own.
            return channel.getSize();
        }

        @Override
        public final void layoutItems(Module<?> module, ParamSlot paramSlot, int index, MixerBase<?> mixer)
        {
            // Only an EffectSlot supplies an effect to bind; for any other module the view keeps
            // whatever it was bound to before.
            if(module instanceof EffectSlot)
            {
                LevelsEffect effect = ((EffectSlot) module).effect;
                // The two trailing arguments are passed as null, so only the slot's effect is
                // bound.
                channel.bindItem(effect, null, null);
            }
        }
    }
}
