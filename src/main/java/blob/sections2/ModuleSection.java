/*
 * Base view that stacks a module actor from the subclass above a sidechain FilterPanel footer.
 * updateState rebinds the footer, and onEnabledChanged tracks a bypassed flag. Both relay out only
 * when something changed and the view already has a nonzero width. onBoundsChanged rebuilds the
 * dock on every call and adds the right-aligned footer only while it is visible and the module is
 * not bypassed.
 */
package blob.sections2;

import blob.scene5.Actor;
import blob.plot.view.BaseView;
import blob.track.Track;
import blob.effect7.BaseEffect;
import blob.abs.AlignedLayout;
import blob.abs.DockLayout;
import blob.filter2.FilterPanel;
import blob.element.LayoutItem;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public abstract
class ModuleSection < T extends Actor >
    extends BaseView <BaseEffect>
{

    public
    ModuleSection ( final ScreenManager screen, final T content )
    {
        super(screen);
        this.moduleCore = content;
        // outputSection is already set here, because field initializers run after super(screen)
        // and before the rest of the constructor body.
        this.addChild(this.moduleCore);
        this.addChild(this.outputSection);
    }

    public final
    void updateState ( final BaseEffect effect, final Track section )
    {
        final boolean oldEnabled = this.outputSection.isVisible();
        this.outputSection.bind(effect.getSidechainSource(), section);
        // Relayout only on a visibility change and only after the first layout, while the width is
        // still zero nothing is arranged.
        if ( this.outputSection.isVisible() != oldEnabled &&
             this.boundsWidth > 0 )
            this.onBoundsChanged();
    }

    @Override
    public
    void onEnabledChanged ( final boolean on )
    {
        // A repeated call with the same state returns early and triggers no relayout.
        if ( this.bypassed == !on )
            return;
        this.bypassed = !on;
        // Footer visibility is changed only when the footer has routing; otherwise it keeps its
        // current visibility.
        if ( this.outputSection.hasRouting() )
            this.outputSection.setVisible(on);
        if ( this.boundsWidth > 0 )
            this.onBoundsChanged();
    }

    @Override
    public
    void onBoundsChanged () {
        final DockLayout dock = new DockLayout( Metrics.gap );
        dock.center = this.getModule();
        if ( this.outputSection.isVisible() && !this.bypassed )
        {
            final AlignedLayout footer = new AlignedLayout(
                this.outputSection);
            footer.horizontalAlign = 2;
            dock.setBottom(footer.build());
        }
        // A fresh dock is built each time, so the latest footer and bypass state take effect on
        // every bounds change.
        dock.build().layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
    }

    public
    LayoutItem getModule () {
        return this.moduleCore;
    }

    protected final FilterPanel outputSection = new FilterPanel(this.screenMgr) ;

    protected final T moduleCore;

    private boolean bypassed;
}
