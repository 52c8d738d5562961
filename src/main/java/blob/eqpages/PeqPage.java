/*
 * Edits the parametric EQ bands of the selected track in a panel that fills the page. bindPeqBand
 * stores the track, looks up its band container and binds it with the shared PEQ selection and the
 * mixer's scales; bindItem calls it with the mixer's meters. The registered reset offers two
 * options, all bands or the selected band. The all-bands case reads the stored track, so a bind
 * must come first.
 */
package blob.eqpages;

import blob.chart.EqualizerPanel;
import blob.effect7.LevelsEffect;
import blob.equalizer4.BandContainer;
import blob.equalizer4.BandUtil;
import blob.equalizer4.Scales;
import blob.util.Supplier;
import blob.mixer37.MixerBase;
import blob.popup.OptionPopup;
import blob.afs.ProjectScreen;
import blob.actions.Resettable;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.plot.view.BaseView;
import blob.widget3.AssetRefs;

/**
 * Parametric EQ editor page
 */
public class PeqPage extends BaseView<LevelsEffect> {

    public final EqualizerPanel peqBands;
    protected final ProjectScreen project;
    private final Supplier.Function2<BandContainer, Track> lookup;
    private Track track;

    public PeqPage(ScreenManager context, Supplier.Function2<BandContainer, Track> lookup) {
        super(context);
        this.lookup = lookup;
        project = new AssetRefs(context).sounds;
        boolean wide = false;
        // The panel is built with the console from the project assets and the wide flag off.
        peqBands = new EqualizerPanel(context, project.console, wide);
        addChild(peqBands);

        // reset all or selection
        onSelected(new Resettable() {

            @Override
            public final void reset() {
                OptionPopup popup = new OptionPopup(context, "Reset PEQ", new String[]{"All", "Selected band"}, v -> {
                    // Option 0 is All and applies the bands to the container of the last bound
                    // track, with the Resettable as argument; any other index calls
                    // attachSelected.
                    if (v == 0) BandUtil.applyBands(lookup.get(track), this);
                    else peqBands.attachSelected();
                });
                popup.show();
            }

            @Override
            public final void perform() { }
        });
    }

    // main API ------------------------------------------------------------------------------------

    @Override
    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        // The enabled flag is passed to setBypassed unchanged.
        peqBands.setBypassed(enabled);
    }

    @Override
    public void bindItem(LevelsEffect model, Track record, MixerBase<?> mixer) {
        bindPeqBand(record, mixer.meters);
    }

    /**
     * @param record       selected channel
     * @param scale        scales of the mixer
     */
    public final void bindPeqBand(Track record, Scales scale) {
        track = record;
        BandContainer container = lookup.get(record);
        // peqSelection comes from the project, so the selected band is state held outside this
        // page.
        peqBands.bindDataWithMode(container, project.selection.peqSelection, scale);
    }

    @Override
    public void onBoundsChanged() {
        peqBands.layout(originX, originY, boundsWidth, boundsHeight);
    }
}
