package blob.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.packet.SysBasePacket;
import blob.packet.SysPacket;
import org.junit.jupiter.api.Test;

/** The packet registry parser.ExtendedParser reads with: each packet type the registry builds is found again from its own wire subtype (and, for subtype 4, its sub code). */
class DefaultPacketContextTest {

    @Test
    void everyPacketIsFoundAgainFromItsWireCodes() {
        DefaultPacketContext context = new DefaultPacketContext();
        int built = 0;
        for (int type = 0; type <= 45; type++) {
            SysPacket packet = context.lookup(type);
            if (packet == null) continue;
            built++;
            assertEquals(type, packet.getType());
            int sub = packet.getSubtype() == 4 ? ((SysBasePacket) packet).getSubCode() & 0xFF : -1;
            SysPacket read = context.lookupWithArg(packet.getSubtype(), sub);
            assertEquals(type, read == null ? null : read.getType(), "subtype " + packet.getSubtype() + " sub " + sub);
        }
        assertEquals(43, built);
        assertNull(context.lookupWithArg(4, 99)); // an unknown sub code: ExtendedParser falls back to a plain sub packet
        assertNull(context.lookupWithArg(99, -1));
    }
}
