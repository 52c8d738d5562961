package blob.actor;

import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.widget3.AssetRefs;

/**
 * What the rows of a screen's channel lists draw from: the console of the screen's project, as it
 * is when the row is built.
 */
public final class Skin {

    /** The styles of the rows. */
    public final Styles styles;

    public Skin(ScreenManager screen) {
        this.styles = new Styles(new AssetRefs(screen).sounds.console);
    }

    /** The console the rows' value strips show. */
    public static final class Styles {
        public final MixerBase<?> valueStrip;

        Styles(MixerBase<?> console) {
            this.valueStrip = console;
        }
    }
}
