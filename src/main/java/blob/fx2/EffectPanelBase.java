/*
 * Lays out an effect slot as a header above a body. The body's left column holds two input meters,
 * its right column two output meters, and its centre holds whatever a subclass builds. A
 * subclass's configure is expected to call applyValues to point the meters at a parameter slot,
 * and createScene then wraps buildContent in this fixed frame. SingleEffect fills the centre with
 * an effect-type selector and keeps its text in step with the rack by listening on the slot's rack
 * path.
 */
package blob.fx2;

import blob.element.LayoutItem;
import blob.abs.AlignedLayout;
import blob.abs.BaseLayout;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.meter5.PeakMeter;
import blob.selectors.EffectSlot;
import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.fx4.ParamKeys;
import blob.fx4.ParamSlot;
import blob.mixer34.ChangeListener;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.traversal.RegisteredListener;

/**
 * Base panel for an effect slot.
 */
public abstract class EffectPanelBase extends ActorPanel {

    protected final MixerBase<?> track;
    protected final Button header = new Button(screenMgr);

    protected PeakMeter paramA, paramB;
    protected PeakMeter paramC, paramD;

    public EffectPanelBase(ScreenManager screenManager) {
        super(screenManager);
        AssetRefs assets = new AssetRefs(screenManager);
        // All four meters share this console mixer, which subclasses also use as the track for
        // their rack lookups.
        track = assets.sounds.console;

        paramA = new PeakMeter(screenManager, track);
        paramB = new PeakMeter(screenManager, track);
        paramC = new PeakMeter(screenManager, track);
        paramD = new PeakMeter(screenManager, track);

        addChild(header);
        addChild(paramA);
        addChild(paramB);
        addChild(paramC);
        addChild(paramD);

        position.y = Metrics.unitHeight * 2.2f;
    }

    public abstract void configure(ParamSlot params, ClickListener callback);

    /**
     * Meters A and B take the slot's inputs and C and D take its outputs, matching the left and
     * right columns built in createScene.
     */
    protected final void applyValues(ParamSlot params) {
        paramA.setSource(params.inputA);
        paramB.setSource(params.inputB);
        paramC.setSource(params.outputA);
        paramD.setSource(params.outputB);
    }

    @Override
    public final LayoutItem createScene() {
        final float gap = Metrics.gap;

        DockLayout columns = new DockLayout(gap);
        DockLayout body = new DockLayout(gap);

        HorizontalLayout left = new HorizontalLayout(0, gap);
        left.crossSizeMode = 1;
        left.addChild(paramA);
        left.addChild(paramB);
        columns.setLeft(left.build());

        HorizontalLayout right = new HorizontalLayout(0, gap);
        right.crossSizeMode = 1;
        right.addChild(paramC);
        right.addChild(paramD);
        columns.setRight(right.build());

        body.center = buildContent();
        columns.center = body.build();

        return new HeaderFooterLayout(null, header, columns.build()).build();
    }

    protected abstract BaseLayout buildContent();

    /**
     * Simple single-effect panel.
     */
    public static class SingleEffect extends EffectPanelBase implements ChangeListener {

        protected final EffectSlot typeLabel = new EffectSlot(screenMgr);

        protected int effectIndex;
        protected Rack<?> trackModel;

        private RegisteredListener binding;

        public SingleEffect(ScreenManager screenManager) {
            super(screenManager);
            addChild(typeLabel);
        }

        @Override
        public void configure(ParamSlot params, ClickListener callback) {
            // The slot index picks both the bank shown by the selector and the rack path listened
            // on, and index 0 gives the title "Type FX 1".
            effectIndex = params.index;
            trackModel = track.effects;

            typeLabel.selectedPosition = effectIndex;
            typeLabel.setRack(track.effects.banks[effectIndex], track.effects);
            typeLabel.callback = callback;
            typeLabel.setTitle("Type FX " + (effectIndex + 1));

            applyValues(params);

            // The key joins the rack's path, the rack key and the slot index, so the registration
            // targets this slot's entry.
            String key = PathUtil.join(trackModel.getPath(), ParamKeys.rackKey, effectIndex);
            this.binding = new RegisteredListener(key, this);
            binding.register(trackModel);

            // A direct call fills the label at once; onValueChanged ignores its arguments, so
            // passing nulls is fine.
            onValueChanged(null, null, null);
        }

        @Override
        public void dispose() {
            super.dispose();

            // binding stays null when configure never ran.
            if (binding != null) {
                binding.unregister();
            }
        }

        @Override
        public BaseLayout buildContent() {
            typeLabel.setPreferredSize(Metrics.unitWidth * 3.0f, Metrics.unitHeight * 3.0f);

            AlignedLayout aligned = new AlignedLayout(typeLabel);
            return aligned.build();
        }

        @Override
        public void onValueChanged(Node2 source, String path, Object data) {
            // The text is the bank name plus a newline when the bank has a name, then the module
            // name: a bank named "Bus 2" holding "Delay" gives "Bus 2\nDelay", and an unnamed bank
            // gives just "Delay".
            ModuleBank slot = trackModel.banks[effectIndex];

            String busTitle = "";
            if (slot.name != null) {
                busTitle = slot.name + "\n";
            }

            Module fx = trackModel.modules.get(effectIndex);
            String label = busTitle + fx.getModuleName();
            typeLabel.setSearch(label);
        }

    }

}
