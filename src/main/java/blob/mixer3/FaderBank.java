/*
 * Shows a bank of fader rows for a set of send slots, split into pages with a column of page
 * buttons. setTracks supplies the slots, and the next onBoundsChanged works out how many faders
 * fit. A change in that count repaginates through PageList and rebuilds the rows for the current
 * page. The shared pageIndex model links the page buttons to this panel. After each rebuild,
 * onChanged pairs neighbouring rows and aligns which sections every row shows. Rows come from an
 * ActorPool that calls back into get to create new ones.
 */
package blob.mixer3;

import blob.config5.SettingsAccess;
import blob.buttons.ActionDispatcher;
import blob.buttons.ToggleButton;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.adapter2.DataAdapter;
import blob.registry.ModuleRegistry;
import blob.sendeq.SendEqView.SendEqSlot;
import blob.scene5.ActorPool;
import blob.renderer.BatchRenderer;
import blob.base2.IntMatchBinding;
import blob.chart.PlotWidget;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.sends.SendGroup;
import blob.sends.SendSlot;
import blob.mixer14.Channel;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.percent.KnobPanel;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.tree.TreeView;
import blob.ui.Metrics;
import blob.util.Supplier;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.widget3.ValueListener;
import blob.layers.LayerGroup;

import java.util.List;

/**
 * A container panel holding several faders and the page buttons.
 */
public final class FaderBank extends ActorPanel implements Supplier, ValueListener, DataListener {

    private final SettingsAccess settings;
    private final ModuleRegistry routing;
    private final ActionDispatcher meters;
    private final KnobPanel.Options panner;

    /**
     * When true, onBoundsChanged derives the fader count from the width; when false, it uses the
     * slot count, at least 4.
     */
    public boolean autoSize = true;
    // in number of faders
    private int pageSize;
    // the mixer table
    private MixerBase<?> tracks;
    private Track trackContext;

    /**
     * Send slots, one per fader position; rebuildRows indexes it by piece offsets and setPage
     * searches it by each holder's index.
     */
    private Holder<SendSlot>[] slots;
    final ActorPool<ProbeView> rows = new ActorPool<>(this);

    /**
     * Index of the shown page; this panel listens to it and each page button binds to it, so a
     * change from either side reaches onPageChanged.
     */
    private final Model<Integer> pageIndex = DataAdapter.of(0);
    LayerGroup<Channel.Piece<Channel>> currentPage;
    private PlotWidget listener;
    final PageList pager = new PageList(screenMgr);

    public FaderBank(ScreenManager manager) {
        super(manager);
        pageIndex.addListener(this);

        AssetRefs a = new AssetRefs(manager);
        settings = a.sounds.platform.userAppSettings;
        routing = a.atlas.session;
        meters = new ActionDispatcher(a.sounds, a.sounds.session, manager);

        panner = new KnobPanel.Options();
        panner.reset(settings);

        addChild(pager);
    }

    public final void setListener(SendEqSlot view) {
        this.listener = view;
        addChild(view);
    }

    /**
     * Returns the page index times the page size, the position of the shown page's first fader:
     * page 2 with 8 faders per page gives 16.
     */
    public final int getPageCount() {
        return pageIndex.getValue() * pageSize;
    }

