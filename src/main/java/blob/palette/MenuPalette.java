/*
 * Adds a nested MenuStatePalette for menu items to the background and border that the superclass
 * constructor sets.
 */
package blob.palette;

import blob.devson.annotation.FieldInfo;

public final class MenuPalette<T> extends BasicPalette<T>
{
    @FieldInfo (label = "menuItems")
    public MenuStatePalette<T> menuItems;

    public MenuPalette (T background, T border, MenuStatePalette<T> menuItems)
    {
        super (background, border);
        this.menuItems = menuItems;
    }

}
