package blob.layout;

import blob.mixer31.ConsoleSpec;
import blob.mixer31.MixerColor;

import java.util.List;

/**
 * The console type of a mixer that offers the twelve standard mixer colours (in their display
 * order) for every colour list, with no keys shared by its channels.
 */
public final class ConsoleLayout extends ConsoleSpec {

    @Override
    public final List<MixerColor> colorsFor(int index) {
        return MixerColor.all();
    }
}
