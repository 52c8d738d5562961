/*
 * Lets a control follow one channel chosen by a block type and a position inside that block, kept
 * in the Member held by selection. createResults builds a menu whose root is keyed "type", with
 * one node per block carrying the block number and keyed "offset", and one child per channel
 * carrying its position. writeConfig and readConfig store the same two numbers under "type" and
 * "offset". onStart resolves the selection against the console's channel list and the connection's
 * tracks, and binds and starts only when that succeeds.
 */
package blob.channel3;

import java.util.List;

import blob.mixer14.Block;
import blob.mixer14.ChannelList;
import blob.devson.JsonObject;
import blob.mixer12.ChannelTrack;
import blob.mixer12.TrackManager;
import blob.mixer37.MixerBase;
import blob.mixservice.ServiceContext;
import blob.settings3.ItemList;
import blob.menu.MenuNode;
import blob.member.Member;
import blob.track.Track;

public final class ChannelSelect extends ChannelControl {
    // Track selection
    public Member selection = new Member(0, 0);

    public ChannelSelect(ServiceContext context) {
        super("chSelect", context);
    }

    @Override
    public void onUpdate() {
        selection.validate(context.getConsole());
    }

    @Override
    public ItemList<MenuNode> createResults() {
        ItemList<MenuNode> items = super.createResults();

        MenuNode chTypes = MenuNode.create("Channel type").setKey("type");
        MixerBase mb = context.getConsole();
        // A new ChannelList is built from the model's list so the connection's default block can
        // be appended to the menu's list.
        ChannelList<Block> blocks = new ChannelList<>(mb.model.channelList);
        TrackManager tracks = context.getConnection();
        // The connection's default block is offered only when the connection has at least one
        // track.
        if (!tracks.tracks.isEmpty()) blocks.add(tracks.default1D);
        for (Block block : blocks) {
            MenuNode blockMenu = MenuNode.create(block.name)
                    .setValue(block.number)
                    .setKey("offset");
            chTypes.add(blockMenu);

            // block -2 lists the tracks of the track manager
            if(block.number == -2) {
                // Child values are positions in tracks.tracks counted from 0, so the third track
                // gets value 2.
                int i = 0;
                for (ChannelTrack track : tracks.tracks) {
                    blockMenu.add(MenuNode.create(track.toString())
                            .setValue(i++));
                }
            } else {
                int i = 0;
                // Other blocks number their channels by position in the console's channelsInBlock
                // list; the cast to List<Track> is unchecked.
                for (Track track : (List<Track>) mb.channelsInBlock(block)) {
                    blockMenu.add(MenuNode.create(track.toString())
                            .setValue(i++));
                }
            }
        }

        // Inserted at index 0 so the channel-type menu comes before the entries inherited from the
        // superclass.
        items.items.add(0, chTypes);
        return items;
    }

    @Override
    public void onStart() {
        ChannelList chs = context.getConsole().model.channelList;
        Track resolved;
        try {
            resolved = selection.resolve(chs, context.getConsole(), context.getConnection());
        } catch (Member.NotFoundException | Member.InvalidException ignored) {
            // An unresolved selection returns before setChannel, startIfEnabled and super.onStart,
            // so the control is left unstarted.
            return;
        }
        setChannel(resolved);
        startIfEnabled();
        if (followSof) notifyChanged(null);
        super.onStart();
    }

    @Override
    public void writeConfig(JsonObject dest) {
        super.writeConfig(dest);
        dest.putInt("type", selection.type);
        dest.putInt("offset", selection.offset);
    }

    @Override
    public void readConfig(JsonObject src, boolean isCompatible) {
        super.readConfig(src, isCompatible);
        // The legacy "src" key holds a raw channel index; when present it is mapped through
        // Member.find, and an index with no match falls back to type 0, offset 0. Without it,
        // missing "type" or "offset" each default to 0.
        int oldCh = src.getInt("src", -1);
        if (oldCh != -1) {
            Member chRef = Member.find(context.getConsole().model.channelList, oldCh);
            if (chRef == null) selection = new Member(0, 0);
            else selection = chRef;
        } else {
            int type = src.getInt("type", 0);
            int chNum = src.getInt("offset", 0);
            selection = new Member(type, chNum);
        }
    }
}
