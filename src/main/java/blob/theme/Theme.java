/*
 * Contract for a theme whose colors have the generic type T, with one getter per UI palette plus
 * single-color getters for text and the scroll bar. Only getThemeFile, getSliderInactive and
 * getScrollBar are not marked @Deprecated. BaseTheme, DarkTheme and ResolvedTheme implement it:
 * the first two for Color2, the last for any converted type.
 */
package blob.theme;

import blob.palette.ActivePalette;
import blob.palette.BasicPalette;
import blob.palette.BorderPalette;
import blob.palette.ChartPalette;
import blob.palette.LedPalette;
import blob.palette.MenuPalette;
import blob.palette.RegularDimPalette;
import blob.palette.SelectionPalette;
import blob.palette.ShapePalette;
import blob.palette.SliderPalette;
import blob.palette.SofBgPalette;
import blob.palette.StatePalette;
import blob.palette.StatusMenuPalette;
import blob.palette.TextPalette;
import blob.theme.impl.ThemeFile;

public interface Theme<T> {
    ThemeFile getThemeFile();

    @Deprecated
    MenuPalette<T> getTopMenuBar();

    @Deprecated
    BasicPalette<T> getArea();

    @Deprecated
    StatusMenuPalette<T> getPopup();

    @Deprecated
    BorderPalette<T> getTable();

    @Deprecated
    TextPalette<T> getTextInput();

    @Deprecated
    StatePalette<T> getButton();

    @Deprecated
    SliderPalette<T> getFader();

    @Deprecated
    StatePalette<T> getButtonRed();

    @Deprecated
    StatePalette<T> getButtonYellow();

    @Deprecated
    SofBgPalette<T> getChannelStrip();

    @Deprecated
    LedPalette<T> getMeter();

    @Deprecated
    ActivePalette<T> getKnob();

    @Deprecated
    ChartPalette<T> getDiagram();

    @Deprecated
    SelectionPalette<T> getRoutingMatrix();

    @Deprecated
    T getText();

    @Deprecated
    RegularDimPalette<T> getBackground();

    @Deprecated
    StatePalette<T> getOnOffLed();

    @Deprecated
    ShapePalette<T> getSliderActive();

    ShapePalette<T> getSliderInactive();

    T getScrollBar();
}
