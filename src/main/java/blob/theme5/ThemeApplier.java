/*
 * Writes theme colours into style records: applyTheme walks each palette of the LegacyTheme and
 * hands a colour, record key and property name to applyColor, which stores a ColorValue in the
 * first record matching the key. The target cache is kept in a field for the helper methods, so
 * applyTheme must set it before any of them runs. Null colours are skipped, leaving any existing
 * value in place.
 */
package blob.theme5;

import blob.color.Color2;
import blob.dnscache.RecordCache;
import blob.palette.ActivePalette;
import blob.palette.BasicPalette;
import blob.palette.ChartPalette;
import blob.palette.SliderPalette;
import blob.palette.LedPalette;
import blob.palette.MenuPalette;
import blob.palette.RegularDimPalette;
import blob.palette.SelectionPalette;
import blob.palette.ShapePalette;
import blob.palette.SofBgPalette;
import blob.palette.StatePalette;
import blob.palette.StatusMenuPalette;
import blob.palette.TextPalette;
import blob.style.ColorValue;
import blob.theme2.LegacyTheme;

/**
 * Copies the colours of a LegacyTheme into style records.
 */
public final class ThemeApplier {
    private RecordCache themeTarget;

    public final void applyTheme(LegacyTheme theme, RecordCache themeTarget) {
        // Must come first, because every helper below reads this field.
        this.themeTarget = themeTarget;
        final MenuPalette menu = theme.getTopMenuBar();
        // The menu bar palette itself supplies the top-nav box, and its item states supply the
        // menu-item records.
        applyBoxStyle(menu, "top-nav");
        applyBoxStyle(menu.menuItems.defaultState, "menu-item");
        applyBoxStyle(menu.menuItems.activeState, "menu-item enabled");
        applyBoxStyle(theme.getArea(), "area");

        final StatusMenuPalette statusmenu = theme.getPopup();
        applyBoxStyle(statusmenu, "popup");
        applyBoxStyle(statusmenu.menuItems.defaultState, "popup menu-item");
        applyBoxStyle(statusmenu.menuItems.activeState, "popup menu-item enabled");

        // The table takes only a border colour.
        applyColor(theme.getTable().border, "table", "border-color");
        // Text inputs get background, border and text colour.
        applyTripleStyle(theme.getTextInput(), "input");
        applyPair(theme.getButton(), "button");

        // Four fader colours, all in the fader record.
        final SliderPalette<Color2> fader = theme.getFader();
        applyColor(fader.slotColor, "fader", "slot-color");
        applyColor(fader.tickLineBright, "fader", "tick-bright-color");
        applyColor(fader.tickLineDark, "fader", "tick-dark-color");
        applyColor(fader.touchOverlay, "fader", "touch-overlay-color");

        // set mute
        applyPair(theme.getButtonRed(), "red");
        // The same red palette is written twice, once to its own key and once to the mute button,
        // each with default and enabled states.
        applyPair(theme.getButtonRed(), "button mute");

        //set solo

        applyPair(theme.getButtonYellow(), "yellow");
        applyPair(theme.getButtonYellow(), "button solo");
        final SofBgPalette<Color2> chri = theme.getChannelStrip();

        // Channel strip colours land on the area fader records, with the border going only to the
        // enabled one.
        applyColor(chri.background, "area fader", "background-color");
        applyColor(chri.activeBorder, "area fader enabled", "border-color");

        final LedPalette<Color2> led = theme.getMeter();

        // Each meter segment has an off and an on colour: six properties on one record.
        applyColor(led.greenOff, "meter", "green-off-color");
        applyColor(led.greenOn, "meter", "green-on-color");
        applyColor(led.yellowOff, "meter", "yellow-off-color");
        applyColor(led.yellowOn, "meter", "yellow-on-color");
        applyColor(led.redOff, "meter", "red-off-color");
        applyColor(led.redOn, "meter", "red-on-color");

        final ActivePalette<Color2> knob = theme.getKnob();

        applyColor(knob.active, "knob", "color");
        applyColor(knob.background, "knob", "slot-color");

        final ChartPalette<Color2> palette = theme.getDiagram();

        // Grid colour and the disabled line go to the plain diagram record; the enabled line, gr
        // line and level area go to the enabled one.
        applyColor(palette.grid, "diagram", "color");
        applyColor(palette.lineDisabled, "diagram", "gain-line-color");

        applyColor(palette.lineEnabled, "diagram enabled", "gain-line-color");
        applyColor(palette.gridLine, "diagram enabled", "gr-line-color");
        applyColor(palette.levelLine, "diagram enabled", "level-area-color");

        final SelectionPalette<Color2> matrix = theme.getRoutingMatrix();
        applyColor(matrix.selection, "selection-grid", "color");
        applyColor(matrix.bgA, "selection-grid", "background-color");
        applyColor(matrix.bgB, "selection-grid", "background-b-color");

        applyColor(theme.getText(), "label", "color");

        final RegularDimPalette<Color2> regularDim = theme.getBackground();
        // The dim variant of the background fills the popup overlay.
        applyColor(regularDim.regular, "root", "background-color");
        applyColor(regularDim.dim, "popup overlay", "background-color");

        final StatePalette onoff = theme.getOnOffLed();
        applyBoxStyle(onoff.defaultState, "indicator");
        applyBoxStyle(onoff.activeState, "indicator enabled");

        final ShapePalette<Color2> slider = theme.getSliderActive();
        // The slider tick colour is set on the plain record; text, fill and border are set only on
        // the enabled one.
        applyColor(slider.defaultLine, "slider", "tick-bright-color");
        applyColor(slider.text, "slider enabled", "color");
        applyColor(slider.fill, "slider enabled", "background-color");
        applyColor(slider.border, "slider enabled", "border-color");
        applyColor(theme.getScrollBar(), "scrollbar", "background-color");
    }

    /**
     * Applies the default state and the enabled state boxes.
     */
    private void applyPair(StatePalette<Color2> palette, String name) {
        // Example: name "button" yields the records "button" and "button enabled", each with a
        // background and a border.
        applyBoxStyle(palette.defaultState, name);
        applyBoxStyle(palette.activeState, name + " enabled");
    }

    private void applyBoxStyle(BasicPalette<Color2> palette, String statekey) {
        applyColor(palette.background, statekey, "background-color");
        applyColor(palette.border, statekey, "border-color");
    }

    private void applyTripleStyle(TextPalette<Color2> palette, String statekey) {
        applyColor(palette.background, statekey, "background-color");
        applyColor(palette.border, statekey, "border-color");
        applyColor(palette.text, statekey, "color");
    }


    private void applyColor(Color2 color2, String key, String valKey) {
        // A null colour leaves the record untouched and skips the lookup.
        if (color2 == null) return;
        final RecordCache.Record rec = themeTarget.findFirst(key);
        // A later put for the same record and property replaces the earlier value.
        rec.values.put(valKey, new ColorValue(color2));
    }
}
