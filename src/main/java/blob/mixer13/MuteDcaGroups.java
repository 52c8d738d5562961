/*
 * Holds a track's mute-group and DCA switches. Each set is an array of boolean models that its
 * setter publishes as a list child and folds into one combined output binding. Both arrays start
 * empty, so until a setter gets a non-empty array there is no child for that set, its output stays
 * null, and getGroupInfos leaves that kind out. getSources, findGroupInfo and the getters read the
 * arrays as they are stored.
 */
package blob.mixer13;

import blob.adapter2.DataAdapter;
import blob.base2.BooleanCombinators;
import blob.base2.NonNullBinding;
import blob.mixer37.MixerBase;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.model3.Model;
import blob.nodes2.Node2;

import java.util.Arrays;

public class MuteDcaGroups extends DataModelNode {

    public final Model<Boolean> enabled = DataAdapter.of(false);

    /**
     * Combined mute state built by setMuteSources; null until a non-empty set is given.
     */
    public Model<Boolean> muteOutput;
    protected Model<Boolean> dcaOutput;
    private Model<Boolean>[] muteSources = new Model[0];
    private Model<Boolean>[] dcaSources = new Model[0];
    protected final MixerBase<?> host;

    public MuteDcaGroups(MixerBase<?> host) {
        this.host = host;
    }

    public static final class GroupInfo {
        public final int index;
        public final String label;
        public final int value;

        public GroupInfo(int index, String label, int value) {
            this.index = index;
            this.label = label;
            this.value = value;
        }
    }

    /**
     * Returns both entries, one, or none, depending on which arrays are non-empty. The entries
     * keep index 0 for mute groups and 1 for DCA, whichever of them are returned.
     */
    public GroupInfo[] getGroupInfos() {
        GroupInfo[] groups = {
            new GroupInfo(0, "Mute Group", Integer.MIN_VALUE),
            new GroupInfo(1, "DCA", 8),
        };
        if (muteSources.length != 0 && dcaSources.length != 0) {
            return groups;
        }
        if (muteSources.length != 0) {
            return new GroupInfo[]{groups[0]};
        }
        if (dcaSources.length != 0) {
            return new GroupInfo[]{groups[1]};
        }
        return new GroupInfo[0];
    }

    public final boolean hasDcaSources() {
        return dcaSources.length > 0;
    }

    public final boolean hasMuteSources() {
        return muteSources.length > 0;
    }

    public Model<Boolean> [] getMuteSources() {
        return muteSources;
    }

    public Model<Boolean> [] getDcaSources() {
        return dcaSources;
    }

    /** The mute group switches, one bit each of the group value a scene dump stores. */
    public final Model<Boolean>[] getSlotValue() {
        return muteSources;
    }

    /** The DCA switches, one bit each of the DCA value a scene dump stores. */
    public final Model<Boolean>[] getSlotIndex() {
        return dcaSources;
    }

    /**
     * Selects by group index, 0 for mute and 1 for DCA, not by the value field; any other number
     * gets a new empty array.
     */
    public Model<Boolean>[] getSources(int value) {
        if (value == 1) {
            return dcaSources;
        }
        if (value == 0) {
            return muteSources;
        }
        return new Model[0];
    }

    public final void setDcaSources(Model<Boolean>[] dcaSources) {
        this.dcaSources = dcaSources;
        // An empty array is stored but adds no child and leaves dcaOutput as it was.
        if (dcaSources.length == 0) {
            return;
        }
        ListModel list = ListModel.fromBindings(dcaSources);
        Node2 properties = list.getProperties();
        properties.key = "dca";
        properties.name = "DCA";
        addChild(list, false);
        dcaOutput = new BooleanCombinators.BooleanListBinding(Arrays.asList(dcaSources));
    }

    public final void setMuteSources(Model<Boolean>[] muteSources) {
        this.muteSources = muteSources;
        if (muteSources.length == 0) {
            return;
        }
        ListModel list = ListModel.fromBindings(muteSources);
        Node2 properties = list.getProperties();
        properties.key = ParamKeys.mute.name;
        properties.name = "Mute";
        addChild(list, false);
        muteOutput = new BooleanCombinators.BooleanListBinding(Arrays.asList(muteSources));
    }

    public final Model<Boolean> getDcaOutput() {
        return dcaOutput;
    }

    /**
     * Matches on value: 8 finds the DCA entry and Integer.MIN_VALUE the mute entry, each only
     * while that set is non-empty; any other value gives null.
     */
    public final GroupInfo findGroupInfo(int i) {
        for (GroupInfo info : getGroupInfos()) {
            if (info.value == i){
                return info;
            }
        }
        return null;
    }

    /**
     * Wraps each switch in NonNullBinding and runs the setters again, so the list children and
     * both outputs are built from the wrapped models. Empty sets are left alone.
     */
    public final void refreshSources() {
        if (dcaSources.length > 0) {
           Model<Boolean>[] booleans = new Model[dcaSources.length];
           for (int i = 0; i < dcaSources.length; i++) {
               booleans[i] = NonNullBinding.wrap(dcaSources[i]);
           }
           setDcaSources(booleans);
        }
        if (muteSources.length > 0) {
            Model<Boolean>[] booleans = new Model[muteSources.length];
            for (int i = 0; i < muteSources.length; i++) {
                booleans[i] = NonNullBinding.wrap(muteSources[i]);
            }
            setMuteSources(booleans);
        }
    }
}
