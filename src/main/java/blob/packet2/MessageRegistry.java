/*
 * Turns sub-message registrations, each an id, a destination kind and a method code with a packet
 * factory, into fresh packets. createSub builds an outgoing SubMessageWrapper from an id.
 * createMessage serves decoding by matching kind and code, and SubMessageWrapper.decode calls it
 * with the dstId and method bytes it reads. Both scan in insertion order, so with duplicates the
 * first registration wins, and both return null when nothing matches.
 */
package blob.packet2;

import blob.util.Supplier;
import java.util.ArrayList;
import java.util.List;

public final class MessageRegistry {

    private final blob.commands.MessageRegistry context;

    public MessageRegistry(blob.commands.MessageRegistry context) {

        this.context = context;
    }

    private final List<Registration> registrations = new ArrayList<>();

    public final void register(int id, byte kind, byte code, Supplier<Packet> factory) {
        registrations.add(new Registration(id, kind, code, factory, context));
    }

    public final <T extends Packet> SubMessageWrapper<T> createSub(int id) {

        for (Registration reg : registrations) {
            if (reg.id == id) return reg.create();
        }

        return null;
    }

    public final Packet createMessage(byte kind, int code) {

        for (Registration reg : registrations) {
            // method is widened from byte to int, so only codes from -128 to 127 can match; a byte
            // 0x80 passed by SubMessageWrapper arrives as -128 and matches that way.
            if (reg.sub == kind && reg.method == code) {
                final Packet payload = reg.factory.get();
                payload.id = reg.id;
                return payload;
            }
        }

        return null;
    }

    public static final class Registration {

        public final int id;
        public final byte sub;
        public final byte method;
        public final Supplier<Packet> factory;

        private final blob.commands.MessageRegistry context;

        Registration(int id, byte sub, byte method, Supplier<Packet> factory, blob.commands.MessageRegistry context) {

            this.id = id;
            this.sub = sub;
            this.method = method;
            this.context = context;
            this.factory = factory;
        }

        @SuppressWarnings("rawtypes")
        public final SubMessageWrapper create() {

            // Only dstId and method are set here; srcId stays as it is on the wrapper that
            // findByType returns.
            final SubMessageWrapper message = (SubMessageWrapper) context.findByType(4);
            message.dstId = sub;
            message.method = method;

            // Each call gets a new payload from the factory, stamped with the registration id.
            final Packet payload = factory.get();
            payload.id = id;
            message.payload = payload;

            return message;
        }
    }
}
