/*
 * Panel for a track's parametric EQ. It adds a rta view and a Filters button that opens a dialog
 * listing the track's preamp filters. update binds the filters, selection and mixer, then loads
 * the "peq" slot. The first bind subscribes to feed 3, and dispose unsubscribes once.
 * GeqFilterPanel reuses all of this for the "geq" slot.
 */
package blob.plot.filter;

import blob.abs.DockLayout;
import blob.abs.LinearLayout;
import blob.buttons.ActionButton;
import blob.registry.ModuleRegistry;
import blob.processors.AbstractProcessorView;
import blob.processors.ProcessorEntry;
import blob.processors.ProcessorSlot;
import blob.popup.AbstractPopup;
import blob.chart.FilterRowList;
import blob.choice.Holder;
import blob.actions.Resettable;
import blob.mixer37.MixerBase;
import blob.effect7.LevelsEffect;
import blob.latency.SelectionListener;
import blob.mixer13.PreFilter;
import blob.plot.view.BaseView;
import blob.rta.RtaWindow;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.Metrics;

public class FilterPanel extends AbstractProcessorView {

    static final class FiltersButton extends ActionButton {

        /**
         * True only when the last setFilters got a non-empty filter array; while false, it blocks
         * setVisible(true).
         */
        private boolean enabled13;
        private PreFilter filters;

        public FiltersButton(ScreenManager screenManager) {
            super(screenManager, "Filters", 0);
        }

        @Override
        public final void onClick(int button) {
            // A new dialog is built on each click from the filters set by the last setFilters
            // call.
            new FiltersDialog(screenMgr, filters).show();
        }

        // Stays hidden while there are no filters to show.
        @Override
        public final void setVisible(boolean visible) {
            if (!enabled13 && visible) {
                return;
            }
            super.setVisible(visible);
        }

        public final void setFilters(PreFilter filters) {
            this.filters = filters;
            // Null and an empty array both leave the button hidden.
            if (filters == null) {
                this.enabled13 = false;
                setVisible(false);
            } else if (filters.filters.length == 0) {
                this.enabled13 = false;
                setVisible(false);
            } else {
                // The flag must be set before setVisible(true), or the override would drop the
                // call.
                this.enabled13 = true;
                setVisible(true);
            }
        }
    }


    static final class FiltersDialog extends AbstractPopup {

        private final FilterRowList filterList = new FilterRowList(screenMgr, 10);

        public FiltersDialog(ScreenManager screenManager, PreFilter filters) {
            super(screenManager);
            setTitle("Filters");
            filterList.setResponse(filters);
            addChild(filterList);
        }

        @Override
        public final float contentWidthFor(float parentWidth) {
            // The content size is fixed at three cells wide and three cells high, whatever the
            // parent size.
            return Metrics.cellWidth * 3.0F;
        }

        @Override
        public final float contentHeightFor(float parentWidth, float parentHeight) {
            return Metrics.cellHeight * 3.0F;
        }

        @Override
        public final void layoutContent(float left, float top, float width, float height) {
            filterList.layout(left, top, width, height);
        }
    }

    private final RtaWindow rta = new RtaWindow(screenMgr);
    private final FiltersButton filtersButton = new FiltersButton(screenMgr);
    protected final SelectionListener selection;
    /**
     * True from the first bindFilters until dispose; keeps the feed-3 subscribe and unsubscribe
     * paired.
     */
    private boolean feedSubscribed;

    public FilterPanel(ScreenManager screenManager) {
        super(screenManager);
        addChild(rta);
        addChild(filtersButton);
        // The selection listener is built from the inherited state and handed to onSelected during
        // construction.
        this.selection = new SelectionListener(state);
        onSelected(selection);
    }

    @Override
    public void onEnabledChanged(boolean enabled) {
        super.onEnabledChanged(enabled);
        // The rta view and button are shown only while the panel is disabled; the button still
        // stays hidden when there are no filters.
        boolean v = !enabled;
        rta.setVisible(v);
        filtersButton.setVisible(v);
    }

    @Override
    public final ProcessorSlot<BaseView<LevelsEffect>> createSlot() {
        // Slot at index 0, with this panel passed for both trailing arguments.
        return new ProcessorSlot.SecondProcessorSlot(screenMgr, this, 0, this);
    }

    @Override
    public void update(Track track, MixerBase extra) {
        bindFilters(track, extra);
        // Filters, selection and mixer are bound before the "peq" slot loads from the track's raw
        // EQ control.
        load("peq", track.rawEq, track, extra);
    }

    /**
     * Subscribes to feed 3 on the first bind only, so that dispose's one unsubscribe matches it.
     */
    protected final void bindFilters(Track track, MixerBase<?> extra) {
        filtersButton.setFilters(track.preamp);
        selection.setChannel(track);
        rta.setMixer(extra);
        if (!feedSubscribed) {
            // Subscribes through a codec from the passed mixer's transport, only on the first
            // bind.
            extra.getTransport().createCodec().onNoteOn(3);
            feedSubscribed = true;
        }
    }

    @Override
    public final void dispose() {
        super.dispose();
        if (feedSubscribed) {
            // Unsubscribes through the panel's own state transport, not the mixer passed to
            // bindFilters.
            state.getTransport().createCodec().onNoteOff(3);
            feedSubscribed = false;
        }
    }

    public void applyLevels(LevelsEffect effect) {
        // The bypass control is visible exactly when the effect reports enabled.
        bypassControl.setVisible(effect.getEnabled());
    }

    @Override
    public void configureDrawing(DockLayout dock, LinearLayout linear) {
        // The button joins the linear row, and the rta view is docked at the bottom.
        linear.addChild(filtersButton);
        dock.setBottom(rta);
    }

    public final void refreshFilters() {
        Resettable resettable;
        // Looks for a Resettable listener on the wrapped view; if there is none, nothing happens.
        if((resettable = ((BaseView<?>)slot.wrapped).findListener(Resettable.class)) == null) {
            return;
        }
        resettable.reset();
    }

    public LevelsEffect getItem() {
        return sourceContext.eq;
    }

    @Override
    public ProcessorEntry createSlot(ModuleRegistry registry, Holder holder, int index) {
        return registry.createEqualizer(holder,index);
    }

    @Override
    public void process(Object effect) {
        // Any object that is not a LevelsEffect makes the cast throw ClassCastException.
        applyLevels((LevelsEffect) effect);
    }

    @Override
    public Object getProcessing() {
        return getItem();
    }
}
