/*
 * Describes the channel layout of one console model. The constructor sizes each channel block from
 * the mixer id and model index in PartBase, sets the four spacing values and wires which blocks
 * feed which. It then calls reindex. allChannels returns the blocks in a fixed order, createLayout
 * supplies a ButtonMap, and describe reports the mixer name.
 */
package blob.cllayout;

import blob.device10.PartBase;
import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;

import java.util.ArrayList;
import java.util.List;

public final class ModelLayout extends AbstractMixer {
    public int topMargin;
    public int bottomMargin;
    public int gap;
    public int spacing;
    private final PartBase config;
    /**
     * The blocks under the names the output routing lists them by: the mix buses (route ids 1 to
     * 24 on a 24-mix model), the matrices (from 25, eight of them) and the mains (from 33). Each is
     * the same object as the block it names.
     */
    public final Channel dante = mixType, omni = matrixType, slot = mainType;

    public ModelLayout(PartBase info) {
        this.config = info;
        auxType.length = 8;
        auxType.stereo = true;
        matrixType.length = 8;
        dcaType.length = 16;
        mainType.length = 3;
        // Mixer id 25 gives 24 mixes, and index 2, 1 or 0 gives 72, 64 or 48 inputs. Any other
        // index leaves inputType.length as it was.
        if (info.mixer.getId() == 25) {
            gap = 3;
            topMargin = 8;
            bottomMargin = 8;
            spacing = 16;
            mixType.length = 24;
            if (info.index == 2) {
                inputType.length = 72;
                mixType.length = 24;
            } else if (info.index == 1) {
                inputType.length = 64;
                mixType.length = 24;
            } else if (info.index == 0) {
                inputType.length = 48;
                mixType.length = 24;
            }
        } else {
            gap = 2;
            mixType.length = 16;
            spacing = 8;
            if (info.index == 1) {
                topMargin = 32;
                bottomMargin = 16;
                inputType.length = 64;
            } else if (info.index == 0) {
                topMargin = 16;
                bottomMargin = 8;
                inputType.length = 32;
            }
        }
        // Inputs and aux feed mixes and matrices, while mixes and mains feed matrices. reindex
        // runs last, after every length is final.
        inputType.addRoute(mixType);
        inputType.addRoute(matrixType);
        auxType.addRoute(mixType);
        auxType.addRoute(matrixType);
        mixType.addRoute(matrixType);
        mainType.addRoute(matrixType);
        reindex();
    }

    @Override
    public List<Channel> allChannels() {
        // Callers receive the blocks in this order: inputs, aux, mix, matrix, main, DCA.
        List<Channel> list = new ArrayList<>();
        list.add(inputType);
        list.add(auxType);
        list.add(mixType);
        list.add(matrixType);
        list.add(mainType);
        list.add(dcaType);
        return list;
    }

    @Override
    public ConsoleSpec createLayout() {
        return new ButtonMap();
    }

    @Override
    public String describe() {
        return config.mixer.getName();
    }
}
