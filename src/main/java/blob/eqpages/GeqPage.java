/*
 * Edits the graphic EQ of the selected track in an expandable panel that fills the page. bindItem
 * remembers the track and passes its effect, found through the lookup, to the panel together with
 * the mixer. A reset action registered in the constructor asks for confirmation and, on Yes,
 * applies the effect of the remembered track, so a bind must happen before reset is used.
 */
package blob.eqpages;

import blob.chart.Expandable;
import blob.effect7.LevelsEffect;
import blob.util.Supplier;
import blob.mixer37.MixerBase;
import blob.popup.MessageDialog;
import blob.afs.ProjectScreen;
import blob.actions.Resettable;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.plot.view.BaseView;
import blob.widget3.AssetRefs;

/**
 * Editor page for the GEQ
 */
public final class GeqPage extends BaseView<LevelsEffect> {

    private final Expandable expandable;
    private final Supplier.Function2<LevelsEffect, Track> lookup;
    private final ProjectScreen project;
    private Track track;

    public GeqPage(ScreenManager context, Supplier.Function2<LevelsEffect, Track> model) {
        super(context);
        lookup = model;
        project = new AssetRefs(context).sounds;
        expandable = new Expandable(context);
        addChild(expandable);

        // usual resettable
        onSelected(new Resettable() {

            @Override
            public final void reset() {
                MessageDialog popup = new MessageDialog(context);
                popup.setTitle("Reset GEQ");
                popup.setPositiveButton("No", null);
                // The lambda runs later, so it uses the track from the latest bind; this inside it
                // is the anonymous Resettable, not the page. The No button is given no action.
                popup.setDefaultButton("Yes", v -> lookup.get(track).applyTo(this));
                popup.setBodyText("Reset GEQ to default?");
                popup.show();
            }

            @Override
            public final void perform() { }
        });
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        // Enabling the page expands the panel, and disabling it collapses the panel.
        expandable.setExpanded(enabled);
    }

    // refresh -------------------------------------------------------------------------------------

    /**
     * EQ style source
     *
     * @param record selected track
     * @param mixer  mixer
     */
    private void bindGeq(Track record, MixerBase<?> mixer) {
        // Stored for the reset dialog, which looks the effect up again when confirmed.
        track = record;
        expandable.setData(lookup.get(record), mixer);
    }

    // main API ------------------------------------------------------------------------------------

    @Override
    public final void onBoundsChanged() {
        expandable.layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void bindItem(LevelsEffect model, Track record, MixerBase mixer) {
        bindGeq(record, mixer);
    }
}