    /**
     * Finds the slot whose holder index equals axis and shows the page holding it; with 8 faders
     * per page, slot 10 lands on page 1. An unmatched axis leaves the page as it is. The division
     * needs a page size set by a layout pass.
     */
    public final void setPage(int axis) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].index == axis) {
                pageIndex.setValue(i / pageSize, null);
                return;
            }
        }
    }

    public final void setTracks(MixerBase<?> tracks, Track trackContext, Holder<SendSlot>[] slots) {
        this.tracks = tracks;
        this.trackContext = trackContext;
        this.slots = slots;
        if (listener != null) {
            listener.bind(trackContext, tracks);
        }
        // Resetting the page size to 0 makes the next onBoundsChanged compute a different size,
        // which rebuilds the pages and rows for the new slots.
        pager.setData(SendGroup.groupSendsByPosition(slots, tracks), pageIndex);
        pageSize = 0;
        setVisible(slots.length > 0);
    }

    /** Same as {@link #layout} (the name the channel sends node uses). */
    public final void setBounds(float x, float y, float width, float height) {
        layout(x, y, width, height);
    }

    /**
     * Sets currentPage for the new index, null past the last page; rows are rebuilt only when the
     * change did not come from this panel, so a change made inside rebuildRows does not start
     * another rebuild.
     */
    private void onPageChanged(Integer slot, Object user) {
        this.currentPage = pager.applyState(slot);
        if (user != this) {
            rebuildRows();
        }
    }

    private ProbeView createRow() {
        ProbeView e = routing.createRoute(screenMgr, tracks, settings, meters, panner);
        addChild(e);
        return e;
    }

    @Override
    public final void onBoundsChanged() {
        // Nothing to lay out until setTracks has supplied slots.
        if (slots == null) {
            return;
        }
        int renders;
        if (autoSize) {
            // at least 4 faders
            renders = Math.max(4, Math.round(boundsWidth / Metrics.faderWidth));
            // round down to a multiple of 4
            int width4 = renders - renders % 4;
            // Example: width 1000 and fader width 100 give 10 columns, rounded down to 8; with
            // only 3 slots the target is min(333, 250) = 250, so 4 faders are shown.
            if (slots.length < width4) {
                // fewer slots than columns: widen the faders, up to 2.5 fader widths
                float target = Math.min(boundsWidth / slots.length, Metrics.faderWidth * 2.5f);
                width4 = Math.round(boundsWidth / target);
            }
            renders = width4;
        } else {
            renders = Math.max(4, slots.length);
        }

        // A new fader count repaginates and rebuilds the rows before they are sized below.
        if (pageSize != renders) {
            setPageSize(renders);
        }
        float gap = Metrics.gap;
        float width = boundsWidth / renders;
        int columns = renders;
        // wide faders: size the rows for at least 6 columns
        if (width > Metrics.faderWidth) {
            columns = Math.max(6, renders);
        }

        // Continuing the example, 4 faders of 250 are wider than a fader, so each row is sized as
        // one of 6 columns, (1000 - 6 * gap) / 6, rather than a quarter of the width.
        float wrongStreams = (boundsWidth - columns * gap) / columns;

        LinearLayout wrapper = new HorizontalLayout(0, Metrics.gap);
        // Only the first renders pooled rows are placed in the layout.
        for (int i = 0; i < Math.min(renders, rows.items.size()); i++) {
            var e = rows.items.get(i);
            e.setPreferredSize(wrongStreams, boundsHeight);
            wrapper.addChild(e);
        }

        DockLayout root = new DockLayout(Metrics.gap);
        root.center = wrapper.build();
        pager.setPreferredWidth(Metrics.navWidth);
        pager.setVisible(pager.pages.size() > 1);
        // With a listener view, it sits above the page buttons in a side dock whose width comes
        // from pager.getBytes().x; otherwise the pager is docked on the right only when there is
        // more than one page.
        if (listener != null) {
            DockLayout ed = new DockLayout(Metrics.gap);
            ed.setTop(listener);
            ed.center = pager;
            ed.build();
            ed.setPreferredWidth(pager.getBytes().x);
            root.setRight(ed);
        }
        else if (pager.isVisible()) {
            root.setRight(pager);
        }
        root.build().layout(originX, originY, boundsWidth, boundsHeight);
    }

    @Override
    public final void onChanged(boolean ignored) {
        // Pairs consecutive visible rows that show a body and have a channel: the first of a pair
        // is marked attached, the second gets its body set active, and any row without a body or
        // channel ends the pair. Rows A, B and C that all qualify give A attached, B active and C
        // attached.
        boolean bb = false, nt = false, at = false;
        boolean solo = false;
        for (var e : rows.items) {
            if (e.isVisible()) {
                e.probeBody.setActive(false);
                e.attached = false;
                if (e.probeBody.isVisible() && e.hasChannel()) {
                    if (!solo) {
                        // first row of a pair
                        e.attached = true;
                        solo = true;
                    } else {
                        // second row of a pair joins the first
                        e.probeBody.setActive(true);
                        solo = false;
                    }
                } else {
                    solo = false;
                }
                // If any visible row shows a body, header or content, setVisibility turns that
                // section on for every row, so all rows show the same sections.
                if (e.probeBody.isVisible()) at = true;
                if (e.probeHeader.isVisible()) bb = true;
                if (e.contentHolder.isVisible()) nt = true;
            }
        }
        for (var e : rows.items) {
            e.setVisibility(bb, nt, at);
        }
    }

    /**
     * Order matters: pages are rebuilt for the new size before the current page is resolved, and
     * only then are the rows rebuilt from it.
     */
    private void setPageSize(int size) {
        this.pageSize = size;
        pager.layoutPages(size);
        onPageChanged(pageIndex.getValue(), null);
        rebuildRows();
    }

    private void rebuildRows() {
        // Every pooled row is disposed first; acquire then provides the rows for this page.
        for (ProbeView probeView : rows.items) {
            probeView.dispose();
        }
        if (slots.length == 0) {
            return;
        }
        // With no current page, index 0 is set with this panel as the user, so onPageChanged
        // resolves the page without calling back into rebuildRows.
        if (currentPage == null) {
            pageIndex.setValue(0, this);
        }

        // The number of rows is the page weight capped by the page size.
        int width = Math.min(currentPage.getWeight(), pageSize);
        List<ProbeView> v = rows.acquire(width);
        int pos = 0;
        // fill the rows piece by piece; rows past the last slot are hidden
        for (Channel.Piece<Channel.Piece<Channel>> channel : currentPage.items) {
            for (int i = 0; i < channel.width && pos < width; i++) {
                var row = v.get(pos);
                row.changeListener = this;
                // The slot index adds the position within the piece to the piece's base offset and
                // offset: base offset 8, offset 2 and i = 1 read slot 11.
                int track = i + channel.baseOffset + channel.offset;
                if (track >= slots.length) {
                    row.setVisible(false); // no remaining fader
                } else {
                    row.bindSignal(slots[track], trackContext, tracks);
                    row.setVisible(true);
                }
                pos++;
            }
        }
        // Once all rows are bound, this recomputes the pairs and the shared section visibility.
        onChanged(true);
    }

    @Override
    public final void draw(BatchRenderer b, float p) {
        super.draw(b, p);
        // Row bodies are drawn after the panel's own children.
        for (var e : rows.items) {
            e.drawBody(b, p);
        }
    }

    @Override
    public final Object get() {
        return createRow();
    }

    @Override
    public final void dataChanged(Object next, Object user) {
        onPageChanged((Integer)next, user);
    }

    /**
     * Page selection buttons.
     */
    static final class PageList extends TreeView implements Supplier {
        private final ActorPool<ToggleButton> cells = new ActorPool<>(this);
        private List<Channel.Piece<Channel>> tracks;
        /**
         * Sum of the piece widths from setData, compared with the page size to decide whether
         * everything fits on one page.
         */
        private int totalTracks;
        List<LayerGroup<Channel.Piece<Channel>>> pages;
        private Model<Integer> model;

        public PageList(ScreenManager manager) {
            super(manager);
        }

        public final LayerGroup<Channel.Piece<Channel>> applyState(int state) {
            // States past the last page give null.
            return state >= pages.size() ? null : pages.get(state);
        }

        public final void setData(List<Channel.Piece<Channel>> data, Model<Integer> pageIndex) {
            tracks = data;
            model = pageIndex;

            totalTracks = 0;
            for (Channel.Piece<?> channel : data) {
                totalTracks += channel.width;
            }
        }

        /**
         * Needs setData first. Disposes the old buttons, groups the pieces into pages of pageSize,
         * and binds one button per page to the page index, so a button shows as on when the index
         * equals its position. The builder's full flag is set when the total width fits on one
         * page.
         */
        public final void layoutPages(int pageSize) {
            for (ToggleButton actor : cells.items) {
                actor.dispose();
            }
            boolean singleCategory = totalTracks <= pageSize;
            LayerGroup.GroupBuilder grouper = new LayerGroup.GroupBuilder<>();
            if (singleCategory) {
                grouper.full = true;
            }
            pages = grouper.build(tracks, pageSize);

            int size = pages.size();
            var v = cells.acquire(size);
            for (int pos = 0; pos < size; pos++) {
                var b = v.get(pos);
                b.bindState(new IntMatchBinding(model, pos));
                b.setText(pages.get(pos).name);
                b.setVisible(true);
            }
            resetScene();
        }

        /**
         * Creates a page button with empty text and label alignment 2 and adds it as a tree item;
         * the cells pool gets its buttons through get.
         */
        private ToggleButton relayout() {
            ToggleButton low = new ToggleButton(screenMgr, "");
            low.label.setAlignment(2);
            addTreeItem(low);
            return low;
        }

        @Override
        public final Object get() {
            return relayout();
        }
    }
}
