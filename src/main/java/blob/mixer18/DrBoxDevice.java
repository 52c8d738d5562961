/*
 * Describes the device identification route, which is registered in ChannelRegistry by
 * registerDrBox under a fixed name and a fixed kind. It sends a query for its command id, plus a
 * second query when getSubCommand is positive. Replies to the command id are unpacked byte by byte
 * into the shared ConsoleSettings, and the page response stores the version string.
 */
package blob.mixer18;

import blob.message2.Message;
import blob.app.StaticRoute;
import blob.layout3.ChannelLayout;
import blob.network2.BasicSession;
import blob.network2.Sender;
import blob.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DrBoxDevice extends StaticRoute {

    /**
     * Filled in place by matches and onResponse, so readers always see the latest reply.
     */
    public final ConsoleSettings settings = new ConsoleSettings();

    @Override
    public final String getLabel() {
        return "DR Box Identification";
    }

    @Override
    public final int getKind() {
        // ChannelRegistry hands out numbers from 101 upward, so findByNumber(100) finds only this
        // route.
        return 100;
    }

    public List<Message> buildPages() {
        List<Message> commands = new ArrayList<Message>();

        commands.add(this.createPage());

        return commands;
    }

    private Message createPage() {
        Message command = new Message();

        // The page message's type is the block size, which lets onResponse recognise replies to
        // it.
        command.type = this.getBlockSize();
        return command;
    }

    public int getBlockSize() {
        return 0x100;
    }

    public int getCommandId() {
        return 0x1003;
    }

    public int getSubCommand() {
        return -1;
    }

    public Message applyPage(ConsoleSettings response, ChannelLayout device) {
        return null;
    }

    public Message pageFor(ConsoleSettings settings) {
        return null;
    }

    public void onResponse(Message command, Message response) {
        if (command.type == this.getBlockSize()) {
            // The payload is read as a C string into the version field.
            this.settings.version = StringUtils.fromCString(response.payload);
            return;
        }
    }

    /**
     * Reads the settings from a reply to the command id; shorter payloads are accepted unread.
     */
    @Override
    public boolean matches(Message response) {
        if (response.type == this.getCommandId()) {
            // A payload shorter than ten bytes still counts as handled, so it is not passed on,
            // but it leaves the settings unchanged.
            if (response.payload.length < 0x0A)
                return true;

            this.settings.mixGain = response.payload[0];
            this.settings.sendGain = response.payload[1];
            this.settings.mixFader = response.payload[2];
            this.settings.sendFader = response.payload[3];
            this.settings.mixMute = response.payload[4];
            this.settings.sendMute = response.payload[5];
            this.settings.mixMatrixAssign = response.payload[6];
            this.settings.sendMatrixAssign = response.payload[7];
            this.settings.mixCount = response.payload[8];
            // Bytes 0–8 are copied as they are, and byte 9 becomes a flag that is true for any
            // nonzero value.
            this.settings.channelBypass = response.payload[9] != 0;
            return true;
        }

        return false;
    }

    /**
     * Sends the queries for this device.
     *
     * @return the number of queries sent, or 1 when sending failed
     */
    public final int sendPages(Sender overlay) {
        try {
            overlay.sendQuery(this, this.getCommandId(), false, true);

            int trailingCommand = this.getSubCommand();
            // getSubCommand is -1 here, so only one query goes out unless a subclass returns a
            // positive id.
            if (trailingCommand <= 0)
                return 1;

            overlay.sendQuery(this, trailingCommand, false, true);
            return 2;
        } catch (BasicSession ex) {
            ex.printStackTrace();
        }
        return 1;
    }
}
