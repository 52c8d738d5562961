/*
 * Binds a mixer send slot to a wrapped slider, so the slider shows the send's level, on state and
 * tap, coloured from the track's colour index. bind registers listeners on the level, on and tap
 * models, and dispose removes them. Each change runs refresh, which sets the value and the active
 * state. When the active state flips, the selected flag changes and the callback is told. A send
 * without a level appears as a full or empty slider with its input locked, reading On or Off.
 */
package blob.slider;

import blob.buttons.ChoiceBinder;
import blob.buttons.SelectionListener;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.sends.SendSlot;
import blob.ek.DelegatingConverter;
import blob.ek.LabelScale;
import blob.mixer31.MixerColor;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.tabs.DelegatingWidget;
import blob.ui.Metrics;

public final class SliderView extends DelegatingWidget<BaseSlider> implements SelectionListener, DataListener {
    /**
     * Data index.
     */
    public int index;
    private SendSlot model;
    /**
     * Registered on the tap model; like the other listeners, it only triggers refresh.
     */
    private final IntListener dataListener = new IntListener();
    final class IntListener implements DataListener {
        private IntListener() {
        }

        @Override public final void dataChanged(Object newValue, Object oldValue) {
            refresh();
        }
    }
    private ChoiceBinder labelBinding;
    /**
     * Registered on the on model.
     */
    private final BoolListener modelListener = new BoolListener();
    final class BoolListener implements DataListener {
        private BoolListener() {
        }

        @Override public final void dataChanged(Object newValue, Object oldValue) {
            refresh();
        }
    }
    private boolean vertical;
    /**
     * True while the slider is thinner than five line widths across its direction; layout
     * recomputes it.
     */
    public boolean nearEdge;

    /**
     * Mirrors the last active state passed to setActive.
     */
    public boolean selected;
    public ChangeListener callback;

    public SliderView(ScreenManager context, BaseSlider wrap) {
        super(context, wrap);
    }

    public final void setStyle(@BaseSlider.Style int style,
                               @BaseSlider.Direction int direction) {
        // Kept here because layout needs the direction to tell which side is thin.
        vertical = direction == 0;
        wrapped.setStyle(style, direction);
    }

    public final void bind(MixerBase<?> mixer, Holder<SendSlot> h) {
        index = h.index;
        model = h.get();
        Track track = mixer.getChannel(model);
        // The track's name (its default while the console gives none) titles the slider; the
        // colour index bound next sets its colors.
        wrapped.setTitle(track.getName().toAdapter());
        // bindIndex passes this view to a ChoiceBinder as its selection listener; a null colour
        // model falls back to the default style.
        bindIndex(track.config.color);
        if (model.on != null)
            model.on.addListener(modelListener);
        if (model.level != null) {
            wrapped.setValueBinding(model.level);
            // The range is wrapped so that the value text reads Off or On when the send is off or
            // has no level.
            wrapped.setRange(new OnOffFormatter(model.level.getInfo()));
            model.level.addListener(this);
        } else {
            wrapped.setRange(new OnOffFormatter(new LabelScale("")));
        }
        Model<Integer> tap = model.tap;
        if (tap != null) {
            tap.addListener(dataListener);
        }
        refresh();
        // refresh runs before the view is shown, so the first frame has the current state.
        setVisible(true);
    }

    public final void bindIndex(Model<Integer> value) {
        if (value == null) {
            onSelected((MixerColor) null);
        } else {
            labelBinding = new ChoiceBinder(value, this);
            labelBinding.attach();
        }
    }

    @Override public final void dispose() {
        super.dispose();
        // Each listener is removed from the same model it was added to in bind.
        if (labelBinding != null) {
            labelBinding.detach();
        }
        if (model != null) {
            if (model.level != null) {
                model.level.removeListener(this);
            }
            if (model.on != null) {
                model.on.removeListener(modelListener);
            }
            Model<Integer> tap = model.tap;
            if (tap != null) {
                tap.removeListener(dataListener);
            }
        }
    }

    @Override public final void layout(float x, float y, float w, float h) {
        super.layout(x, y, w, h);
        float threshold = Metrics.lineWidth * 5;
        // For example, a line width of 2 gives a threshold of 10, so a vertical slider 8 wide
        // counts as near the edge.
        boolean test = vertical && w < threshold
            || !vertical && h < threshold;
        if (nearEdge != test) {
            nearEdge = test;
            // Refreshes only when bound, because refresh reads the model.
            if (model != null) {
                refresh();
            }
        }
    }

    @Override public final void onSelected(MixerColor config) {
        if (config == null) {
            wrapped.onText("");
        } else {
            String key = config.key;
            wrapped.loadStyle(key);
        }
    }

    private void refresh() {
        boolean on = model.isOn();
        // Without a level, input is locked and the value is pinned to 1 when on or 0 when off; the
        // text is then formatted from that value.
        if (model.hasNoLevel()) {
            wrapped.setHidden(true);
            if (model.isOn()) {
                setActive(true);
                wrapped.setValue(1);
            } else {
                setActive(false);
                wrapped.setValue(0);
            }
            wrapped.formatDisplay(wrapped.getThickness());
        } else {
            wrapped.setHidden(false);
            // With a level, the level's value goes through the normal change path, and the slider
            // is active only when the send is on and its value is above 0.
            wrapped.onValueChanged(model.level.getValue(), null);
            setActive(on && wrapped.getThickness() > 0);
        }
    }

    private void setActive(boolean active) {
        // Calls setEnabled only on a real change, since it also re-reads the style colours.
        if (wrapped.isEnabled() != active) {
            wrapped.setEnabled(active);
        }
        // The callback fires once for each flip of selected, not on every refresh.
        if (selected != active) {
            selected = active;
            if (callback != null) {
                callback.onChange();
            }
        }
    }

    @Override public final void dataChanged(Object newValue, Object oldValue) {
        refresh();
    }

    public interface ChangeListener {
        void onChange();
    }

    final class OnOffFormatter extends DelegatingConverter {
        public OnOffFormatter(BaseScale format) {
            super(format);
        }

        @Override public final String formatValue(float value) {
            // Off takes priority, then On for sends without a level; otherwise the text comes from
            // the wrapped scale.
            if (!model.isOn()) {
                return "Off";
            } else if (model.hasNoLevel()) {
                return "On";
            } else {
                return super.formatValue(value);
            }
        }
    }
}
