/*
 * A concrete Color2 theme with fixed colors. Each getter builds and returns new palette objects on
 * every call, so two calls give separate objects. BaseTheme derives the top menu bar and popup
 * from getArea, getButton and getText. ResolvedTheme calls each getter once to convert the
 * palettes into another color type. The theme reports no backing file.
 */
package blob.theme.impl;

import blob.color.Color2;
import blob.palette.ActivePalette;
import blob.palette.BasicPalette;
import blob.palette.BorderPalette;
import blob.palette.ChartPalette;
import blob.palette.LedPalette;
import blob.palette.RegularDimPalette;
import blob.palette.SelectionPalette;
import blob.palette.ShapePalette;
import blob.palette.SliderPalette;
import blob.palette.SofBgPalette;
import blob.palette.StatePalette;
import blob.palette.TextPalette;
import blob.theme.BaseTheme;

public final class DarkTheme extends BaseTheme {

    /**
     * Instance colors, distinct from BaseTheme's static lightGrey (220) and darkGrey (46).
     * lightGrey2 is the text of the idle button, the red button, the idle yellow button and the
     * off LED; darkGrey2 is only the idle button border.
     */
    private final Color2 lightGrey2 = Color2.ofRgb(229, 229, 229);
    private final Color2 darkGrey2 = Color2.ofRgb(78, 77, 92);

    @Override
    public final BorderPalette<Color2> getTable() {
        return new BorderPalette<Color2>(Color2.ofRgb(86, 86, 98));
    }

    /**
     * Returns null, so a ResolvedTheme built from this theme also stores a null themeFile, and
     * callers of getThemeFile get null.
     */
    @Override
    public final ThemeFile getThemeFile() {
        return null;
    }

    @Override
    public final BasicPalette<Color2> getArea() {
        return new BasicPalette<>(Color2.ofRgb(42, 51, 63), Color2.ofRgb(5, 126, 144));
    }

    @Override
    public final TextPalette<Color2> getTextInput() {
        return new TextPalette<>(Color2.ofRgb(10, 10, 10), white(), Color2.ofRgb(60, 60, 60));
    }

    /**
     * The idle state is a grey background with light text and a dim border. The active state is
     * near-black with white text and a pure green border. BaseTheme reuses this active state for
     * the active top-menu border and the whole active popup row.
     */
    @Override
    public final StatePalette<Color2> getButton() {
        return new StatePalette<>(
                new TextPalette<>(Color2.ofRgb(86, 86, 98),
                        lightGrey2, darkGrey2),
                new TextPalette<>(Color2.ofRgb(42, 42, 42),
                        white(), Color2.ofRgb(0, 255, 0)));
    }


    @Override
    public final SliderPalette<Color2> getFader() {
        return new SliderPalette<Color2>(Color2.ofRgb(150, 150, 150),
                white(),
                Color2.ofArgb(100, 0, 0, 150), Color2.ofRgb(0, 0, 0));
    }

    /**
     * The red and yellow variants set the border equal to the background in both states, so
     * neither shows a separate outline. The active yellow state alone switches to black text on
     * (255, 210, 0).
     */
    @Override
    public final StatePalette<Color2> getButtonRed() {
        return new StatePalette<>(
                new TextPalette<>(Color2.ofRgb(86, 23, 23),
                        lightGrey2, Color2.ofRgb(86, 23, 23)),
                new TextPalette<>(Color2.ofRgb(255, 0, 0),
                        lightGrey2, Color2.ofRgb(255, 0, 0))
        );
    }

    @Override
    public final StatePalette<Color2> getButtonYellow() {
        return new StatePalette<>(
                new TextPalette<>(Color2.ofRgb(114, 74, 4),
                        lightGrey2, Color2.ofRgb(114, 74, 4)),
                new TextPalette<>(Color2.ofRgb(255, 210, 0),
                        Color2.ofRgb(0, 0, 0), Color2.ofRgb(255, 210, 0))
        );
    }

    /**
     * The third color is green(), which is (0, 255, 0), the same value as the active button border
     * and the scroll bar.
     */
    @Override
    public final SofBgPalette<Color2> getChannelStrip() {
        return new SofBgPalette<Color2>(
                Color2.ofRgb(41, 42, 48),
                Color2.ofRgb(38, 47, 93), green());
    }

