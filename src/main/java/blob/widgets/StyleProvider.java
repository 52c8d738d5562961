package blob.widgets;

import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

/**
 * The styles that widgets built on a screen are drawn with, read once from the screen's open
 * project: {@link #style} holds the console whose meter settings the meters follow.
 */
public final class StyleProvider {
    public final Style style;

    public StyleProvider(ScreenManager screen) {
        this.style = new Style(new AssetRefs(screen).sounds.console);
    }

    /**
     * One style set; meterStyle is the console a meter takes its metering from.
     */
    public static final class Style {
        public final MixerBase<?> meterStyle;

        Style(MixerBase<?> meterStyle) {
            this.meterStyle = meterStyle;
        }
    }
}
