/*
 * Selects an effect module for one rack bank and shows the chosen module's tag, with a small
 * one-based slot number drawn over the corner. setRack binds the bank's modulator model and module
 * list through ChoiceBase.bindItems. selectItem then labels the widget with the module tag, or
 * with the rack module's name when the bank is inactive. A tap either calls an external callback
 * or, when longPressEnabled is set, opens the picker. The picker, FxRackDialog, groups modules
 * into categories. Its category list drives the FX list, and picking an FX writes that module's
 * index into the source model. setRack must run before anything calls selectItem, because
 * selectItem reads the rack.
 */
package blob.selectors;

import blob.adapter2.DataAdapter;
import blob.widget3.AssetRefs;
import blob.atlas.ControlPanel;
import blob.atlas.PathPrefix;
import blob.anim.Button;
import blob.choice.Holder;
import blob.common.GroupedBucket;
import blob.buttons.ToggleButton;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.geom.BoundingBox;
import blob.widgets.TextLabel;
import blob.abs.HeaderFooterLayout;
import blob.abs.LinearLayout2;
import blob.tree.StringListView;
import blob.log3.Log;
import blob.popup.AbstractPopup;
import blob.rack2.Module;
import blob.rack2.ModuleBank;
import blob.rack2.ModuleInfo;
import blob.rack2.Rack;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.widget2.Label;

import java.util.List;

public final class EffectSlot extends ChoiceBase<TextLabel>
{
    /**
     * Small label drawn at the top-left corner, on top of the module text.
     */
    private final Label indexLabel = new Label(screenMgr, "", 1, 0);

    /**
     * The bank this slot edits. It stays null until setRack is called.
     */
    private ModuleBank rack;

    /**
     * Supplies the module whose name is shown while the bank is inactive.
     */
    private Rack<?> rackSource;

    /**
     * Receives selectedPosition on a normal tap. This is separate from ChoiceBase's clickListener.
     */
    public ClickListener callback;

    /**
     * When true, a normal tap behaves like a long press and opens the picker.
     */
    public boolean longPressEnabled = false;

    /**
     * Passed to callback on tap and to the base picker path on long press.
     */
    public int selectedPosition;

    /**
     * Wraps a TextLabel and registers this slot as its text and change listener.
     */
    public EffectSlot(ScreenManager c1) {
        super(c1, "", new TextLabel(c1, PathPrefix.PREFIX, ""));

        indexLabel.setFontSizeDp(ControlPanel.SIZE_SMALL);

        wrapped.setFitText(false);

        wrapped.setTextListener(this);

        wrapped.setChangeListener(this);

        // Starts the corner label with whatever text the wrapped label holds.
        indexLabel.setText(wrapped.label.getText());
    }

    @Override
    public void dispose() {
        super.dispose();

        indexLabel.dispose();
    }

    /**
     * Each new text is copied into the corner label as well.
     */
    @Override
    public void onText(String text) {
        super.onText(text);

        indexLabel.setText(wrapped.label.getText());
    }

    public void setSearch(String search) {
        getLabel().setText(search);
    }

    /**
     * Stores the bank before bindItems, because bindItems calls setItems and selectItem, and those
     * read rack.
     */
    public void setRack(ModuleBank moduleBank, Rack<?> rack) {
        this.rack = moduleBank;
        this.rackSource = rack;

        // Shows a one-based position, so position 0 appears as "1".
        indexLabel.setText(String.valueOf(this.rack.getPosition() + 1));

        ModuleInfo[] modules = moduleBank.getChannels();

        // The bank's ModuleInfo channels serve as holders, and indexMapper maps module channel
        // indices to list positions.
        super.bindItems(moduleBank.modulator, modules);

        this.setVisible(true);
    }

    /**
     * The corner label sits 4 units in from the top-left, 25 units wide and 0.8 lines tall.
     */
    @Override
    public void layout(float x, float y, float width, float height) {
        indexLabel.layout(
                x + Metrics.unit *4,
                y + Metrics.unit *4,
                Metrics.unit *25,
                Metrics.lineHeight * 0.8f);

        super.layout(x, y, width, height);
    }

    /**
     * Puts 20 units of horizontal padding on the wrapped label and its menu layout, in place of
     * the base zero bounds.
     */
    @Override
    protected void clearBounds()
    {
        float f1 = Metrics.unit *20;

        wrapped.padding = new BoundingBox(f1, 0, f1, 0);
        wrapped.setMenuLayout(new BoundingBox(f1, 0, f1, 0));
    }

