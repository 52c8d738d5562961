package blob.device;

import blob.mixer33.ParameterProvider;
import blob.mixer34.Key;

/**
 * The keys under which a console adds its extra settings pages to its document (next to
 * mixer37.PrefKeys.PREFERENCES and DIR).
 */
public final class PagePosition {

    /** The console's extra page (mixer38.MixerDeviceDirectOut's extrapages.ExtraPage). */
    public static final Key<ParameterProvider> EXTRA = Key.of("extra", ParameterProvider.class);

    private PagePosition() {
    }
}
