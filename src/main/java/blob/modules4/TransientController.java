/*
 * Defines a two-channel transient controller page. Binder 12 is a link toggle. Channel A takes
 * binders 0 to 5 and channel B takes binders 6 to 11, each with the same six controls. After both
 * channels are filled, every parameter of channel B is replaced by a SwitchedValue tied to the
 * link and to A's matching binding. Both channels sit under a list node keyed "ch".
 */
package blob.modules4;

import blob.dynamics2.ParamEffectModule;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.mixer34.Node2;
import blob.model3.Model;
import blob.modules5.ModulePage;
import blob.rack2.ModuleCategory;
import blob.derived.SwitchedValue;

import java.util.ArrayList;

public final class TransientController extends ModulePage<ParamEffectModule> {

    /**
     * Created once in the constructor and filled again on each `reset`.
     */
    public final TransientParams channelA;
    public final TransientParams channelB;
    public Model<Boolean> link;

    public TransientController(final ParamEffectModule effectModule) {
        super(effectModule);
        this.channelA = new TransientParams();
        this.channelB = new TransientParams();
    }

    @Override
    public final void reset() {
        link = bank.binders[12].toggleBinding("Link", 1);
        final DataModelNode voices = new ListModel();
        voices.getProperties().name = "ch";
        voices.getProperties().key = "ch";
        channelA.addControls(bank, 0);
        channelB.addControls(bank, 6);
        // Iterates over a copy because `bindChannel` calls `setParam` on channel B while its
        // children are being walked.
        for (final Node2 next : new ArrayList<>(channelB.getChildren())) {
            bindChannel(next.getKey(), channelA, channelB, link);
        }
        voices.addChild(channelA, false);
        voices.addChild(channelB, false);
        addChild(voices, false);
        setParam("link", link);
    }

    // while linked, the second channel follows the first channel's value
    private void bindChannel(final String name,
                             final TransientParams channel,
                             final TransientParams master,
                             final Model<Boolean> linker) {
        // The primary binding is read from `channelB` directly, not from `master`; at the only
        // call site both are channel B.
        master.setParam(name, new SwitchedValue(channelB.getBinding(name))
                .setSecondary(linker, channel.getBinding(name)));
    }

    @Override
    public final String getModuleName() {
        return "Transient Controller";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.DYNAMICS;
    }

    public static final class TransientParams extends DataModelNode {

        /**
         * Takes binders `index` to `index + 5`, in this order: pre gain, attack, sustain under the
         * hold key, post gain, transient mode and on.
         */
        public final void addControls(final ParamEffectModule module, final int index) {
            final Model<Float> pre = module.binders[index]
                    .sliderBinding("Pre gain", -15F, 15F, 0.5f, false, " dB", 1, 0.5f);
            setParam(ParamKeys.DynamicsParams.inGain, pre);
            final Model<Float> attack = module.binders[index + 1]
                    .sliderBinding("Attack", -15F, 15F, 0.5f, false, "", 1, 0.5f);
            setParam(ParamKeys.DynamicsParams.attack, attack);
            // Sustain spans ±24, wider than the ±15 of the other sliders.
            final Model<Float> sustain = module.binders[index + 2]
                    .sliderBinding("Sustain", -24, 24, 0.5f, false, "", 1, 0.5f);
            setParam(ParamKeys.DynamicsParams.hold, sustain);
            final Model<Float> postGain = module.binders[index + 3]
                    .sliderBinding("Post gain", -15F, 15F, 0.5f, false, " dB", 1, 0.5f);
            setParam(ParamKeys.gain, postGain);
            setParam("trnsMd", module.binders[index + 4].toggleBinding("Transient", 1));
            final Model<Boolean> onParam = module.binders[index + 5].toggleBinding("On", 1);
            setParam(ParamKeys.on, onParam);
        }
    }
}
