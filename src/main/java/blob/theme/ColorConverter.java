/*
 * Maps a whole theme from color type S to color type T. The only abstract step is convertColor for
 * a single color; each default method rebuilds one palette by converting its fields and passing
 * them to a new palette of the target type. Nested palettes reuse the smaller converters:
 * convertButton and convertPair go through convertTextInput, and convertTopMenuBar and
 * convertPopup go through convertPair. Every call returns new palette objects and only reads the
 * source palette.
 */
package blob.theme;

import blob.palette.ActivePalette;
import blob.palette.BasicPalette;
import blob.palette.BorderPalette;
import blob.palette.ChartPalette;
import blob.palette.LedPalette;
import blob.palette.MenuPalette;
import blob.palette.MenuStatePalette;
import blob.palette.RegularDimPalette;
import blob.palette.SelectionPalette;
import blob.palette.ShapePalette;
import blob.palette.SliderPalette;
import blob.palette.SofBgPalette;
import blob.palette.StatePalette;
import blob.palette.StatusMenuPalette;
import blob.palette.TextPalette;

public interface ColorConverter<T, S> {
    /**
     * Called once per color field by every default method, so converting a seven-color
     * ChartPalette makes seven calls. An implementation's choices here shape every converted
     * palette.
     */
    T convertColor(S color);


    /**
     * Arguments are positional and must follow the ChartPalette constructor's parameter order.
     * Passing a field in a different slot would swap colors with no error.
     */
    default ChartPalette<T> convertDiagram(ChartPalette<S> diagram) {
        return new ChartPalette<T>(
                convertColor(diagram.lineEnabled),
                convertColor(diagram.lineDisabled),
                convertColor(diagram.bgTop),
                convertColor(diagram.bgBottom),
                convertColor(diagram.grid),
                convertColor(diagram.gridLine),
                convertColor(diagram.levelLine));
    }

    /**
     * Both states go through convertTextInput, so each converted state is built with three colors,
     * border included, even when the source TextPalette was created with two arguments.
     */
    default StatePalette<T> convertButton(StatePalette<S> state) {
        return new StatePalette<T>(
                convertTextInput(state.defaultState),
                convertTextInput(state.activeState)
        );
    }

    default SofBgPalette<T> convertChannelStrip(SofBgPalette<S> channelStrip) {
        return new SofBgPalette<>(
                convertColor(channelStrip.background),
                convertColor(channelStrip.sofBg),
                convertColor(channelStrip.activeBorder)
        );
    }

    /**
     * Always uses the three-argument TextPalette constructor. It is the shared step behind the
     * button, menu-pair, popup and top-menu-bar conversions.
     */
    default TextPalette<T> convertTextInput(TextPalette<S> textInput) {
        return new TextPalette<T>(
                convertColor(textInput.background),
                convertColor(textInput.text),
                convertColor(textInput.border)
        );
    }

    default SliderPalette<T> convertFader(SliderPalette<S> fader) {
        return new SliderPalette<T>(
                convertColor(fader.tickLineDark),
                convertColor(fader.tickLineBright),
                convertColor(fader.touchOverlay),
                convertColor(fader.slotColor)
        );
    }

    /**
     * Seven positional colors, read and passed in the same order: the on and off pair for red,
     * then yellow, then green, then the muted overlay.
     */
    default LedPalette<T> convertMeter(LedPalette<S> meter) {
        return new LedPalette<T>(
                convertColor(meter.redOn),
                convertColor(meter.redOff),
                convertColor(meter.yellowOn),
                convertColor(meter.yellowOff),
                convertColor(meter.greenOn),
                convertColor(meter.greenOff),
                convertColor(meter.mutedOverlay)
        );
    }

    default ActivePalette<T> convertKnob(ActivePalette<S> knob) {
        return new ActivePalette<T>(
                convertColor(knob.background),
                convertColor(knob.active)
        );
    }

    default SelectionPalette<T> convertRoutingMatrix(SelectionPalette<S> routingMatrix) {
        return new SelectionPalette<T>(
                convertColor(routingMatrix.bgA),
                convertColor(routingMatrix.bgB),
                convertColor(routingMatrix.selection)
        );
    }

    /**
     * Same shape as convertPopup. The two differ only in the palette type they build, and both
     * send their menu items through convertPair.
     */
    default MenuPalette<T> convertTopMenuBar(MenuPalette<S> topMenuBar) {
        return new MenuPalette<T>(
                convertColor(topMenuBar.background),
                convertColor(topMenuBar.border),
                convertPair(topMenuBar.menuItems)
        );
    }

    default ShapePalette<T> convertSlider(ShapePalette<S> slider) {
        return new ShapePalette<T>(
                convertColor(slider.border),
                convertColor(slider.fill),
                convertColor(slider.fillBorder),
                convertColor(slider.defaultLine),
                convertColor(slider.text)
        );
    }

    default RegularDimPalette<T> convertBackground(RegularDimPalette<S> background) {
        return new RegularDimPalette<T>(
                convertColor(background.regular),
                convertColor(background.dim)
        );
    }

    /**
     * Same logic as convertButton, applied to the MenuStatePalette that holds a menu's default and
     * active rows.
     */
    default MenuStatePalette<T> convertPair(MenuStatePalette<S> pair) {
        return new MenuStatePalette<T>(
                convertTextInput(pair.defaultState),
                convertTextInput(pair.activeState)
        );
    }

    default BasicPalette<T> convertArea(BasicPalette<S> area) {
        return new BasicPalette<T>(
                convertColor(area.background),
                convertColor(area.border)
        );
    }

    default StatusMenuPalette<T> convertPopup(StatusMenuPalette<S> popup) {
        return new StatusMenuPalette<T>(
                convertColor(popup.background),
                convertColor(popup.border),
                convertPair(popup.menuItems)
        );
    }

    /**
     * BorderPalette is rebuilt here from its single border color.
     */
    default BorderPalette<T> convertTable(BorderPalette<S> table) {
        return new BorderPalette<T>(
                convertColor(table.border)
        );
    }
}
