package blob.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import blob.packet.SysBasePacket;
import blob.packet.SysPacket;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The older protocol's packet registry (finder.RadioClient switches to it for older firmware): each packet it builds is found again from its own wire subtype and sub code, except the two whose codes this layout gives to another packet. */
class PacketContextV180Test {

    @Test
    void packetsAreFoundAgainFromTheirWireCodes() {
        PacketContextV180 context = new PacketContextV180();
        List<String> other = new ArrayList<>();
        int built = 0;
        for (int type = -3; type <= 46; type++) {
            SysPacket packet = context.lookup(type);
            if (packet == null || type == -3) continue;
            built++;
            assertEquals(type, packet.getType());
            int sub = packet.getSubtype() == 4 ? ((SysBasePacket) packet).getSubCode() & 0xFF : -1;
            SysPacket read = context.lookupWithArg(packet.getSubtype(), sub);
            if (read == null || read.getType() != type) other.add(type + "->" + (read == null ? null : read.getType()));
        }
        assertEquals(26, built);
        assertEquals(List.of("28->15", "33->26"), other);
        assertNull(context.lookupWithArg(22, -1)); // the newer layout's scene names subtype
        assertNull(context.lookupWithArg(4, 99));
    }
}
