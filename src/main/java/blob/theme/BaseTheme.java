/*
 * Holds the shared color constants, a default shadow color and two final palette builders that
 * every subclass inherits. getTopMenuBar and getPopup add only a few fixed colors of their own.
 * They combine what the subclass returns from getArea, getButton and getText, so a subclass
 * supplies those and the remaining Theme getters.
 */
package blob.theme;

import blob.color.Color2;
import blob.palette.BasicPalette;
import blob.palette.MenuPalette;
import blob.palette.MenuStatePalette;
import blob.palette.StatusMenuPalette;
import blob.palette.TextPalette;

public abstract class BaseTheme implements Theme<Color2> {
    public static final Color2 darkGrey = Color2.ofRgb(46, 46, 46);
    public static final Color2 lightGrey = Color2.ofRgb(220, 220, 220);
    public static final Color2 red = Color2.ofRgb(211, 41, 41);
    public static final Color2 green = Color2.ofRgb(65, 221, 41);
    public static final Color2 blue = Color2.ofRgb(41, 101, 211);
    public static final Color2 yellow = Color2.ofRgb(246, 239, 75);
    public static final Color2 pink = Color2.ofRgb(229, 101, 216);
    public static final Color2 cyan = Color2.ofRgb(41, 211, 197);
    public static final Color2 white = Color2.ofRgb(255, 255, 255);
    public static final Color2 black = Color2.ofRgb(0, 0, 0);
    // Default shadow
    protected Color2 shadowColor = Color2.ofArgb(130, 0, 0, 0);


    /**
     * Final, so the menu bar always follows the subclass's area border. getButton() is called
     * twice, and on a theme that builds a palette per call the two results are separate objects.
     * With DarkTheme, the active item's text and border both come out as (0, 255, 0).
     */
    @Override
    public final MenuPalette<Color2> getTopMenuBar() {
        final BasicPalette<Color2> area = getArea();
        return new MenuPalette<Color2>(
                Color2.ofRgb(10, 10, 10),
                area.border,
                new MenuStatePalette<Color2>(
                        new TextPalette<Color2>(
                                Color2.ofInt(0),
                                Color2.ofRgb(255, 255, 255)
                        ),
                        new TextPalette<Color2>(
                                Color2.ofInt(0),
                                getButton().activeState.border,
                                getButton().activeState.border
                        ))
        );
    }

    /**
     * The active row is the very TextPalette returned in getButton().activeState, so a highlighted
     * popup row takes a pressed button's background, text and border. Only the default row uses
     * getText().
     */
    @Override
    public final StatusMenuPalette<Color2> getPopup() {
        final BasicPalette<Color2> area = getArea();
        return new StatusMenuPalette<Color2>(area.background,
                area.border,
                new MenuStatePalette<Color2>(
                        new TextPalette<Color2>(
                                Color2.ofInt(0),
                                getText()
                        ),
                        getButton().activeState));
    }

}