    @Override
    public void draw(BatchRenderer d1, float a) {
        if (!enabled)
            return;

        super.draw(d1, a);

        indexLabel.draw(d1, a);
    }

    @Override
    public void onClick(int i)
    {
        // With long press enabled, the tap goes to onLongClick and the callback is skipped.
        if (longPressEnabled)
        {
            onLongClick(i);

            return;
        }

        // With no callback and long press disabled, a tap does nothing.
        if (callback != null)
        {
            callback.onClick(selectedPosition);
        }
    }

    /**
     * Does not open the batch editor. It runs the base tap path, which uses a custom clickListener
     * or the picker dialog.
     */
    @Override
    public void onLongClick(int i) {
        super.onClick(selectedPosition);
    }

    @Override
    protected Holder<String> selectItem(int index)
    {
        // While the bank is inactive, the widget shows the rack module at the bank index and
        // leaves selectedIndex unchanged.
        if (!rack.isActive())
        {
            Module fxRackModule = rackSource.modules.get(rack.getBankIndex());

            wrapped.setText(fxRackModule.getName());

            // Returns a non-null empty holder, so callers can tell this case apart from an
            // out-of-range index.
            return Holder.of("");
        }

        // The base call chooses the holder and sets its label, and the tag then replaces that
        // text.
        Holder<String> key = super.selectItem(index);

        if (key == null)
            return null;

        wrapped.setText(((ModuleInfo) key).tag);

        return key;
    }

    /**
     * Does nothing without a source, and shows a log message when the bank is inactive.
     */
    @Override
    protected void showDialog(int i)
    {
        if (selectionSource == null)
            return;

        if (!rack.isActive())
        {
            Log.log(screenMgr, "Not available", 0);

            return;
        }

        AssetRefs base = new AssetRefs(screenMgr);

        // When the session's canHandle check returns true, no dialog is built.
        if (base.atlas.session.canHandle(screenMgr, rack, base.sounds.console))
            return;

        List<GroupedBucket<ModuleInfo>> categories = rack.groupByCategory();

        FxRackDialog dialog = new FxRackDialog(screenMgr, categories);
        // The dialog title uses the one-based bank number.
        dialog.setTitle("FX Rack " + (rack.getBankIndex() + 1));

        dialog.bindIndex(selectionSource);
        dialog.show();
    }

    /**
     * Two-column picker. categoryIndex chooses which bucket fills the FX list, fxIndex highlights
     * the current FX within it, and fxSource is the outside model that clicks write to. A category
     * change calls dataChanged, then showCategory, which rebuilds the FX items and recomputes the
     * highlight.
     */
    static final class FxRackDialog extends AbstractPopup implements ClickListener, DataListener
    {
        private final Button categoryList = new Button(screenMgr);
        private final List<GroupedBucket<ModuleInfo>> categories;
        /**
         * Starts on the first category.
         */
        private final Model<Integer> categoryIndex = DataAdapter.of(0);
        private final Label categoryLabel = new Label(screenMgr, "Category");

        private final StringListView categoryView = new StringListView(screenMgr);
        private final Button fxList = new Button(screenMgr);
        /**
         * -1 means no FX row is highlighted.
         */
        private final Model<Integer> fxIndex = DataAdapter.of(-1);

        private final Label fxLabel = new Label(screenMgr, "FX");
        private final StringListView fxView = new StringListView(screenMgr);
        /**
         * Set by bindIndex, which must run before computeBounds or onClick can use it.
         */
        private Model<Integer> fxSource;

        /**
         * Fills the category list, then listens to its selection.
         */
        public FxRackDialog(ScreenManager c1, List<GroupedBucket<ModuleInfo>> categories) {
            super(c1);

            this.categories = categories;

            addChild(categoryList);
            addChild(fxList);

            addChild(this.categoryView);
            addChild(this.fxView);

            addChild(categoryLabel);
            addChild(fxLabel);

            for (GroupedBucket<ModuleInfo> e: categories)
            {
                this.categoryView.addValue(e.key);
            }

            this.categoryView.bindSelection(categoryIndex);
            categoryIndex.addListener(this);

            // Guard needed because showCategory reads the category at index 0, which an empty list
            // does not have.
            if (!categories.isEmpty())
                showCategory(categoryIndex.getValue());

            this.fxView.bindSelection(fxIndex);
            this.fxView.selectionListener = this;
        }

        /**
         * The dialog content takes 80% of the parent height.
         */
        @Override
        public float contentHeightFor(float pw, float ph) {
            return ph * 0.8f;
        }

