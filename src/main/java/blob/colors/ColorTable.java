package blob.colors;

import blob.model.ColorEntry;
import blob.model.ColorPalette;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed palette of eight entries, indices 0 to 7.
 */
public class ColorTable extends ColorPalette {

    // each entry: palette index, RGB value and color code
    @Override
    public List<ColorEntry> createColors(int index) {
        List<ColorEntry> colors = new ArrayList<>();
        colors.add(new ColorEntry(0, 0x0, ColorEntry.fromCode(5)));
        colors.add(new ColorEntry(1, 0xFF, ColorEntry.fromCode(0)));
        colors.add(new ColorEntry(2, 0xFF00, ColorEntry.fromCode(1)));
        colors.add(new ColorEntry(3, 0xFF0000, ColorEntry.fromCode(2)));
        colors.add(new ColorEntry(4, 0xFFFF00, ColorEntry.fromCode(7)));
        colors.add(new ColorEntry(5, 0xFFFF, ColorEntry.fromCode(4)));
        colors.add(new ColorEntry(6, 0xFF00FF, ColorEntry.fromCode(10)));
        colors.add(new ColorEntry(7, 0xFFFFFF, ColorEntry.fromCode(3)));
        return colors;
    }
}
