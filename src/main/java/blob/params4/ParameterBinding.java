/*
 * Builds a mic input description for a track from three preamp bindings: a mode index, a gain
 * level and a flag. unbind registers this object as a listener on the mode binding and clearCache
 * removes it again. A track without a preamp leaves all three bindings null, so createValue gives
 * the default input and the listener methods do nothing.
 */
package blob.params4;

import blob.mixer37.MicInput;
import blob.inputs.ItemSource;
import blob.gain2.SelectableGainParam;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelLeaf;
import blob.model3.Model;
import blob.nodes.ModeGroup;
import blob.track.Track;

public final class ParameterBinding extends ItemSource {
    private Model<Integer> levelIndex;
    private Model<Float> levelValue;
    private Model<Boolean> enabledFlag;

    public ParameterBinding(Track track) {
        DataModelLeaf preamp;
        if ((preamp = track.preamp) == null)
            return;

        levelIndex = preamp.getBinding(ModeGroup.inTypeKey);
        levelValue = preamp.getBinding(ParamKeys.gain);
        enabledFlag = preamp.getBinding(ParamKeys.phantom);
    }

    @Override
    public final MicInput createValue() {
        // Null only when the track had no preamp, in which case the other two bindings are null
        // too.
        if (levelIndex==null)
            return MicInput.DEFAULT;

        // The gain parameter's preset is set to the mode before the switch, so it changes even for
        // modes that give the default input.
        int mode = levelIndex.getValue() ;
        ((SelectableGainParam) levelValue.getInfo()).setPreset(mode);

        // Modes 2 to 6 carry the flag binding, mode 7 has none, and every other mode gives the
        // default input.
        switch (mode) {
            case 2:case 3:case 4:case 5:case 6:
                return new MicInput(levelValue, enabledFlag) ;

            case 7:
                return new MicInput(levelValue, null) ;

        }

        return MicInput.DEFAULT;
    }

    @Override
    public final void unbind() {
        if (levelIndex != null)
            levelIndex.addListener(this);
    }

    @Override
    public final void clearCache() {
        super.clearCache();
        if (levelIndex != null)
            levelIndex.removeListener(this);
    }
}
