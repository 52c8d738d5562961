/*
 * A pitch effect module that, on reset, binds the section's raw parameters 0 to 15 to named
 * controls. Parameters 0 to 11 form two voices of six each: pitch, fine, level, pan, delay and
 * feedback. The voices are gathered in a list keyed "voices". Parameters 12 to 15 hold the mode,
 * BPM sync and two note values.
 */
package blob.fx6;

import blob.base2.BindingFactory;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.effects9.ChorusParams;
import blob.effects9.EffectBase;
import blob.effects9.EffectBase2;
import blob.rack2.ModuleCategory;

public final class DualPitchPanel extends EffectBase2<EffectBase> {

    public DualPitchPanel(OperatorSection context) {
        super(context, 1);
    }

    @Override
    public final void reset() {
        final ListModel list = new ListModel();
        final int count = 2;

        for (int i=0; i < count; i++) {
            final DataModelNode voice = new DataModelNode();
            // Each voice spans six parameters, so voice 0 uses 0 to 5 and voice 1 uses 6 to 11.
            final int off = i * 6;

            voice.getProperties().name = "Voice " + (i+1);
            // Both voices use the same keys, such as pitch1. They are told apart only by their
            // position in the list.
            voice.setParam("pitch1", pitchParam(bank.params[off],"Pitch"));
            voice.setParam("fine1", fineParam(bank.params[off+1], "Fine"));
            voice.setParam("level1", ChorusParams.depthParam(bank.params[off+2], "Level"));
            voice.setParam("pan1", panParam(bank.params[off+3], "Pan"));
            // Voice delay runs up to 1000 ms.
            voice.setParam("delay1", ParamFactory.delayParam(bank.params[off+4], "Delay", 1000));
            voice.setParam("feedback1"
                    , ParamFactory.percentParam(bank.params[off+5], "Feedback"));
            list.addChild(voice, false);
        }
        list.getProperties().key = "voices";
        addChild(list, false);
        // Mode spans 1 to 10 with 9 as the span argument. This follows the max minus min pattern
        // of the helpers below.
        setParam("mode", bank.params[12].addIntParam("Mode", 1, 10, 0
                , 9, false, "", 0, 0));
        setParam("bpmSync", bank.params[13].toggleBinding("BPM Sync", 1));
        setParam("note1", MonoDelay.makeParam(bank.params[14], "Note 1"));
        setParam("note2", MonoDelay.makeParam(bank.params[15], "Note 2"));
    }

    /**
     * Pan spans -63 to 63 with span 126, the same min, max and span pattern as pitch (-24 to 24,
     * 48) and fine (-50 to 50, 100).
     */
    private static BindingFactory.FloatBinding panParam(blob.effects9.ParamFactory f, String name) {
        return f.addIntParam(name, -63f, 63f, 0
                , 126, false, "", 0, 0.5f);
    }

    private static BindingFactory.FloatBinding pitchParam(blob.effects9.ParamFactory f, String label) {
        return f.addIntParam(label, -24f, 24f, 0
                , 48, false, "", 0, 1f);
    }

    private static BindingFactory.FloatBinding fineParam(blob.effects9.ParamFactory f, String name) {
        return f.addIntParam(name, -50f, 50f, 0
                , 100, false, "", 0, 1f);
    }

    @Override
    public final String getModuleName() {
        return "DualPitch";
    }

    @Override
    public final ModuleCategory getCategory() {
        return ModuleCategory.PITCH;
    }

}
