/*
 * A selector widget that wraps a ToggleButton, shows the label of the item chosen by an integer
 * model, and opens a picker when tapped. The items come either from a BaseScale, through setSource
 * or refreshItems, or from an explicit array, through bindItems or setItems. Both paths load
 * indexMapper, which converts model channel indices to local array positions. Model changes arrive
 * in dataChanged and pass through setValue to selectItem, which updates the label. Picks from the
 * popup go the other way through onItemPicked, back to the model. The source must be attached
 * before items can show a selection, and dispose detaches every listener.
 */
package blob.selectors;

import blob.widget3.AssetRefs;
import blob.choice.Holder;
import blob.choice.TextChoice;
import blob.buttons.ToggleButton;
import blob.buttons.ValueButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.geom.BoundingBox;
import blob.geom.Rect;
import blob.format.IndexMapper;
import blob.mixer34.Node2;
import blob.mixer34.Key;
import blob.editor.BatchEdit;
import blob.track.PathProvider;
import blob.popup.OptionPopup;
import blob.renderer.BatchRenderer;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.shape.PathStroker;
import blob.style.ButtonStyle;
import blob.callback.TextListener;
import blob.mixer37.MixerBase;
import blob.ui.ClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.ui.tabs.DelegatingWidget;

import com.badlogic.gdx.graphics.g2d.n;

/**
 * T is the wrapped button type. Subclasses override selectItem and showDialog to change how the
 * label looks and which picker opens.
 */
