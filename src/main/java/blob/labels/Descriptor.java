/*
 * Label family of type 68 whose accessors each call format with a fixed selector, so new
 * Descriptor(3).serial() yields "68/9/3". NullDescriptor always uses code 0, returns null for name
 * and model, and shifts the other six selectors to 15 through 20, e.g. its serial() yields
 * "68/15/0". Because type() is final here, the nested class also reports 68.
 */
package blob.labels;

public class Descriptor extends BaseLabel {
    /**
     * Selectors run 6 and 8 to 14; no accessor here uses 7.
     */
    public String name() {
        return format(6);
    }

    public String model() {
        return format(8);
    }

    public String serial() {
        return format(9);
    }

    public String version() {
        return format(10);
    }

    public String vendor() {
        return format(11);
    }

    public String product() {
        return format(12);
    }

    public String revision() {
        return format(13);
    }

    public String extra() {
        return format(14);
    }

    public Descriptor(int i) {
        super(i);
    }

    @Override
    public final int type() {
        return 68;
    }

    public static final class NullDescriptor extends Descriptor {
        @Override
        public final String name() {
            return null;
        }

        @Override
        public final String model() {
            return null;
        }

        @Override
        public final String serial() {
            return format(15);
        }

        @Override
        public final String version() {
            return format(16);
        }

        @Override
        public final String vendor() {
            return format(17);
        }

        @Override
        public final String product() {
            return format(18);
        }

        @Override
        public final String revision() {
            return format(19);
        }

        @Override
        public final String extra() {
            return format(20);
        }

        public NullDescriptor() {
            super(0);
        }
    }
}