    /**
     * createMeter reads no instance state, so every DarkTheme yields the same meter colors.
     */
    @Override
    public final LedPalette<Color2> getMeter() {
        return createMeter();
    }

    private static LedPalette<Color2> createMeter() {
        return new LedPalette<Color2>(
                Color2.ofRgb(250, 31, 20),
                Color2.ofRgb(105, 23, 23),
                Color2.ofRgb(250, 210, 20),
                Color2.ofRgb(110, 63, 19),
                Color2.ofRgb(121, 252, 19),
                Color2.ofRgb(40, 58, 22),
                Color2.ofArgb(80, 200, 0, 0)
        );
    }

    @Override
    public final ActivePalette<Color2> getKnob() {
        return new ActivePalette<Color2>(
                Color2.ofRgb(25, 81, 90),
                Color2.ofRgb(66, 226, 249));
    }

    /**
     * The last two colors have alpha 200 and 90, while the other five are built with ofRgb.
     */
    @Override
    public final ChartPalette<Color2> getDiagram() {
        return new ChartPalette<Color2>(
                Color2.ofRgb(0, 255, 0),
                Color2.ofRgb(0, 115, 0),
                Color2.ofRgb(39, 39, 39),
                Color2.ofRgb(20, 20, 20),
                Color2.ofRgb(149, 165, 166),
                Color2.ofArgb(200, 200, 0, 0),
                Color2.ofArgb(90, 52, 152, 219)
        );
    }

    @Override
    public final SelectionPalette<Color2> getRoutingMatrix() {
        return new SelectionPalette<Color2>(
                Color2.ofRgb(52, 73, 94),
                Color2.ofRgb(44, 62, 80),
                Color2.ofRgb(192, 57, 43));
    }

    /**
     * Same value as the static field BaseTheme.white, but built as a new object on each call.
     */
    private static Color2 white() {
        return Color2.ofRgb(255, 255, 255);
    }

    /**
     * The dim color is the inherited shadowColor, which is ARGB (130, 0, 0, 0) unless it was
     * changed before this call.
     */
    @Override
    public final RegularDimPalette<Color2> getBackground() {
        return new RegularDimPalette<Color2>(
                Color2.ofRgb(22, 26, 33),
                shadowColor
        );
    }

    /**
     * Both states pass no border color. The off state has alpha 60, and the on state has full
     * alpha with the green channel raised from 174 to 194.
     */
    @Override
    public final StatePalette<Color2> getOnOffLed() {
        return new StatePalette<Color2>(
                new TextPalette<Color2>(
                        Color2.ofArgb(60, 39, 174, 96),
                        lightGrey2
                ),
                new TextPalette<Color2>(
                        Color2.ofArgb(255, 39, 194, 96),
                        Color2.ofRgb(0, 0, 0)
                )
        );
    }


    @Override
    public final ShapePalette<Color2> getSliderActive() {
        return new ShapePalette<>(
                Color2.ofRgb(96, 86, 86),
                Color2.ofRgb(84, 116, 163),
                Color2.ofRgb(84, 116, 163),
                Color2.ofRgb(227, 227, 227),
                Color2.ofRgb(255, 255, 255)
        );
    }

    /**
     * Shares the default-line color (227, 227, 227) with getSliderActive. In both palettes the
     * fill and fill border are equal. Here the text is dimmed to (100, 100, 100) instead of white.
     */
    @Override
    public final ShapePalette<Color2> getSliderInactive() {
        return new ShapePalette<>(
                Color2.ofRgb(64, 64, 64),
                Color2.ofRgb(47, 60, 82),
                Color2.ofRgb(47, 60, 82),
                Color2.ofRgb(227, 227, 227),
                Color2.ofRgb(100, 100, 100)
        );
    }

    /**
     * A static method, so green() here yields (0, 255, 0), while the inherited static field green
     * is (65, 221, 41). The two share a name but hold different values.
     */
    private static Color2 green() {
        return Color2.ofRgb(0, 255, 0);
    }

    @Override
    public final Color2 getScrollBar() {
        return green();
    }

    @Override
    public final Color2 getText() {
        return white();
    }

}