public class ChoiceBase<T extends ToggleButton> extends DelegatingWidget<T>
        implements ClickListener, LongClickListener, TextListener, DataListener
{
    /**
     * Forwards item arrays from itemsSource into setItems. dispose detaches it.
     */
    private final ValuesListener listener = new ValuesListener();
    protected BaseScale formatter;
    /**
     * Maps between channel indices in the model and positions in the items array, so the two never
     * have to be equal.
     */
    protected final IndexMapper indexMapper = new IndexMapper();
    /**
     * Local array position of the item last shown, and the row the picker starts on.
     */
    protected int selectedIndex;
    /**
     * Triangle marker built in layout and drawn in draw.
     */
    private n highlight;
    private float itemHeight;
    private Model<Holder[]> itemsSource;
    /**
     * Full path used by the long-press batch editor. When it is null, long-press does nothing.
     */
    private PathProvider pathRef;

    protected Model<Integer> selectionSource;

    protected String title = "";

    /**
     * Current choices, or null before any are loaded. Clicks and selection are ignored while it is
     * null.
     */
    protected Holder<String>[] items;
    /**
     * When set, it replaces the built-in picker in onClick.
     */
    protected ClickListener clickListener;

    public ChoiceBase(ScreenManager c1, String title, T wrapped) {
        super(c1, wrapped);

        // Button taps are routed to this object's onClick.
        wrapped.label.wrapMode = 3;

        this.title = title;

        wrapped.onClickListener = this;
    }

    /** A selector shown on a value button. */
    @SuppressWarnings("unchecked")
    public ChoiceBase(ScreenManager c1, String title) {
        // The unchecked cast holds only when T is ValueButton or one of its supertypes.
        this(c1, title, (T) new ValueButton(c1, ""));
    }

    public ChoiceBase(ScreenManager c1) {
        this(c1, "");
    }

    /**
     * Registers this selector as the button's text listener. onText then hands each string back to
     * the button.
     */
    public final void refresh()
    {
        ((ToggleButton) wrapped).setTextListener(this);
    }

    /**
     * Set custom click listener. When set, overrides the default
     * item picker dialog.
     */
    public final void setClickListener(ClickListener listener)
    {
        this.clickListener = listener;
    }

    @Override
    public void onText(String text) {
        ((ToggleButton) wrapped).onText(text);
    }

    public final Label getLabel() {
        return ((ToggleButton) wrapped).label;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Re-fetch items from the scale of selectionSource.
     */
    public void refreshItems()
    {
        if (selectionSource == null)
            return;

        // When the source has no scale info, the current items are kept and only the value is
        // refreshed.
        BaseScale d1 = selectionSource.getInfo();

        if (d1 != null)
        {
            TextChoice[] choices = d1.getChoices();

            // A scale with no choices leaves items, mapper and formatter as they were.
            if (choices == null)
                return;

            indexMapper.setChannels(choices);
            items = choices;
            formatter = d1;
            setVisible(true);
        }

        // Pushes the model's current value again so the label matches the newly loaded items.
        if (items != null)
        {
            setValue(selectionSource.getValue(), null);
        }
    }

    public final void loadFrom(Node2 factory, Key<?> ref) {
        loadFrom(factory, ref.name);
    }

    /**
     * Load model binding from a child node of the factory.
     */
    public final void loadFrom(Node2 factory, String name)
    {
        Node2 child = factory.getChild(name);

        // A missing child unbinds and hides the widget instead of failing.
        if (child == null)
        {
            setSource(null);

            return;
        }

        title = child.getProperties().getTitle();
        // Set before setSource, which derives a path only when none exists, so this factory-based
        // path is kept.
        pathRef = new PathProvider.FixedPath(factory);

        setSource(child.getDefaultBinding());
    }

    /**
     * Passing null hides the widget. Any source is detached before the new one is attached, so at
     * most one model notifies this widget at a time.
     */
    public void setSource(Model<Integer> e3)
    {
        if (selectionSource != null)
            selectionSource.removeListener(this);

        selectionSource = e3;

        if (selectionSource == null)
        {
            setVisible(false);

            return;
        }

        // A path set earlier, for example by loadFrom, is not replaced.
        if (pathRef == null)
            pathRef = PathProvider.ofBinding(e3);

        // Registers before refreshItems so later changes are seen. refreshItems then shows the
        // current value.
        e3.addListener(this);
        refreshItems();

        setVisible(true);
    }

    /** Same as setSource. */
    public void bindSource(Model<Integer> range)
    {
        setSource(range);
    }

    /**
     * The labels become holders in order, so label i belongs to array position i, which
     * indexMapper then maps.
     */
    public void bindSource(Model<Integer> range, String[] selectionLabels)
    {
        Holder<String>[] array = toItems(selectionLabels);

        bindItems(range, array);
    }

    /** Same as bindSource: the choices labelled in index order, selected by the model. */
    public final void setChoices(Model<Integer> range, String[] selectionLabels)
    {
        bindSource(range, selectionLabels);
    }

    /**
     * Unlike setSource, this uses the given array and no scale, and it leaves formatter untouched.
     */
    public final void bindItems(Model<Integer> selectionSource, Holder<String>... array)
    {
        if (this.selectionSource != null)
            this.selectionSource.removeListener(this);

        this.selectionSource = selectionSource;

        if (this.selectionSource == null)
        {
            setVisible(false);

            return;
        }

        // The items are loaded, and the current value shown, before the listener is added.
        setVisible(true);

        setItems(array);

        this.selectionSource.addListener(this);
    }

    public final void setItems(String[] itemValues)
    {
        setItems(toItems(itemValues));
    }

    /**
     * Replacing the items also reloads indexMapper and shows the model's value in the new list.
     */
    public final void setItems(Holder<String>[] array)
    {
        this.items = array;

        indexMapper.setChannels(array);

        if (selectionSource != null)
        {
            setValue(selectionSource.getValue(), null);
        }
    }

    /**
     * Clears the menu bounds before the wrapped button lays out, then rebuilds the marker at the
     * new size.
     */
    @Override
    public void layout(float x, float y, float width, float height)
    {
        clearBounds();

        super.layout(x, y, width, height);

        // Each layout call builds a new shape, so the marker follows size and style changes.
        PathStroker shape = new PathStroker(2, Metrics.unit);

        ButtonStyle style = ((ToggleButton) wrapped).style;

        // The style's color value is stored here and passed to the renderer just before the marker
        // is drawn.
        itemHeight = style.getColor();

        Rect content = ((ToggleButton) wrapped).getContentBounds();

        // Marker width is the smaller of 20 units and a quarter of the widget width, and its
        // height is 35% of that. With a unit of 1 and a width of 60, the width is 15 and the
        // height 5.25.
        float f1 = Math.min(Metrics.unit * 20.0f, width * 0.25f);
        float f2 = f1 * 0.35f;
        float f3 = content.x;
        float f4 = content.y + Metrics.unit * 2.0f;

        // With a border, the marker moves down by the full content height.
        if (style.hasBorder())
        {
            f4 += content.height;
        }

        // The three points make a triangle, with its peak at the horizontal middle of the marker.
        shape.moveTo(f3, f4);
        shape.lineTo(f3 + f1 * 0.5f, f4 + f2);
        shape.lineTo(f3 + f1, f4);

        highlight = shape.build(pixelRegion);
    }

    /**
     * The base class zeroes the menu layout. EffectSlot overrides this to add padding.
     */
    protected void clearBounds()
    {
        float f1 = 0.0f;

        ((ToggleButton) wrapped).setMenuLayout(new BoundingBox(f1, f1, f1, f1));
    }

    public void setValue(Integer value, Object sender)
    {
        if (formatter != null)
        {
            // The value is converted to a position and on to the choice's channel index, the
            // reverse of onItemPicked, so it snaps to a valid step of the scale.
            value = Math.round(formatter.normalize(value.intValue()));
        }

        selectItem(value.intValue());
    }

    /**
     * Returns the holder shown, or null when there are no items or the mapped position is out of
     * range. In those cases the label and selectedIndex stay unchanged.
     */
    protected Holder<String> selectItem(int index)
    {
        // For example, if the mapper lists channels 10, 20 and 30, index 20 gives local position
        // 1.
        int j = indexMapper.toLocalIndex(index);

        if (items != null && j >= 0 && j < items.length)
        {
            selectedIndex = j;

            Holder<String> key = items[j];

            // A holder with a null value shows the literal text "null".
            if (key.get() == null)
            {
                ((ToggleButton) wrapped).setLabelText("null");

                return key;
            }

            ((ToggleButton) wrapped).setLabelText(key.get());

            return key;
        }

        return null;
    }

    @Override
    public void dispose()
    {
        ((ToggleButton) wrapped).dispose();

        // Detaches and clears the source so later model changes no longer reach a disposed widget.
        if (selectionSource != null) {
            selectionSource.removeListener(this);
            selectionSource = null;
        }

        if (itemsSource != null) {
            itemsSource.removeListener(this.listener);
            itemsSource = null;
        }

        pathRef = null;
    }

    @Override
    public void draw(BatchRenderer d1, float a)
    {
        // A disabled widget draws nothing, including its button.
        if (!enabled)
            return;

        ((ToggleButton) wrapped).draw(d1, a);

        if (highlight != null)
        {
            d1.a(itemHeight);
            d1.drawAt(highlight, 0.0f, 0.0f);
        }
    }

    public final boolean isEnabled() {
        return ((ToggleButton) wrapped).isEnabled();
    }

    /**
     * Order of checks: a custom listener wins, then no items means no action, then the picker
     * opens.
     */
    @Override
    public void onClick(int i)
    {
        if (clickListener != null)
        {
            clickListener.onClick(i);

            return;
        }

        if (items == null)
            return;

        showDialog(selectedIndex);
    }

    /**
     * Opens a batch editor on this control's full path, using the console mixer config.
     */
    @Override
    public void onLongClick(int i)
    {
        if (pathRef != null)
        {
            String absPath = pathRef.getFullPath();
            MixerBase<?> config = new AssetRefs(screenMgr).sounds.console;
            new BatchEdit(screenMgr, absPath, config).show();
        }
    }

    /**
     * When no title was given, the scale's unit is shown as the popup title instead.
     */
    protected void showDialog(int i)
    {
        String s1 = title;

        if (s1.isEmpty() && formatter != null)
            s1 = formatter.getUnit();

        // A pick comes back through onItemPicked.
        OptionPopup m1 = new OptionPopup(screenMgr, s1, items, this::onItemPicked);
        m1.selectIndex(selectedIndex);

        m1.show();
    }

    /**
     * Turns a picked local position back into a model value and writes it with this widget as the
     * source. The model then calls dataChanged, which updates the label.
     */
    public void onItemPicked(int index)
    {
        // Runs even when no source is bound.
        onActivate(false);

        if (selectionSource != null)
        {
            // The reverse of selectItem's mapping, so position 1 in the example there gives
            // channel 20.
            index = indexMapper.toChannelIndex(index);

            if (formatter != null)
            {
                // With a scale, the channel index becomes a position and then a value, the reverse
                // of setValue's normalize step.
                index = (int) formatter.fractionToValue(formatter.indexToPosition(index));
            }

            selectionSource.setValue(index, this);
        }
    }

    /**
     * Creates one holder per string, in order. An empty array gives an empty array.
     */
    public static Holder<String>[] toItems(String[] values)
    {
        Holder<String>[] output = new Holder[values.length];

        for (int i = 0; i < values.length; i++)
        {
            output[i] = Holder.of(values[i]);
        }

        return output;
    }

    public final boolean hasSource() { return selectionSource != null; }

    /**
     * Model changes arrive here and are shown through setValue.
     */
    @Override
    public void dataChanged(Object d, Object source) {
        setValue((Integer) d, source);
    }

    /**
     * A separate listener keeps item-array changes apart from the value changes this widget
     * handles itself.
     */
    final class ValuesListener implements DataListener
    {
        private ValuesListener() {}

        private void applyItems(Holder[] array)
        {
            ChoiceBase.this.setItems(array);
        }

        @Override
        public void dataChanged(Object d, Object source) {
            applyItems((Holder[]) d);
        }
    }
}
