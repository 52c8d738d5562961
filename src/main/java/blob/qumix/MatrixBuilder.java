/*
 * Builds two groups of MicInput parameter sets for the session. Group key 1 holds 32 inputs with
 * gain and phantom parameters. Group key 2 holds 128 inputs that also get a phantom-binding
 * parameter.
 */
package blob.qumix;

import blob.mixer13.ChannelBase;
import blob.mixer37.MicInput;
import blob.inputs.ItemGroup;
import blob.preset2.StaticLabels;
import blob.mixer.session.ProjectSession;

import java.util.ArrayList;
import java.util.List;

public final class MatrixBuilder extends ChannelBase<List<ItemGroup>, ProjectSession> {
    public MatrixBuilder(ProjectSession session) {
        super(session);
    }

    public final List<ItemGroup> buildMatrices() {
        ArrayList<ItemGroup> matrixes = new ArrayList<>();
        ItemGroup mix16 = new ItemGroup(1);
        matrixes.add(mix16);

        int i;
        for (i = 0; i < 32; ++i) {
            // Each parameter name is formatted from the input index and the group's key, so equal
            // indices in the two groups still get distinct names.
            mix16.items.add(this.buildMatrix(i, mix16.key, false));
        }

        ItemGroup mix48 = new ItemGroup(2);
        matrixes.add(mix48);

        for (i = 0; i < 128; ++i) {
            mix48.items.add(this.buildMatrix(i, mix48.key, true));
        }

        return matrixes;
    }

    private MicInput buildMatrix(int i, int key, boolean extended) {
        MicInput src = new MicInput();
        // The gain default comes from this.io.gain, and phantom defaults to false.
        src.setGain(this.floatParam(StaticLabels.formatPair(i, key), this.io.gain));
        src.setPhantom(this.boolParam(StaticLabels.formatPairAlt(i, key), false));
        // Only the second group passes true, so only its 128 inputs carry a binding parameter.
        if (extended) {
            src.setPhantomBinding(this.boolParam(StaticLabels.formatPhantomBindingPair(i, key), false));
        }
        return src;
    }
}
