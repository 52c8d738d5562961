package blob.mixer18;

import blob.message2.Message;

/**
 * The console settings page of the GLD family: the base identification and settings queries, and
 * the settings page written back as the ten bytes the settings reply holds (gains, faders, mutes,
 * matrix assigns, mix count and channel bypass), under the settings command id.
 */
public final class ConfigMessageBuilder extends DrBoxDevice {

    @Override
    public final Message pageFor(ConsoleSettings params) {
        final byte[] b = new byte[10];
        b[0] = (byte) params.mixGain;
        b[1] = (byte) params.sendGain;
        b[2] = (byte) params.mixFader;
        b[3] = (byte) params.sendFader;
        b[4] = (byte) params.mixMute;
        b[5] = (byte) params.sendMute;
        b[6] = (byte) params.mixMatrixAssign;
        b[7] = (byte) params.sendMatrixAssign;
        b[8] = (byte) params.mixCount;
        b[9] = (byte) (params.channelBypass ? 1 : 0);

        final Message m = new Message();
        m.type = getCommandId();
        m.payload = b;
        return m;
    }
}
