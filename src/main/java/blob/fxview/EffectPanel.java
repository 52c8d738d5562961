/*
 * Frames an effect's own control module with a filter section and a sidechain meter, all three
 * added as children. Wrapper panels build one around their module and call applyParams with the
 * effect and track before binding the module's own controls, which they reach through the public
 * module field. onBoundsChanged arranges the three children.
 */
package blob.fxview;

import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HorizontalLayout;
import blob.channel.SignalSourcePanel;
import blob.vipanels.DynamicsPanel;
import blob.widget3.ActorPanel;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.track.Track;
import blob.effect7.BaseEffect;

public final class EffectPanel<T extends Actor> extends ActorPanel {
    public final T                             module;
    private final DynamicsPanel.LimiterSection filterPanel = new DynamicsPanel.LimiterSection(screenMgr);
    private final SignalSourcePanel              meterPanel  = new SignalSourcePanel(screenMgr);

    public EffectPanel(ScreenManager sm, T actor) {
        super(sm);
        module = actor;
        addChild(actor);
        addChild(filterPanel);
        addChild(meterPanel);
    }

    public final void applyParams(BaseEffect ef, Track t) {
        // The filter follows the track, while the meter takes the effect's sidechain source in
        // that track's context.
        filterPanel.onSelected(t);
        meterPanel.applySource(ef.getSidechainSource(), t);
    }

    @Override
    public final void onBoundsChanged() {
        // Module on top, meter and filter side by side below it
        var col = new ColumnLayout(0, Metrics.gap * 2.0f);
        col.addChild(module);

        var row = new HorizontalLayout(0, Metrics.gap);
        row.addChild(meterPanel);
        row.addChild(filterPanel);
        col.addChild(row.build());

        new AlignedLayout(col.build()).build().layout(originX, originY, boundsWidth, boundsHeight);
    }
}