        /**
         * Finds the category and position of the module whose index equals the source value. For
         * example, if value 7 is the third entry of category 1, categoryIndex becomes 1 and
         * fxIndex becomes 2.
         */
        public void bindIndex(Model<Integer> fxSourceProperty)
        {
            this.fxSource = fxSourceProperty;

            int selectedFxIndex = this.fxSource.getValue();

            int categoryCount = this.categories.size();

            for (int j = 0; j < categoryCount; j++)
            {
                GroupedBucket<ModuleInfo> h1 = categories.get(j);

                List<ModuleInfo> list = h1.items;

                int fxCount = list.size();

                for (int c = 0; c < fxCount; c++)
                {
                    ModuleInfo c1 = list.get(c);

                    // Stops at the first match. With no match, the dialog keeps the first category
                    // and no highlight.
                    if (c1.index == selectedFxIndex)
                    {
                        this.categoryIndex.setValue(j, null);
                        this.fxIndex.setValue(c, null);

                        return;
                    }
                }
            }
        }

        /**
         * The category section gets weight 0.7 against 1 for the FX section, about 41% of the
         * width.
         */
        @Override
        public void layoutContent(float x, float y, float width, float height) {
            LinearLayout2 linearLayout2 = new LinearLayout2(1);

            HeaderFooterLayout e2 = new HeaderFooterLayout(categoryLabel, categoryList, categoryView);
            e2.kind = 1;

            linearLayout2.addWeightedChild(e2.build(), 0.7f);

            HeaderFooterLayout e3 = new HeaderFooterLayout(fxLabel, fxList, fxView);
            e3.kind = 1;

            linearLayout2.addWeightedChild(e3.build(), 1);
            linearLayout2.build().layout(x, y, width, height);
        }

        /**
         * Disposes the old FX buttons before clearing the list, then adds one FxItem per module in
         * the chosen category.
         */
        private void showCategory(int index)
        {
            List<ModuleInfo> fxModules = this.categories.get(index).items;

            for (ToggleButton button : fxView.getItems())
            {
                button.dispose();
            }

            fxView.clearItems();

            for (ModuleInfo fx : fxModules) {
                fxView.addItem(new FxItem(screenMgr, fx));
            }

            // Before the view has any width, the rebuild stops here and the highlight is not
            // recomputed.
            if (fxView.boundsWidth == 0) {
                return;
            }

            // Lays out again in the same bounds so the new items get positions.
            fxView.layout(fxView.originX, fxView.originY, fxView.boundsWidth, fxView.boundsHeight);

            computeBounds();
        }

        /**
         * Sets fxIndex to the position of the source's module in the shown category, or to -1 when
         * it lies elsewhere.
         */
        private void computeBounds()
        {
            int selectedCategoryIndex = this.categoryIndex.getValue();
            int selectedFxIndex = this.fxSource.getValue();

            int categoryCount = this.categories.size();

            for (int i = 0; i < categoryCount; i++) {
                List<ModuleInfo> fxList = this.categories.get(i).items;

                int fxCount = fxList.size();

                for (int j = 0; j < fxCount; j++) {
                    ModuleInfo c1 = fxList.get(j);

                    if (c1.index == selectedFxIndex && i == selectedCategoryIndex)
                    {
                        this.fxIndex.setValue(j, null);

                        return;
                    }
                }
            }

            // Reached only when no entry of the shown category matches.
            this.fxIndex.setValue(-1, null);
        }

        /**
         * The argument is a position in the shown category. It is turned into the module's index
         * before being written to the source.
         */
        @Override
        public void onClick(int i) {
            ModuleInfo c1 = this.categories.get(this.categoryIndex.getValue()).items.get(i);

            this.fxSource.setValue(c1.index, this);

            requestFocus();
        }

        /**
         * A category selection change rebuilds the FX list.
         */
        @Override
        public void dataChanged(Object value, Object source) {
            showCategory((Integer) value);
        }
    }

    /**
     * An FX list entry. The module tag is the first text and the module name the second.
     */
    public static final class FxItem extends TextLabel
    {
        public FxItem(ScreenManager c1, ModuleInfo fx) {
            this(c1, fx.tag, fx.getName());
        }

        private FxItem(ScreenManager c1, String channelName, String moduleName) {
            super(c1, channelName, moduleName);

            setFitText(false);

            // Raises the minimum vertical padding so entries are easier to tap.
            padding.minY = Metrics.spacing * 1.4f;
        }
    }
}
