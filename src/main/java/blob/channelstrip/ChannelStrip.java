/*
 * Shows one channel as a vertical strip: a framed fader background holding a column of strip
 * widget views, bound to one track and slot at a time. bindValue resolves a ChannelBase for the
 * track and listens to it. Each onChange redraws every view and builds a ValueBinding or
 * SelectedBinding that watches a color selector and recomputes the StyleSet. computeStyle layers a
 * MixerColor's style entries over a base StyleSet, and applyStyle pushes the result to the fader
 * and the knob panel. Views are sized by StripLayout, or by layoutStrips when auto layout is on.
 * stripPopulated controls whether the views are drawn and whether touches are handled.
 */
package blob.channelstrip;

import blob.buttons.ActionDispatcher;
import blob.screen2.ScreenManager;
import blob.anim.Button;
import blob.controls3.ChangeListener;
import blob.controls3.ChannelBase;
import blob.controls3.MixerControl;
import blob.percent.KnobPanel;
import blob.rhythm.MathUtil;
import blob.mixer31.MixerColor;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.session5.SessionManager;
import blob.config5.SettingsAccess;
import blob.slots2.Selection;
import blob.strip.StripLayout;
import blob.strip.StripManager;
import blob.strip.StripView;
import blob.strip.StripWidget;
import blob.dnscache.RecordCache;
import blob.faders.FaderControl;
import blob.timing.ToggleListener;
import blob.track.Track;
import blob.ui.ItemSelector;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ChannelStrip extends ActorPanel implements ItemSelector, LongClickListener, ChangeListener {
    /**
     * Read once from the settings. When true, SelectedBinding ignores selection changes and
     * applies styles only from scheduler toggles, switching between two styles.
     */
    private final boolean faderEnabled;
    private final boolean readOnly;
    /**
     * Taken from the selection state's valid flag. shouldSkip drops a widget only when this and
     * the widget's own isVisible are both true.
     */
    private final boolean hideDisabled;
    /**
     * The fader's state right after its text is set to "fader enabled". computeStyle copies its
     * border color while modeActive is set.
     */
    final RecordCache.Values faderStyle;
    /**
     * Base of every style this strip computes. It pairs the fader state read after
     * setText("fader") with the "fader" style's accent values.
     */
    final StyleSet defaultStyle;
    private final ActionDispatcher stripDispatcher;
    private final MixerBase<?> dataSource;
    private final StripManager stripSet;
    private final SettingsAccess mixer;
    /**
     * Views in the same order as the widget list they were built from. layoutStrips pairs index i
     * of this list with index i of its own trimmed list.
     */
    final List<StripView<?>> stripItems = new ArrayList<>();
    /**
     * False while no track is bound or the bound channel is empty. draw then shows only the fader,
     * and onDown leaves touches unhandled.
     */
    public boolean stripPopulated = true;
    /**
     * The binding made by the latest onChange. Before it is replaced, and on dispose, it is
     * unbound and removed from the scheduler.
     */
    private ValueBinding valueBinding;
    final Button fader = new Button(this.screenMgr);
    private Track currentValue;
    /**
     * Slot index from bindValue. The value -1 makes onChange use a plain ValueBinding; any other
     * value makes it use a SelectedBinding for that slot.
     */
    private int currentIndex;
    private ChannelBase currentBinding;
    /**
     * The last KnobPanel model found while building views. applyStyle gives it the accent style,
     * and computeStyle writes knob and slot colors only while it is set.
     */
    KnobPanel valueDisplay;
    /**
     * Selection highlight set by setSelected and cleared by every onChange. While it is true,
     * computeStyle uses faderStyle's border color.
     */
    boolean modeActive;
    StyleSet currentStyle;
    /** The bound channel's EQ, as tools set it from outside the views. */
    public final StripControls.Eq eq = new StripControls.Eq(this::getSelectedItem);
    /** The bound channel's send targets; bindValue refreshes them. */
    public final StripControls.Routing routing = new StripControls.Routing();
    /** This strip's selection highlight, as a switch. */
    public final StripControls.Selection selection = new StripControls.Selection(this);

    public ChannelStrip(ScreenManager screenContext, StripManager widgetFactory, SettingsAccess mixerState, Selection selectionState, MixerBase<?> dataSource, ActionDispatcher mixService) {
        super(screenContext);
        this.dataSource = dataSource;
        // Each fader.state read follows its own setText, so faderStyle and the base of
        // defaultStyle hold the fader's state for two different texts.
        this.fader.setText("fader enabled");
        RecordCache.Values values = this.fader.state;
        this.faderStyle = values;
        this.fader.setText("fader");
        RecordCache.Values values2 = this.fader.state;
        this.stripDispatcher = mixService;
        this.position.y = -1.0f;
        this.position.x = Metrics.stripWidth;
        this.mixer = mixerState;
        this.faderEnabled = mixerState.isFlashingSendsOnFader();
        // The strip is read-only when SoF mix mute is off for the selection.
        this.readOnly = !mixerState.isSoFMixMute(selectionState);
        this.stripSet = widgetFactory;
        this.hideDisabled = selectionState.valid;
        // Without auto layout, views are built here from the full widget list. With it,
        // layoutStrips builds them when bounds are first set.
        if (!widgetFactory.config.autoLayout)
            rebuildStrips(widgetFactory.widgets);
        RecordCache.Values faderLookStyle = this.tmpVector.styles.lookup("fader").values;
        this.defaultStyle = new StyleSet(null, values2, faderLookStyle, (byte) 0);
        // createDefaultStyle reads defaultStyle, so defaultStyle has to be assigned before this
        // call.
        applyStyle(createDefaultStyle());
    }

    /**
     * Removes every child and view, then builds one view for each widget that shouldSkip keeps.
     * Each view's model is added as a child, in list order. The constructor passes the full widget
     * list; layoutStrips passes its trimmed list.
     */
    private void rebuildStrips(List<StripWidget<?>> list) {
        removeChildren(children);
        this.stripItems.clear();
        Iterator<StripWidget<?>> it = list.iterator();
        while (it.hasNext()) {
            StripWidget<?> next = it.next();
            if (!shouldSkip(next)) {
                StripView<?> createView = next.createView(this.screenMgr, this.mixer, this.dataSource, this.stripDispatcher);
                if (createView.model instanceof KnobPanel) {
                    this.valueDisplay = (KnobPanel) createView.model;
                }
                addChild(createView.model);
                this.stripItems.add(createView);
            }
        }
    }

    @Override
    public final Track getSelectedItem() {
        return this.currentValue;
    }

    @Override
    public final void setSelected(boolean z) {
        this.modeActive = z;
        if (this.valueBinding != null)
            this.valueBinding.onSelectionChanged((Integer) null, (Object) null);
    }

    /**
     * Routing is rebound first. This strip then stops listening to the previous ChannelBase, so a
     * channel it no longer shows cannot call onChange. A null track gives the default style and an
     * unpopulated strip, and no new binding is made. Otherwise the slot is resolved with the
     * readOnly flag. onChange is then called once so the views draw without waiting for a change
     * event.
     */
    public final void bindValue(Track track, MixerBase<?> mixerBase, int i) {
        this.currentValue = track;
        this.currentIndex = i;
        this.routing.bind(track);
        if (this.currentBinding != null) {
            this.currentBinding.removeListener(this);
            this.currentBinding = null;
        }
        if (track == null) {
            applyStyle(createDefaultStyle());
            this.stripPopulated = false;
            return;
        }
        this.currentBinding = mixerBase.resolveSlot(track, i, this.readOnly, true);
        this.currentBinding.addListener(this);
        onChange(this.currentBinding);
    }

    /**
     * Follows a control's range model, an Integer index into a list of MixerColor values, and
     * applies the channel-color style whenever the index changes. If neither channel-color setting
     * is on, or the control has no range, it applies the default style and registers nothing.
     */
    static class ValueBinding implements ToggleListener, DataListener {
        final ChannelStrip owner;
        Model<Integer> selector;
        MixerColor selectedType;

        ValueBinding(ChannelStrip channelStrip) {
            this.owner = channelStrip;
        }

        public void bind(MixerControl mixerControl) {
            if (!isActive()) {
                this.owner.applyStyle(this.owner.createDefaultStyle());
                return;
            }
            this.selector = mixerControl.getRange();
            if (this.selector == null) {
                this.owner.applyStyle(this.owner.createDefaultStyle());
                return;
            }
            this.selector.addListener(this);
            if (this.selector != null) {
                onSelectionChanged(this.selector.getValue(), null);
            }
        }

        protected boolean isActive() {
            return this.owner.mixer.isChColorFaderKnob() || this.owner.mixer.isChColorFaderSlot();
        }

        /**
         * selector is cleared here, so a second call returns at the null check.
         */
        public void unbind() {
            if (this.selector == null) {
                return;
            }
            this.selector.removeListener(this);
            this.selector = null;
        }

        public void onSelectionChanged(Integer num, Object obj) {
            this.owner.applyStyle(resolveStyle());
        }

        /**
         * Looks up the MixerColor at the selector's current value through the range info, then
         * styles it without background tint. Knob and slot tint follow the two channel-color
         * settings.
         */
        StyleSet resolveStyle() {
            Model<Integer> selector = this.selector;
            if (selector == null) {
                return this.owner.createDefaultStyle();
            }
            this.selectedType = (MixerColor) selector.getInfo().valueAt(selector.getValue().intValue());
            return styleFor(this.selectedType);
        }

        StyleSet styleFor(MixerColor mixerColor) {
            SettingsAccess mixer = this.owner.mixer;
            return this.owner.computeStyle(mixerColor, false, mixer.isChColorFaderKnob(), mixer.isChColorFaderSlot(), this.owner.defaultStyle);
        }

        @Override
        public void onToggle(boolean z) {
        }

        @Override
        public void dataChanged(Object obj, Object obj2) {
            onSelectionChanged((Integer) obj, obj2);
        }
    }

    /**
     * Used when the strip has a slot index. The inner selectorBinding follows the channel color
     * and stores its style in selectedStyle. This outer binding follows the slot's range and
     * layers that color over selectedStyle, using the SoF background, knob and slot settings.
     */
    static final class SelectedBinding extends ValueBinding {
        final ValueBinding selectorBinding;
        StyleSet selectedStyle;
        boolean updating = false;

        SelectedBinding(ChannelStrip channelStrip) {
            super(channelStrip);
            // The inner binding does not apply its style itself. It stores the style, then has the
            // outer binding apply the layered result.
            this.selectorBinding = new ValueBinding(channelStrip) {
                @Override
                public final void onSelectionChanged(Integer num, Object obj) {
                    SelectedBinding.this.selectedStyle = SelectedBinding.this.selectorBinding.resolveStyle();
                    // updating is true during updateFrom, so the layered style is applied once, by
                    // super.bind, and not again from the inner binding.
                    if (!SelectedBinding.this.updating) {
                        SelectedBinding.this.onSelectionChanged((Integer) null, (Object) null);
                    }
                }

                @Override
                public final void dataChanged(Object obj, Object obj2) {
                    onSelectionChanged((Integer) obj, obj2);
                }
            };
            // Starting layer before any channel color is known. A null color means no tint, so
            // this holds defaultStyle's values plus the highlight border if modeActive is set.
            this.selectedStyle = channelStrip.computeStyle(null, true, true, true, channelStrip.defaultStyle);
        }

        @Override
        public final void bind(MixerControl mixerControl) {
        }

        /**
         * The inner binding is bound first, so selectedStyle already holds the channel color when
         * super.bind resolves the outer style on top of it. super.bind runs ValueBinding's logic,
         * and with isActive true it always reaches getRange.
         */
        public final void updateFrom(Track track, MixerControl mixerControl) {
            this.updating = true;
            this.selectorBinding.bind(track);
            super.bind(mixerControl);
            this.updating = false;
        }

        @Override
        public final void unbind() {
            this.selectorBinding.unbind();
            super.unbind();
        }

        @Override
        protected final boolean isActive() {
            return true;
        }

        @Override
        public final void onSelectionChanged(Integer num, Object obj) {
            if (this.owner.faderEnabled) {
                return;
            }
            super.onSelectionChanged(num, obj);
        }

        @Override
        final StyleSet resolveStyle() {
            if (this.selector == null) {
                return styleFor(null);
            }
            this.selectedType = (MixerColor) this.selector.getInfo().valueAt(this.selector.getValue().intValue());
            return styleFor(this.selectedType);
        }

        @Override
        final StyleSet styleFor(MixerColor mixerColor) {
            SettingsAccess mixer = this.owner.mixer;
            return this.owner.computeStyle(mixerColor, mixer.isSofBg(), mixer.isSofFaderKnob(), mixer.isSofFaderSlot(), this.selectedStyle);
        }

        @Override
        public final void onToggle(boolean z) {
            if (z) {
                this.owner.applyStyle(resolveStyle());
                return;
            }
            this.owner.applyStyle(this.selectorBinding.resolveStyle());
        }

        @Override
        public final void dataChanged(Object obj, Object obj2) {
            onSelectionChanged((Integer) obj, obj2);
        }
    }

    /** The bound channel's main fader; null when the strip shows no channel or it has none. */
    public final FaderControl getFader() {
        // A new FaderControl wraps the fader on each call.
        if (this.currentValue == null || this.currentValue.mainMix == null || this.currentValue.mainMix.fader == null) {
            return null;
        }
        return new FaderControl(this.currentValue.mainMix.fader);
    }

    /** The bound channel's compressor. */
    public final StripControls.Processor getDynamics() {
        // With no track bound, the Processor wraps null.
        return new StripControls.Processor(this.currentValue == null ? null : this.currentValue.getDynamics());
    }

    /** The bound channel's gate. */
    public final StripControls.Processor getGate() {
        return new StripControls.Processor(this.currentValue == null ? null : this.currentValue.getGate());
    }

    /**
     * No color means no tint, so this style differs from defaultStyle only by the highlight border
     * while modeActive is set.
     */
    protected final StyleSet createDefaultStyle() {
        return computeStyle(null, true, true, true, this.defaultStyle);
    }

    protected final void applyStyle(StyleSet styleSet) {
        this.currentStyle = styleSet;
        this.fader.setState(styleSet.baseStyle);
        if (this.valueDisplay != null) {
            this.valueDisplay.setTheme(styleSet.accentStyle);
        }
    }

    /**
     * Every write goes to a copy, so style sets passed in, such as defaultStyle or selectedStyle,
     * stay unchanged. The accent is copied only when a color is given; the base is copied only for
     * background tint or the highlight. The color's entries come from the style named by its key.
     * The returned StyleSet records the color used.
     */
    protected final StyleSet computeStyle(MixerColor mixerColor, boolean tintBackground, boolean tintKnob, boolean tintSlot, StyleSet styleSet) {
        RecordCache.Values baseStyle = styleSet.baseStyle;
        RecordCache.Values accentStyle = styleSet.accentStyle;
        if (mixerColor != null) {
            accentStyle = styleSet.accentStyle.copy();
            RecordCache.Values colorStyle = this.tmpVector.styles.lookup(mixerColor.key).values;
            if (tintBackground) {
                baseStyle = baseStyle.copy();
                baseStyle.put("background-color", colorStyle.getEntry("background-color"));
                baseStyle.put("border-color", colorStyle.getEntry("border-color"));
                accentStyle.put("tick-bright-color", colorStyle.getEntry("tick-bright-color"));
                accentStyle.put("tick-dark-color", colorStyle.getEntry("tick-dark-color"));
            }
            // A placeholder color tints the knob even when tintKnob is false. The slot is tinted
            // only when tintSlot is true. Neither is touched when there is no knob panel.
            boolean tinted = mixerColor.placeholder || tintKnob || tintSlot;
            if (this.valueDisplay != null && tinted) {
                if (tintKnob || mixerColor.placeholder) {
                    accentStyle.put("knob-color", colorStyle.getEntry("knob-color"));
                    accentStyle.put("knob-line-color", colorStyle.getEntry("knob-line-color"));
                }
                if (tintSlot) {
                    accentStyle.put("slot-color", colorStyle.getEntry("slot-color"));
                }
            }
        }
        // The highlight is applied after the color tint, so its border color replaces any border
        // color the tint set.
        if (this.modeActive) {
            baseStyle = baseStyle.copy();
            baseStyle.put("border-color", this.faderStyle.getEntry("border-color"));
        }
        return new StyleSet(mixerColor, baseStyle, accentStyle);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // super.dispose runs first. The strip then stops listening to the channel, and its binding
        // stops listening to both the selector and the scheduler.
        if (this.currentBinding != null) {
            this.currentBinding.removeListener(this);
            this.currentBinding = null;
        }
        if (this.valueBinding != null) {
            this.valueBinding.unbind();
            SessionManager.scheduler.removeListener(this.valueBinding);
            this.valueBinding = null;
        }
    }

    @Override
    public final void onBoundsChanged() {
        // The fader fills the whole bounds. Views go inside its border: with border 2 and bounds
        // 100x400 they get 96x396, starting 2 units in from the origin.
        this.fader.layout(this.originX, this.originY, this.boundsWidth, this.boundsHeight);
        float f = this.fader.box.borderWidth;
        float f2 = 2.0f * f;
        float f3 = this.boundsHeight - f2;
        float f4 = this.boundsWidth - f2;
        if (this.stripSet.config.autoLayout) {
            layoutStrips(f3);
            return;
        }
        // The same widget list that sized the views also places them, inside the border.
        StripLayout stripLayout = new StripLayout(this.stripSet.config.autoResizeHiddenItems);
        stripLayout.computeSizes(this.stripItems, f3);
        stripLayout.layout(this.stripItems, this.originX + f, this.originY + f, f4, f3);
    }

    @Override
    public final void onLongClick(int i) {
        // Clears every selection in the data source's overview; the argument is not used.
        this.dataSource.overview.deselectAll();
    }

    @Override
    public final boolean onDown(int i, int i2, int i3, int i4) {
        // Returning false while unpopulated leaves the press to other handlers.
        if (!this.stripPopulated) {
            return false;
        }
        return super.onDown(i, i2, i3, i4);
    }

    /**
     * Proportional layout used in auto mode. Each widget gets a height between its spacing and its
     * preferred height, scaled by one shared factor. The first widget whose element is visible
     * absorbs the leftover height. Widgets are dropped when even their spacings do not fit.
     */
    private void layoutStrips(float available) {
        List<StripWidget<?>> arrayList = new ArrayList<>(this.stripSet.widgets);
        float sum2 = 0.0f;
        float preferredSum = 0.0f;
        Iterator<StripWidget<?>> it = arrayList.iterator();
        while (it.hasNext()) {
            StripWidget<?> next = it.next();
            // A skipped widget is removed and not counted in the sums.
            if (shouldSkip(next)) {
                it.remove();
                continue;
            }
            sum2 += next.getSpacing();
            preferredSum += next.getPreferredHeight();
        }
        // Drops widgets in ascending z order, lowest first, until the spacings fit. Only widgets
        // with z below 100 are dropped, and the highest in the sorted order is never checked.
        // Example: 150 available, spacings 60 (z 10), 40 (z 50) and 100 (z 200), total 200:
        // dropping z 10 leaves 140, which fits.
        if (available < sum2) {
            List<StripWidget<?>> sorted = new ArrayList<>(arrayList);
            Collections.sort(sorted, (s1, s2) -> s1.getZOrder() - s2.getZOrder());
            for (int i = 0; i < sorted.size() - 1; i++) {
                StripWidget<?> widget = sorted.get(i);
                if (widget.getZOrder() < 100) {
                    arrayList.remove(widget);
                    sum2 -= widget.getSpacing();
                    preferredSum -= widget.getPreferredHeight();
                    if (sum2 <= available) {
                        break;
                    }
                }
            }
        }
        // Views are rebuilt only when the count changes. New views are empty, so onChange redraws
        // them for the bound channel.
        if (this.stripItems.size() != arrayList.size()) {
            rebuildStrips(arrayList);
            if (this.currentBinding != null) {
                onChange(this.currentBinding);
            }
        }
        float gap = Metrics.unit * 2.0f;
        float remaining = available - ((arrayList.size() - 1) * gap);
        // Shared scale factor. Example: 200 units left after gaps, spacing sum 100 and preferred
        // sum 300 give 0.5.
        float clamp01 = MathUtil.clamp01((remaining - sum2) / (preferredSum - sum2));
        float y = this.originY;
        Actor fillActor = null;
        float fillY = 0.0f;
        int fillIndex = arrayList.size();
        int index = 0;
        // items before the first visible element are stacked from the top, the rest from the bottom;
        // that element takes the space left between them
        while (index < arrayList.size()) {
            Actor actor = this.stripItems.get(index).model;
            StripWidget<?> widget = arrayList.get(index);
            if (!widget.element.isVisible()) {
                // With a factor of 0.5, a widget with spacing 40 and preferred height 120 gets 40
                // + 0.5 * 80 = 80.
                float height = widget.getSpacing() + clamp01 * (widget.getPreferredHeight() - widget.getSpacing());
                remaining -= height;
                actor.layout(this.originX, y, this.boundsWidth, height);
                y += height + gap;
                index++;
                continue;
            }
            fillActor = actor;
            fillY = y;
            // The fill element is skipped for now, and y moves to the bottom edge so the remaining
            // widgets stack upward from there.
            y = this.originY + available;
            fillIndex = index;
            break;
        }
        // Places the widgets after the fill element from the last one up toward it. Each one's
        // height is subtracted from remaining.
        for (int i = arrayList.size() - 1; i > fillIndex; i--) {
            Actor actor = this.stripItems.get(i).model;
            StripWidget<?> widget = arrayList.get(i);
            float height = widget.getSpacing() + clamp01 * (widget.getPreferredHeight() - widget.getSpacing());
            remaining -= height;
            float top = y - height;
            actor.layout(this.originX, top, this.boundsWidth, height);
            y = top - gap;
        }
        if (fillActor != null) {
            // The fill element gets whatever height is left after every other widget and gap. If
            // no element is visible, every widget is stacked from the top and nothing fills.
            fillActor.layout(this.originX, fillY, this.boundsWidth, remaining);
        }
    }

    private boolean shouldSkip(StripWidget<?> widget) {
        return widget.isVisible() && this.hideDisabled;
    }

    /** Same as {@link #onChange} (ChangeListener's name for it). */
    @Override
    public final void onChanged(ChannelBase channelBase) {
        onChange(channelBase);
    }

    public final void onChange(ChannelBase channelBase) {
        // modeActive is reset here, so a highlight has to be set again after each channel change.
        super.dispose();
        this.modeActive = false;
        if (this.valueBinding != null) {
            this.valueBinding.unbind();
            SessionManager.scheduler.removeListener(this.valueBinding);
        }
        // An empty channel gets the default style and an unpopulated strip, and no binding is
        // created.
        if (channelBase.isEmpty()) {
            applyStyle(createDefaultStyle());
            this.stripPopulated = false;
            return;
        }
        Iterator<StripView<?>> it = this.stripItems.iterator();
        while (it.hasNext()) {
            StripView<?> next = it.next();
            // Each view calls refreshWhenReady when it changes, so the strip can re-lay itself out
            // once every view is ready.
            next.onChange = this::refreshWhenReady;
            next.draw(this.currentValue, channelBase, this.currentIndex, this.dataSource);
        }
        // A slot index means slot colors apply. If the data source has no control for that slot,
        // the method returns before stripPopulated is set.
        if (this.currentIndex != -1) {
            SelectedBinding selectedBinding = new SelectedBinding(this);
            MixerControl mixerControl = this.dataSource.getSlot(this.currentIndex);
            if (mixerControl == null) {
                return;
            }
            selectedBinding.updateFrom(this.currentValue, mixerControl);
            this.valueBinding = selectedBinding;
            // The scheduler drives onToggle only when flashing is on.
            if (this.faderEnabled) {
                SessionManager.scheduler.addListener(selectedBinding);
            }
        } else {
            this.valueBinding = new ValueBinding(this);
            this.valueBinding.bind(this.currentValue);
        }
        this.stripPopulated = true;
    }

    /**
     * Does nothing until every view reports active. It then re-lays out only when hidden items
     * auto-resize and the strip already has a width.
     */
    private void refreshWhenReady() {
        Iterator<StripView<?>> it = this.stripItems.iterator();
        while (it.hasNext()) {
            if (!it.next().isActive()) {
                return;
            }
        }
        if (this.stripSet.config.autoResizeHiddenItems && this.boundsWidth > 0.0f) {
            onBoundsChanged();
        }
    }

    @Override
    public final void draw(BatchRenderer batchRenderer, float f) {
        // The fader background is drawn whenever the strip is enabled; the views are drawn only
        // while a channel is populated.
        if (!this.enabled) {
            return;
        }
        this.fader.draw(batchRenderer, f);
        if (this.stripPopulated) {
            int size = this.children.size();
            for (int i = 0; i < size; i++) {
                this.children.get(i).draw(batchRenderer, f);
            }
        }
    }

    /**
     * Holds the color used, or null for an untinted style, together with the fader values and the
     * knob-panel values.
     */
    protected static final class StyleSet {
        final MixerColor color;
        final RecordCache.Values baseStyle;
        final RecordCache.Values accentStyle;

        private StyleSet(MixerColor mixerColor, RecordCache.Values values, RecordCache.Values values2) {
            this.color = mixerColor;
            this.baseStyle = values;
            this.accentStyle = values2;
        }

        /**
         * The byte argument is not stored; this constructor only delegates.
         */
        StyleSet(MixerColor mixerColor, RecordCache.Values values, RecordCache.Values values2, byte b) {
            this(mixerColor, values, values2);
        }
    }

}
