/*
 * Gets and sets a stored color array, which ColorEditor uses as its copy and paste buffer.
 */
package blob.coloredit;

import blob.color.Color2;

public interface ColorArrayAccess {
    void setColors(Color2[] colors);

    Color2[] getColors();

}
