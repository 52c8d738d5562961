package blob.dynviews;

import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.ek.ChartScales;
import blob.plot.view.BaseView;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.wing.Rc500Panel;

/**
 * The view of the EQ-type dynamics processor (mixer7.MixerModule, dynamics type 4): a two-band
 * module filled from a BaseEffect; the bands' frequencies and gains follow the effect's gain, pan,
 * release and ratio, as the other two-band views (fxview.TremoloPanel) bind them.
 */
public final class EqPanel extends BaseView<BaseEffect> {
    private final Rc500Panel module = new Rc500Panel(screenMgr);

    public EqPanel(ScreenManager sm) {
        super(sm);
        addChild(module);
    }

    private void applyParams(BaseEffect src) {
        module.highBandKnob.attachSource(src.getGain());
        module.lowBandKnob.attachSource(src.getPan());
        module.lowBandGain.attachSource(src.getRelease());
        module.highBandGain.attachSource(src.getRatio());
        module.meter.setLevels(ChartScales.linearSpec, true);
        module.meter.onSelected(src.inputs);
    }

    @Override
    public final void onBoundsChanged() {
        module.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bindItem(BaseEffect item, Track node, MixerBase mixer) {
        applyParams(item);
    }
}
