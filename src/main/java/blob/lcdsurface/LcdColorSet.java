/*
 * Owns the color feature that the eight LCD color controls share, and switches it between five-
 * and eight-color modes based on the device version. addColorFeatures must run before
 * selectColorMode.
 */
package blob.lcdsurface;

import blob.mixservice.ServiceContext;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.features.Feature;
import blob.lcdcolor.ColorFeature;
import blob.lcdcolor.ColorMode;
import blob.lcdcolor.EightColorMode;
import blob.lcdcolor.FiveColorMode;
import blob.lcdcolor.LcdColor;
import blob.version3.DottedVersion;
import blob.version3.VersionNumber;

import java.util.List;

public final class LcdColorSet {
    /**
     * Null until addColorFeatures runs; each call replaces it.
     */
    private ColorFeature colorFeature;

    protected final void addColorFeatures(MidiDevice2 midiDevice2, byte index, List<Control> list, ServiceContext context, List<Feature> features) {
        this.colorFeature = new ColorFeature(index, midiDevice2);
        features.add(this.colorFeature);
        for (int i = 0; i < 8; i++) {
            list.add(new LcdColor(context, midiDevice2, i, "lcd-color-" + i, this.colorFeature));
        }
    }

    public final void selectColorMode(VersionNumber versionNumber) {
        ColorMode colorMode;
        // A null version gets eight colors. Otherwise five colors are used unless comparing 1.25
        // with the version yields -1, which under the usual ordering means a version later than
        // 1.25.
        if (versionNumber != null && DottedVersion.of(1, 25).compareTo(versionNumber) != -1) {
            colorMode = new FiveColorMode();
        } else {
            colorMode = new EightColorMode();
        }
        this.colorFeature.setMode(colorMode);
    }
}
