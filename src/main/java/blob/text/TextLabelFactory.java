package blob.text;

import blob.adapter.DelegatingModel;
import blob.device8.PacketCodec;
import blob.model3.Model;
import blob.validation.Validator;

/**
 * Text labels that the console keeps as a row of integer parameters, four characters to each.
 */
public final class TextLabelFactory {
    private TextLabelFactory() {
    }

    /**
     * One name held in several integer parameters of four characters each, the first character in
     * the top byte: reading joins the chunks up to the first zero byte (an empty name reads as null,
     * as null clears it), writing splits the name over them.
     */
    public static class ChunkedText extends DelegatingModel<Integer, String> {
        private final Model<Integer>[] chunks;
        private final Validator[] filters;

        @SuppressWarnings("unchecked")
        public ChunkedText(Model[] chunks, Validator[] filters) {
            super(chunks[0]);
            this.chunks = chunks;
            this.filters = filters;
        }

        @Override
        public final Validator[] getItems() {
            return filters;
        }

        @Override
        public String getValue() {
            StringBuilder text = new StringBuilder(chunks.length * 4);
            for (Model<Integer> chunk : chunks) {
                Integer value = chunk.getValue();
                String part = PacketCodec.intToAscii(value == null ? 0 : value);
                text.append(part);
                // A chunk with fewer than four characters ends the name.
                if (part.length() < 4) {
                    break;
                }
            }
            return text.length() == 0 ? null : text.toString();
        }

        @Override
        public final void setValue(String text, Object payload) {
            int[] values = split(text);
            for (int i = 0; i < chunks.length; i++) {
                chunks[i].setValue(values[i], payload);
            }
        }

        @Override
        public final void commitValue(String text, Object payload) {
            int[] values = split(text);
            for (int i = 0; i < chunks.length; i++) {
                chunks[i].commitValue(values[i], payload);
            }
        }

        /**
         * The filtered name, four characters to a chunk; null clears every chunk, and characters
         * past the last chunk are dropped.
         */
        private int[] split(String text) {
            int[] values = new int[chunks.length];
            if (text == null) {
                return values;
            }
            if (filters != null) {
                for (Validator filter : filters) {
                    text = filter.format(text);
                }
            }
            for (int i = 0; i < chunks.length && i * 4 < text.length(); i++) {
                values[i] = PacketCodec.asciiToInt(text.substring(i * 4, Math.min(text.length(), i * 4 + 4)));
            }
            return values;
        }

        @Override
        public final void attachSource() {
            for (Model<Integer> chunk : chunks) {
                chunk.addListener(this);
            }
        }

        @Override
        public final void detachSource() {
            for (Model<Integer> chunk : chunks) {
                chunk.removeListener(this);
            }
        }
    }
}
