/*
 * Shows a track's active main-mix sends as a grid and hides itself when the track has no main mix.
 * update hands the track and view state to the inner Content2, which keeps at most one of two
 * grids. A fixed ItemGrid of SplitSliders is used when each send row gets at least the minimum row
 * height; otherwise a scrolling GridPanel is used. Grids are built and laid out during
 * onBoundsChanged but only swapped into the child list later, on the main thread. The click router
 * from setStyle is kept and applied to whichever grid exists or is built next.
 */
package blob.menu2;

import blob.element.LayoutItem;
import blob.abs.PairLayout;
import blob.abs.PaddedNode;
import blob.screens.OverviewPanel;
import blob.anim.Button;
import blob.renderer.BatchRenderer;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.slider.SplitSlider;
import blob.timing2.SyncRunnable;
import blob.track.Track;
import blob.ui.Metrics;
import blob.ui.SizeListener;
import blob.widget.ClickRouter;
import blob.widget.GridPanel;
import blob.widget.ItemGrid;
import blob.widget3.ActorPanel;

public final class SwitchablePanel extends BasePanel {

    /**
     * Never added as a child; draw paints it explicitly before the content.
     */
    private final Button overlayLabel;
    private final Content2 content;

    public SwitchablePanel(ScreenManager screenManager) {
        super(screenManager);
        overlayLabel = new Button(screenMgr, "chOv");
        content = new Content2(screenManager);
        addChild(content);
    }

    @Override
    public final void attach(OverviewPanel overviewPanel) {
        // noop
    }

    public final void setStyle(ClickRouter style) {
        content.setStyle(style);
    }

    @Override
    public final void update(Track track, MixerBase<?> mixerViewState) {
        // While hidden, the content keeps whatever data it last received.
        if (track.hasMainMix()) {
            setVisible(true);
            content.setData(track, mixerViewState);
        } else {
            setVisible(false);
        }
    }

    @Override
    public final void dispose() {
        content.dispose();
    }

    @Override
    public final void onBoundsChanged() {
        new PairLayout(new PaddedNode(content), overlayLabel)
                .layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final LayoutItem createScene() {
        return null;
    }

    @Override
    public final void draw(BatchRenderer batchRenderer, float f) {
        overlayLabel.draw(batchRenderer, f);
        super.draw(batchRenderer, f);
    }

    static final class Content2 extends ActorPanel { 
        private Track input;
        private MixerBase<?> viewState;
        /**
         * Active send count from the last setData. The bounds height is divided by it to get the
         * height per row.
         */
        private int visibleCount;
        private SizeListener style;
        ItemGrid fixedPart;
        GridPanel scrollPart;

        public Content2(ScreenManager screenManager) {
            super(screenManager);
        }

        public final void setData(Track track, MixerBase<?> mixerViewState) {
            this.input = track;
            this.viewState = mixerViewState;
            this.visibleCount = track.mainMix.getActiveSends(mixerViewState).length;
        }

        /**
         * The router is stored for grids built later and applied to any existing one, so setStyle
         * and the first layout can come in either order.
         */
        public final void setStyle(ClickRouter router) {
            this.style = router;
            if (fixedPart != null) {
                fixedPart.listener = router;
            }
            if (scrollPart != null) {
                scrollPart.listener = router;
            }
        }

        @Override
        public final void onBoundsChanged() {
            // Nothing can be built until setData has supplied a track.
            if (this.input == null) {
                return;
            }
            // rows too short for the fixed grid: the scrolling grid is used instead
            final boolean needsRebuild = (this.boundsHeight / this.visibleCount) < Metrics.minRowHeight;
            // If the grid that matches the current row height already exists, it only needs to be
            // filled with the current data and laid out again, not rebuilt.
            boolean updateRequired = !this.children.isEmpty() &&
                    ((this.fixedPart == null || !needsRebuild) && (this.scrollPart == null || needsRebuild));
            // Example: a height of 300 with 10 sends gives 30 per row; with a minimum of 40, the
            // scrolling grid is wanted. If it is already the set field and a child is present, it
            // is only refilled and laid out.
            if (updateRequired) {
                if (this.scrollPart != null) {
                    this.scrollPart.populate(this.input, this.viewState);
                    this.scrollPart.layout(originX, originY, boundsWidth, boundsHeight);
                }
                if (this.fixedPart != null) {
                    this.fixedPart.populate(this.input, this.viewState);
                    this.fixedPart.layout(originX, originY, boundsWidth, boundsHeight);
                }
                return;
            }
            // Clearing the other grid's field here means scheduleSwap adds only the new grid.
            if (needsRebuild) {
                this.fixedPart = null;
                this.scrollPart = new GridPanel(screenMgr);
                this.scrollPart.populate(this.input, this.viewState);
                this.scrollPart.listener = this.style;
                this.scrollPart.layout(originX, originY, boundsWidth, boundsHeight);
                // Until the swap runs, the old grid stays the visible child, while the new one is
                // already filled and sized.
                scheduleSwap();
                return;
            }
            this.scrollPart = null;
            // The fixed grid creates a SplitSlider for each of its entries through the constructor
            // reference.
            this.fixedPart = new ItemGrid(screenMgr, SplitSlider::new);
            this.fixedPart.populate(this.input, this.viewState);
            this.fixedPart.listener = this.style;
            this.fixedPart.layout(originX, originY, boundsWidth, boundsHeight);
            scheduleSwap();
        }

        // replaces the current grid with the newly built one on the main thread
        private void scheduleSwap() {
            new SyncRunnable(() -> {
                if (!children.isEmpty()) {
                    // The field of the replaced grid was already cleared when the new grid was
                    // built, so exactly one grid field stays set after the swap.
                    removeChildren(children);
                }
                // Once children are empty, the one grid whose field is still set becomes the only
                // child.
                if (scrollPart != null) {
                    addChild(scrollPart);
                }
                if (fixedPart != null) {
                    addChild(fixedPart);
                }
            }).runOnMainThread();
        }
    }

}
