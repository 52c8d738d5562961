/*
 * Filter card that adds a gain bar slider to the parameter row. For filters other than the
 * equalizer bypass filter, it also shows a FilterEditor, a diagram with a plot widget, above the
 * card's slot. applyLevels decides the editor's visibility, binding or disposing it as it appears
 * or disappears, and relays out when that visibility changes. setupDrawing then reads the
 * visibility to choose between a dock with the editor on top and the bare slot. The gain slider is
 * visible only while the card is switched off.
 */
package blob.sections2;

import blob.track.Track;
import blob.rta.DiagramBase;
import blob.editor.LevelMeterPanel;
import blob.effect7.IntControl;
import blob.effect7.LevelsEffect;
import blob.equalizer2.EqModule;
import blob.equalizer2.EqualizerBypassFilter;
import blob.plot.filter.FilterPanel;
import blob.abs.AspectRatioLayout;
import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.mixer37.MixerBase;
import blob.chart.PlotWidget;
import blob.screen2.ScreenManager;
import blob.aec.BarSlider;
import blob.gesture.TouchButton;
import blob.ui.Metrics;
import blob.ui.ClickListener;
import blob.widget3.ActorPanel;

public final
class FilterSection
    extends FilterPanel
{

    private final BarSlider gainSection;
    private final FilterEditor editor;

    @Override
    public
    void onEnabledChanged (final boolean on)
    {
        super.onEnabledChanged(on);
        this.gainSection.setVisible(!on);
    }

    @Override
    public
    void load (
            final String type,
            final IntControl fxSettings,
            final Track section,
            final MixerBase mixer)
    {
        super.load(type, fxSettings, section, mixer);

        // Precondition: fxSettings is null or an EqModule; null leaves the slider with whatever
        // source it already had.
        final EqModule eq = (EqModule) fxSettings;
        if ( eq != null )
            this.gainSection.attachSource(eq.mix);
    }



    @Override
    public
    void configureDrawing (final DockLayout dock, final LinearLayout paramRow)
    {
        // The gain slider goes into the row ahead of the parameters the parent adds.
        paramRow.addChild(this.gainSection);
        super.configureDrawing(dock, paramRow);
    }





    @Override
    public
    void setupDrawing (final DockLayout dock)
    {
        // Relies on applyLevels having already set the editor's visibility for the current filter.
        if (this.editor.isVisible() )
        {
            // Holds the editor at a 1.2 aspect ratio inside the box given to fitSize.
            final AspectRatioLayout scaler = new AspectRatioLayout(1.2f);
            scaler.fitMode = 1;
            scaler.verticalAlign = 3;
            scaler.addChild(this.editor);
            // The box is 5 unit widths wide and at least 1.5 unit heights tall; e.g. a bounds
            // height of 100 gives max(1.5 × unitHeight, 30).
            scaler.fitSize( 5* Metrics.unitWidth,  Math.max(1.5f* Metrics.unitHeight,0.3f * boundsHeight ) );

            // Editor on top, and the card's slot fills the rest of the centre.
            final DockLayout outer = new DockLayout( Metrics.gap );
            outer.setTop(scaler);
            outer.center = this.slot;
            dock.center = outer;
        }
        else
            dock.center = this.slot;

    }


    @Override
    public final
    void applyLevels (final LevelsEffect eq)
    {
        super.applyLevels(eq);

        // Bypass filters get no editor; any other LevelsEffect, including null (instanceof is
        // false for null), counts as visible.
        final boolean visible = !(eq instanceof EqualizerBypassFilter);
        // Captured before the branches below change anything, so a transition is still detected
        // afterwards.
        final boolean changeVisibility = this.editor.isVisible() != visible;
        if ( this.editor.isVisible() && !visible )
        {
            // The editor is disposed before it is hidden, so it does not stay bound while nothing
            // is shown.
            this.editor.dispose();
            this.editor.setVisible(false);
        }
        else if ( visible && !this.editor.isVisible() )
            this.editor.bind(this.sourceContext, this.state);

        if ( changeVisibility )
        {
            // trigger level editor repositioning
            this.editor.setVisible(visible);
            this.onBoundsChanged();
        }
    }


    static final
    class FilterEditor
        extends ActorPanel
        implements ClickListener
    {
        private final DiagramBase filterLevel;

        private final PlotWidget filterKnob;

        private final TouchButton dragHandler;
        /**
         * Track and mixer kept from bind so onClick can open a LevelMeterPanel for them; null
         * until bind is called.
         */
        private       Track section;
        private       MixerBase<?> mixer;

        public
        void bind (
                final Track section,
                final MixerBase<?> mixer)
        {
            this.section = section;
            this.mixer = mixer;
            this.filterLevel.onSelected(mixer);
            this.filterKnob .bind(section, mixer);
        }

        @Override
        public
        void layout (final float x, final float y, final float w, final float h)
        {
            super.layout(x, y, w, h);
            this.filterLevel.layout(x, y, w, h);
            // The plot widget covers exactly the diagram's plot area, so it must be laid out after
            // filterLevel has set those bounds.
            this.filterKnob .layout(  this.filterLevel.diagram.originX,
                                      this.filterLevel.diagram.originY,
                                      this.filterLevel.diagram.boundsWidth,
                                      this.filterLevel.diagram.boundsHeight);
        }

        @Override
        public
        boolean onDown (
                final int posX,
                final int posY,
                final int worldX,
                final int worldY)
        {
            return this.handleDown(posX, posY, worldX, worldY);
        }

        @Override
        public
        boolean onUp (
                final int posX,
                final int posY,
                final int worldX,
                final int worldY)
        {
            return this.handleUp(posX, posY, worldX, worldY);
        }

        @Override
        public
        void onClick (final int button)
        {
            // Clicks do nothing while the plot widget is hidden.
            if ( !this.filterKnob.isVisible() )
                return;
            new LevelMeterPanel(this.screenMgr, this.section, this.mixer).setTitle("Filter").show();
        }

        @Override
        public
        boolean onDragged (
                final int posX,
                final int worldX,
                final int button)
        {
            return this.handleDrag(posX, worldX, button);
        }

        @Override
        public
        boolean touchDown ( final float x, final float y, final int pointer ) {
            // Touch events drive the TouchButton: down presses it, drag hit-tests it, up releases
            // it, and getPriority cancels the press before returning true.
            this.dragHandler.press();
            return true;
        }

        @Override
        public void touchDragged ( final float x, final float y ) {
            this.dragHandler.hitTest(x, y);

        }

        @Override
        public void touchUp ( final float x, final float y, final int pointer ) {
            this.dragHandler.release();
        }

        @Override
        public boolean getPriority () {
            this.dragHandler.cancel();
            return true;
        }

        public
        FilterEditor ( final ScreenManager screen )
        {
            super(screen);
            this.filterLevel = new DiagramBase(screen, false);
            this.filterKnob  = new PlotWidget(screen);
            // The editor is passed as both of the TouchButton's first two arguments.
            this.dragHandler = new TouchButton(this, this, null);
            // Starts hidden; applyLevels shows it once a suitable filter is applied.
            this.setVisible(false);
            this.addChild(this.filterLevel);
            this.addChild(this.filterKnob);
        }
    }

    public
    FilterSection (final ScreenManager screen)
    {
        super(screen);

        this.gainSection = new BarSlider(this.screenMgr);
        this.editor      = new FilterEditor(this.screenMgr);
        this.addChild(this.gainSection);
        this.addChild(this.editor);
    }

}
