/*
 * Builds a Slot for either the pre- or the post-insert, chosen by postInsert, which is set before
 * build. The two branches create the slot the same way and differ only in its display name and the
 * key prefix, ".preins" or ".postins". The FX choice is a string parameter shown through
 * ChoiceOption over slotNames and slotDefinition and wrapped in an Endpoint as the slot's
 * processor. The on switch defaults to false.
 */
package blob.dynamics5;

import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.effectbuild.EffectInstance;
import blob.mixer13.AbstractModule;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.routing17.Endpoint;
import blob.scale.BaseScale;
import blob.track.Track;
import blob.validation.Validator;

/**
 * Builds the pre- or post-insert slot with its FX selection and on switch.
 */
public final class InsertSectionBuilder extends AbstractModule<blob.mixer13.InsertSlot, EffectInstance> {

    /** Insert choices: none or FX1 to FX16. */
    private static final String[] slotNames = {
            "NONE",
            "FX1", "FX2", "FX3", "FX4", "FX5", "FX6", "FX7", "FX8",
            "FX9", "FX10", "FX11", "FX12", "FX13", "FX14", "FX15", "FX16" };
    /**
     * Read only in build; false gives the pre-insert.
     */
    public boolean postInsert;

    public InsertSectionBuilder(final EffectInstance host) {
        super(host);
    }
    
    public final Slot build() {
        final String globalName = factory.controller.basePath();
        final Slot dest;
        final String pname;
        if (postInsert) {
            dest = new Slot(factory.output, context);
            dest.getProperties().name = "Post insert";
            pname = globalName + ".postins";
        } else {
            dest = new Slot(factory.output, context);
            dest.getProperties().name = "Pre insert";
            pname = globalName + ".preins";
        }
        // Defaults to "NONE", index 0 of slotNames.
        final Model<String> pa = stringParam(pname + ".ins", "NONE", new Validator[0]);
        final ChoiceOption option = new ChoiceOption(pa, slotNames, InsertSectionBuilder::slotDefinition);
        dest.setProcessor(new Endpoint(option, null, ""));
        dest.setInsertOn(boolParam(pname + ".on", false));
        return dest;
    }

    static final class Slot extends blob.mixer13.InsertSlot {

        public Slot(final Track track, final MixerBase<?> remote) {
            super(track, remote);
        }

        /** Resets the selection to the first choice. */
        @Override
        public final void handleEvent(final Object invoker) {
            // Resets the selection to index 0, which slotDefinition names "None".
            processor.getPrimaryIndex().setValue(Integer.valueOf(0), invoker);
        }

    }

    static BaseScale slotDefinition() {
        // 17 entries: index 0 is "None" and each index i from 1 to 16 is "FX i" with value i, so i
        // = 3 gives "FX 3" with value 3; the order matches slotNames.
        final TextChoice[] params = new TextChoice[17];
        params[0] = new TextChoice("None", 0, 0);
        for (int i = 1; i <= 16; i++) {
            params[i] = new TextChoice("FX " + i, i, i);
        }
        return new ChoiceScale("Insert", params);
    }

}
