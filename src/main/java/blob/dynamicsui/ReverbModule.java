/*
 * Wraps a WingSoulTransformerPanel and binds its sliders and toggles to a module's parameters by
 * name each time layoutItems runs. createContent returns the panel itself as the layout.
 */
package blob.dynamicsui;

import blob.base2.NotBinding;
import blob.mixer10.ContentLayout;
import blob.model3.Model;
import blob.mixer37.MixerBase;
import blob.rack2.Module;
import blob.fx4.ParamSlot;
import blob.screen2.ScreenManager;
import blob.element.LayoutItem;
import blob.wing.WingSoulTransformerPanel;

public final class ReverbModule extends ContentLayout {

    private final WingSoulTransformerPanel reverb = new WingSoulTransformerPanel(screenMgr);

    public ReverbModule(ScreenManager screenManager) {
        super(screenManager);
        addChild(reverb);
    }

    @Override
    public void layoutItems(Module<?> module, ParamSlot slot, int index, MixerBase<?> mixer) {
        // Parameters are matched by string, so these names must match the module's own parameter
        // names.
        reverb.firstSlider.bindValueByName(module, "decay");
        reverb.secondSlider.bindValueByName(module, "pDly");

        reverb.thirdSlider.bindValueByName(module, "loMult");
        reverb.fourthSlider.bindValueByName(module, "lc");

        reverb.fifthSlider.bindValueByName(module, "hiMult");
        reverb.sixthSlider.bindValueByName(module, "hi");

        reverb.seventhSlider.bindValueByName(module, "modSpd");
        reverb.firstSlider.bindValueByName(module, "decay");

        // One "out" model drives both toggles, with the back toggle going through NotBinding, so
        // the two toggles show opposite states.
        Model wetout = module.getBinding("out");
        reverb.frontToggle.setStateValue(wetout);
        reverb.backToggle.setStateValue(new NotBinding(wetout));

        // The output toggle binds itself to the "trans" parameter through the module.
        reverb.outputToggle.bind(module, "trans");
    }

    @Override
    public LayoutItem createContent() {
        return reverb;
    }
}
