package blob.cltext;

import blob.model3.Model;
import blob.text.TextLabelFactory;
import blob.validation.Validator;

/**
 * Text labels of the CL, QL and DM3 mute groups.
 */
public final class Labels {
    private Labels() {
    }

    /**
     * A name held in integer chunks as {@link TextLabelFactory.ChunkedText} holds it, but an empty
     * one reads as "", not null: a mute group's name is edited as a channel's name is, as text.
     */
    public static final class ChunkedText extends TextLabelFactory.ChunkedText {
        public ChunkedText(Model[] chunks, Validator[] filters) {
            super(chunks, filters);
        }

        @Override
        public String getValue() {
            String text = super.getValue();
            return text == null ? "" : text;
        }
    }
}
