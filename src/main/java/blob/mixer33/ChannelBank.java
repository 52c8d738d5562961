/*
 * Describes a bank of parameter-node strips, each with mixer sends and an output level, plus aux
 * and output-bus links that default to null.
 */
package blob.mixer33;

import blob.binding3.MaxFloatProperty;
import blob.controls3.MixerControl;
import blob.merge.LinkedSource;
import blob.mixer37.PrefKeys;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer34.ParamNode;
import blob.model3.Model;
import blob.routing17.Routable;

import java.util.List;

public interface ChannelBank extends ParamNode {

    Strip[] getStrips();

    default LinkedSource getAux() {
        return null;
    }

    default Routable getOutputBus() {
        return null;
    }


    interface Strip extends ParamNode {
        List<MixerControl> getSends();

        MaxFloatProperty getOutput();

        /**
         * Builds one list node keyed "dest", calls setParam with the on key once per model in list
         * order, and only then attaches the node as a child.
         */
        default void routeAll(List<Model<Boolean>> outs) {
            DataModelNode outA = new ListModel();
            outA.getProperties().key = "dest";
            for (var out : outs) {
                outA.setParam(ParamKeys.on, out);
            }
            addChild(outA, false);
        }

        /**
         * Binds the talk parameter to the model, then sets the value that setParam returns to
         * false at once.
         */
        default void bindToggle(Model<Boolean> tb) {
            setParam(PrefKeys.TalkbackKeys.Params.TALK, tb).setValue(false);
        }
    }
}
