/*
 * Wraps another content layout and adds dry and wet sliders beneath it. Activation and binding are
 * forwarded to the wrapped layout first; then this module binds its own sliders to the effect bank
 * at the slot's index.
 */
package blob.fxpanel;

import blob.element.LayoutItem;
import blob.abs.DockLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.aec.BarSlider;
import blob.anim.Button;
import blob.mixer37.MixerBase;
import blob.dynamics2.ParamEffectModule;
import blob.fx4.ParamSlot;
import blob.mixer10.ContentLayout;
import blob.rack2.Module;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;

public final class InsertDynamicsModule extends ContentLayout {
    private final ContentLayout inner;
    private final Label label = new Label(screenMgr, "Insert options");
    private final BarSlider dry = new BarSlider(screenMgr);
    private final BarSlider wet = new BarSlider(screenMgr);
    private final Button button = new Button(screenMgr);

    public InsertDynamicsModule(ScreenManager screenManager, ContentLayout layout) {
        super(screenManager);
        // inner must be assigned before onActivated, because the override forwards the call to it.
        inner = layout;
        onActivated();
        addChild(layout);
        addChild(button);
        addChild(dry);
        addChild(wet);
        addChild(label);
    }

    @Override
    public final void onActivated() {
        super.onActivated();
        inner.onActivated();
    }

    @Override
    public final void layoutItems(Module<?> module, ParamSlot slot, int port, MixerBase<?> mixer) {
        inner.bindContent(module, slot, port, mixer);
        // The bank at slot.index must be a ParamEffectModule, or the cast throws
        // ClassCastException. Wet takes highParam and dry takes lowParam.
        final ParamEffectModule pm = (ParamEffectModule) mixer.effects.banks[slot.index];
        wet.attachSourceLabelled(pm.highParam, "Wet");
        dry.attachSourceLabelled(pm.lowParam, "Dry");
    }

    @Override
    public final LayoutItem createContent() {
        // The wrapped layout fills the center; the bottom holds the label, the button and a row
        // with dry before wet.
        final DockLayout dl = new DockLayout(Metrics.SPACING);
        dl.center = inner;
        final LinearLayout hl = new HorizontalLayout(0, Metrics.SPACING);
        hl.addChild(dry);
        hl.addChild(wet);
        dl.setBottom(new HeaderFooterLayout(label, button, hl.build()).build());
        return dl.build();
    }
}
