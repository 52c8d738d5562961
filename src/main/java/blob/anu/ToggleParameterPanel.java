package blob.anu;

import blob.abs.ColumnLayout;
import blob.abs.LinearLayout;
import blob.editor.BatchEdit;
import blob.icons.Icons;
import blob.menu3.MenuItem;
import blob.menu3.MenuItems;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.settings.KnobSettings;
import blob.slider.BaseSlider;
import blob.slider.SliderView;
import blob.slider.TickSlider;
import blob.track.PathProvider;
import blob.ui.Metrics;
import blob.util.Supplier;
import blob.widget2.Label;
import blob.widget3.AssetRefs;

/**
 * Popup that edits one float parameter: a title, a slider over the parameter's scale, and menu
 * items that reset the value to the scale's default or open a batch edit for the parameter's path.
 */
public class ToggleParameterPanel extends AbstractPopup {
    protected final Label titleLabel;
    /**
     * The slider from createSlider, wrapped for layout.
     */
    protected final Actor slider;
    /**
     * Path of the edited parameter for the batch edit; null hides that menu item.
     */
    protected Supplier<String> dataKey;
    private final BaseSlider valueSlider;
    private Model<Float> value;
    private BaseScale scale;

    public ToggleParameterPanel(ScreenManager screenManager) {
        this(screenManager, new AssetRefs(screenManager).sounds.platform.userAppSettings.getKnobSettings());
    }

    public ToggleParameterPanel(ScreenManager screenManager, KnobSettings settings) {
        super(screenManager);
        this.titleLabel = new Label(screenManager, "", 1, 0);
        // createSlider runs before any subclass field is set, so an override may only keep the
        // slider it makes.
        this.valueSlider = this.createSlider();
        this.valueSlider.setSoundSet(settings);
        // The slider edits the value in place; it never opens another popup.
        this.valueSlider.suppressEdit = true;
        this.slider = new SliderView(screenManager, this.valueSlider);
        this.addChild(this.titleLabel);
        this.addChild(this.slider);
    }

    public BaseSlider createSlider() {
        return new TickSlider(this.screenMgr);
    }

    public void bind(Model<Float> value, BaseScale scale) {
        this.value = value;
        this.scale = scale;
        this.valueSlider.attachSourceWithRange(value, scale);
        final PathProvider path = PathProvider.ofBinding(value);
        this.dataKey = (path == null) ? null : path::getFullPath;
    }

    public final void bind(Model<Float> value) {
        this.bind(value, value.getInfo());
    }

    /**
     * Shows the slider with the active highlight, as a knob whose parameter is selected.
     */
    public final void setActive(boolean active) {
        this.valueSlider.setHighlighted(active);
    }

    /**
     * Text shown above the slider, such as the name of what the value belongs to.
     */
    public final void setUnit(String text) {
        this.titleLabel.setText(text);
    }

    /**
     * Sets the style of the slider, as BaseSlider.setStyle for a horizontal slider.
     */
    public final void setValue(@BaseSlider.Style int style) {
        this.valueSlider.setStyle(style, 1);
    }

    public void fillHeaderMenu(MenuItem menu) {
        MenuItems.addReset(menu);
    }

    @Override
    public void fillMenu(MenuItem menu) {
        this.fillHeaderMenu(menu);
        if (this.dataKey != null) {
            menu.addItem(20, "Batch", Icons.NONE, 0);
        }
        this.addPinItem(menu);
    }

    @Override
    public void menuItemSelected(int menuItemId, Actor item) {
        if (menuItemId == 17) {
            // Reset writes the scale's default value, the same as the knob's reset action.
            if (this.value != null && this.scale != null) {
                this.value.setValue(this.scale.fractionToValue(this.scale.getValue()), this);
            }
        } else if (menuItemId == 20) {
            new BatchEdit(this.screenMgr, this.dataKey.get(), new AssetRefs(this.screenMgr).sounds.console).show();
        } else {
            super.menuItemSelected(menuItemId, item);
        }
    }

    @Override
    public float contentWidthFor(float max) {
        return Math.min(max, Metrics.dp * 500);
    }

    @Override
    public float contentHeightFor(float max, float defaultSize) {
        return Math.min(defaultSize, Metrics.dp * 120);
    }

    @Override
    public void layoutContent(float x, float y, float w, float h) {
        LinearLayout column = new ColumnLayout(0, Metrics.gap);
        column.addChild(this.titleLabel);
        column.addChild(this.slider);
        column.build().layout(x, y, w, h);
    }
}
