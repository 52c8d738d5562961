/*
 * A panel cell with a single "color" action slot, whose button shows the given text, with "
 * enabled" appended when its mode is 1. It stores a style class name and a colour mode in its JSON
 * config and offers both in a settings panel. It hands them to the ColorWidgetAction it creates as
 * its view.
 */
package blob.panel;

import blob.slots4.ActionSlot;
import blob.cell.Cell;
import blob.cell.CellAction;
import blob.cell.CellView;
import blob.factory6.BaseComponent;
import blob.geom.Vector2;
import blob.devson.JsonObject;
import blob.screen2.ScreenManager;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.text3.TextTriple;
import blob.ui.Metrics;
import blob.choice.Holder;
import blob.anim.Button;

/// A panel cell with a "Color" action slot and a selectable colour palette
/// (background or foreground).
public final class ColorWidget extends Cell {
    /**
     * An empty string means no style class has been set.
     */
    private String styleClass = "";
    private int colorMode = 0;

    public ColorWidget(TextTriple theme) {
        super(theme);
        actions.add(new ActionSlot("color", "Color", 1, new int[]{0}, new int[]{1}, false));
    }

    @Override
    public final void clearCache() { }

    @Override
    public final Vector2[] getSlotSizes() {
        // Returns a single slot 1.5 cell widths wide and two cell heights tall, matching the one
        // action slot added in the constructor.
        return new Vector2[]{new Vector2(Metrics.cellWidth * 1.5f, Metrics.cellHeight * 2)};
    }

    @Override
    public final void readConfig(JsonObject c) {
        super.readConfig(c);
        styleClass = c.getString("sClass", "");
        // An integer "style" entry other than -1 overrides "sClass" by being turned into a name
        // through ButtonControl.colorName. writeConfig writes back only the name, under "sClass".
        int colorCode;
        if ((colorCode = c.getInt("style", -1)) != -1)
            styleClass = ButtonControl.colorName(colorCode);
        // The current colorMode is kept when the key is missing.
        colorMode = c.getInt("colorMode", colorMode);
    }

    @Override
    public final JsonObject writeConfig() {
        JsonObject c;
        (c = super.writeConfig()).putString("sClass", styleClass);
        c.putInt("colorMode", colorMode);
        return c;
    }

    @Override
    public final SettingsGroup buildSettingsPanel(JsonObject c) {
        SettingsGroup form = super.buildSettingsPanel(c);
        SettingsList layoutSec;
        addLayoutSection(layoutSec = new SettingsList("Layout"), c, false);
        form.add(layoutSec);
        SettingsList styleSec = new SettingsList("Style");
        ButtonControl.addThemeSection(new ButtonControl.ButtonSpec(), styleSec, c);
        SettingBuilder.DropdownBuilder palette = SettingBuilder.dropdown("Color palette");
        // The palette dropdown is bound to the same "colorMode" key that readConfig and
        // writeConfig use.
        palette.options = new Holder[]{Holder.of("Background"), Holder.of("Foreground")};
        styleSec.add(palette.bind("colorMode", c));
        form.add(styleSec);
        return form;
    }

    @Override
    public final CellView createView(ScreenManager mgr, boolean isMain, BaseComponent sc) {
        // colorMode is passed on as labelMode, so the stored mode decides whether labels get the "
        // enabled" suffix. Each call builds a new Button.
        return new ColorWidgetAction(mgr, this, new Button(mgr), colorMode, styleClass);
    }

    /// Action bound to a [ColorWidget]'s button. When `labelMode` is 1,
    /// the label is set to `"<name> enabled"`.
    static final class ColorWidgetAction extends CellAction {
        private final int labelMode;

        public ColorWidgetAction(ScreenManager mgr, ColorWidget item, Button view, int cfg, String styleClass) {
            super(mgr, item, view, styleClass);
            labelMode = cfg;
        }

        @Override
        public void setIndex(int idx) {
            // The index is shifted down by one before it reaches the base class.
            super.setIndex(idx - 1);
        }

        @Override
        public void setText(String text) {
            if (labelMode == 1)
                view.setText(text+" enabled");
            else
                view.setText(text);
        }

        /**
         * The argument must be a String, or the cast throws ClassCastException.
         */
        @Override
        public void exec(Object tr) {
            setText((String)tr);
        }
    }

}
