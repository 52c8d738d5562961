/*
 * A headamp node that publishes its gain, its phantom power and a third boolean binding as node
 * parameters. Each set method both stores the model and registers it under its ParamKeys key.
 */
package blob.mixer37;

import blob.mixer34.DataModelNode;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.scene3.Stored;

public class MicInput extends DataModelNode {

    @Stored(key = "gain")
    public Model<Float> gain;
    @Stored(key = "phan")
    public Model<Boolean> phantom;
    private Model<Boolean> phantomBinding;
    /**
     * A shared input whose models stay null; InputPort.getSource treats it the same as having no
     * input.
     */
    public static final MicInput DEFAULT = new MicInput();

    public MicInput() {
    }

    public MicInput(Model<Float> gain, Model<Boolean> phantom) {
        this.gain = gain;
        setGain(this.gain);
        this.phantom = phantom;
        setPhantom(phantom);
    }

    public final void setGain(Model<Float> gain){
        this.gain = gain;
        setParam(ParamKeys.gain, gain);
    }

    public final void setPhantom(Model<Boolean> phantom){
        this.phantom = phantom;
        // A null phantom model is stored but not registered, while setGain registers even a null
        // gain.
        if(phantom!=null){
            setParam(ParamKeys.phantom, phantom).name = "+48V";
        }
    }

    public Model<Boolean> getLabel(){
        return phantomBinding;
    }

    public final void setPhantomBinding(Model<Boolean> binding){
        phantomBinding = binding;
        setParam(ParamKeys.pad, binding);
    }
}
