/*
 * Configures a mixer model's channel types. It sets the length of each type, narrowing the input
 * side for the smaller variant, then wires which types feed which and reindexes. It also lists the
 * five types in a fixed order and supplies the matching color layout.
 */
package blob.dm72;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.device10.PartBase;

import java.util.ArrayList;
import java.util.List;

public final class Dm7Mixer extends AbstractMixer {
    public int channelCount = 32;
    public int busCount = 16;
    public int groupCount = 4;

    public int matrixCount = 18;
    public int maxLevel = 64;

    public Dm7Mixer(PartBase spec) {
        inputType.length = 120;

        // Variant 1 shrinks inputs from 120 to 72, channels from 32 to 16 and groups from 4 to 2;
        // the bus, matrix and level counts keep their defaults.
        if (spec.index == 1) { // smaller variant
            inputType.length = 72;

            channelCount = 16;
            groupCount = 2;
        }

        mixType.length = 48;
        mainType.length = 4;
        matrixType.length = 12;
        dcaType.length = 24;

        // input routing
        inputType.addRoute(mixType);
        inputType.addRoute(matrixType);

        // mix and main outputs feed the matrix
        mixType.addRoute(matrixType);

        mainType.addRoute(matrixType);

        reindex();
    }

    @Override
    public final List<Channel> allChannels() {
        List<Channel> list = new ArrayList<>();
        list.add(inputType);
        list.add(mixType);
        list.add(mainType);
        list.add(matrixType);
        list.add(dcaType);
        return list;
    }

    @Override
    public final ConsoleSpec createLayout() {
        return new ChannelLayout();
    }

    @Override
    public final String describe() {
        return "yamaha-dm7";
    }
}
