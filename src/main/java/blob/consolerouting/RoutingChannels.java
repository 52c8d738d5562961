/*
 * Builds the routing tables for a mixing console: a list of input sources, a list of output
 * targets, one connector slot per output group, and a per-call list of internal bus sources. The
 * constructor fills the inputs list first and then the outputs list, and both are kept for the
 * object's lifetime. Every output endpoint is backed by an integer model that is registered with
 * the module's controller. The track ids 0 to 4 given to the output groups are the same group
 * numbers passed to createSlot in getRouteSlots, so each slot lines up with one output group.
 */
package blob.consolerouting;

import blob.routing17.Item;

public final class RoutingChannels
    extends blob.routing17.ConsoleRouter.AbstractConsoleRouter<blob.mixer37.MixerBase<?>>
{
    /**
     * Holds the source index of the first Dante input. buildInputRouteGroups sets it once the
     * analog, stereo and player entries have taken their numbers.
     */
    public int count;
    private final blob.routing17.TrackList<blob.routing17.Item>
        inputs = new blob.routing17.TrackList<>();
    private final blob.routing17.TrackList<blob.routing17.Endpoint>
        outputs = new blob.routing17.TrackList<>();

    public RoutingChannels(final blob.dynamics9.EffectProcessor module)
    {
        super(module);
        // Inputs must be built before outputs because the constructor fills both lists in this
        // order.
        buildInputRouteGroups(module);
        getRouteGroupForPort(module);
    }

    private void getRouteGroupForPort(final blob.dynamics9.EffectProcessor module)
    {
        // Every assignment model below is added to this controller so that it can handle the
        // model's value. The endpoint only wraps the model.
        final var router = module.getController();
        final var paths = module.registry;
        blob.routing17.Track
            track = new blob.routing17.Track("Analog Out", 0);
        // The number of analog outputs comes from the layout's bus count. The cast requires
        // module.model to be a MixerLayout, or it throws ClassCastException.
        for(int i = 0; i < ((blob.layout2.MixerLayout)module.model).busCount; i++)
        {
            final blob.model3.Model m = module.adapterFactory.forInt(
                blob.ember.DevicePaths.analogOutAssign(i), 0);
            router.addHandler(m);
            // Endpoint labels are 1-based, so index 0 shows as "1".
            final blob.routing17.Endpoint e = new blob.routing17.Endpoint(m, null,
                String.valueOf(i + 1));
            track.children.add(e);
        }
        outputs.add(track);
        track = new blob.routing17.Track("Dante Out", 1);
        for(int i = 0; i < 64; i++)
        {
            final blob.model3.Model m = module.adapterFactory.forInt(blob.ember.DevicePaths.danteOutAssign(i), 0);
            router.addHandler(m);
            final blob.routing17.Endpoint e = new blob.routing17.Endpoint(m, null, String.valueOf(i + 1));
            track.children.add(e);
        }
        outputs.add(track);
        // Two expansion slots get group ids 2 and 3, placed between Dante (1) and USB (4).
        for(int i = 0; i < 2; i++)
        {
            track = new blob.routing17.Track("Slot " + (i + 1) + " Out", i + 2);
            for(int j = 0; j < 64; j++)
            {
                final blob.model3.Model m = module.adapterFactory.forInt(
                    blob.ember.DevicePaths.slotOutAssign(i, j), 0);
                router.addHandler(m);
                final blob.routing17.Endpoint e = new blob.routing17.Endpoint(m, null,
                    String.valueOf(j + 1));
                track.children.add(e);
            }
            outputs.add(track);
        }
        track = new blob.routing17.Track("USB Out", 4);
        for(int i = 0; i < 32; i++)
        {
            final blob.model3.Model m = module.adapterFactory.forInt(
                blob.ember.DevicePaths.usbOutAssign(i), 0);
            router.addHandler(m);
            final blob.routing17.Endpoint e = new blob.routing17.Endpoint(m, null, 
                String.valueOf(i + 1));
            track.children.add(e);
        }
        outputs.add(track);
    }

    @Override
    public final blob.routing17.Snapshot.Slot[]
        getRouteSlots()
    {
        final java.util.List<blob.routing17.Snapshot.Slot>
            list = new java.util.ArrayList<>();
        // n gives each slot its position in the order the slots are added, which here matches the
        // group number.
        int n = 0;
        list.add(createSlot(0, n++, blob.routing17.ConnectorType.XLR_OUT));
        list.add(createSlot(1, n++, blob.routing17.ConnectorType.ETHERCON));
        for(int i = 0; i < 2; i++)
        {
            list.add(createSlot(2 + i, n++, blob.routing17.ConnectorType.EXPANSION_CARD));
        }
        list.add(createSlot(4, n++, blob.routing17.ConnectorType.USB_B));
        return list.toArray(new blob.routing17.Snapshot.Slot[0]);
    }

    @Override
    public final blob.routing17.TrackList<blob.routing17.Item>
        getRouteGroupAt(final int index)
    {
        // A new list is built on every call from the device's current channels. Each source code
        // is a block base plus the channel's position within its block.
        final blob.routing17.TrackList<
            blob.routing17.Item> list = new blob.routing17.TrackList<>();
        blob.routing17.Track track;
        track = new blob.routing17.Track("None", 0);
        track.children.add(new blob.routing17.Item(0, "None"));
        list.add(track);
        // Input channel inserts are numbered from 0x101.
        track = new blob.routing17.Track("Insert Send", 0);
        int i = 0;
        for(final var ch : device.channelsInBlock(device.model.inputType))
        {
            track.children.add(blob.routing17.Item.create(i + 0x101, ch));
            i += 1;
        }
        list.add(track);
        // This second "Insert Send" track holds the mix buses, numbered from 0x141, and then the
        // main pair.
        track = new blob.routing17.Track("Insert Send", 0);
        i = 0;
        for(final var ch : device.channelsInBlock(device.model.mixType))
        {
            track.children.add(blob.routing17.Item.create(i + 0x141, ch));
            i += 1;
        }
        // Both main entries wrap the first channel of the main block, and only the " L" or " R"
        // suffix tells them apart. For example, if the mix block has 16 channels, main L is
        // 0x141+16 = 0x151 and main R is 0x152.
        final var main = device.channels[device.model.mainType.start];
        var item = Item.create(i + 0x141, main);
        item.setName(item.getDisplayedName() + " L");
        track.children.add(item);
        i += 1;
        item = Item.create(i + 0x141, main);
        item.setName(item.getDisplayedName() + " R");
        track.children.add(item);
        list.add(track);
        // Direct outputs use the same input channel order as the inserts, but are numbered from
        // 0x159.
        track = new blob.routing17.Track("Dir Out", 0);
        i = 0;
        for(final var ch : device.channelsInBlock(device.model.inputType))
        {
            track.children.add(blob.routing17.Item.create(i + 0x159, ch));
            i += 1;
        }
        list.add(track);
        track = new blob.routing17.Track("Mix", 0);
        i = 0;
        for(final var ch : device.channelsInBlock(device.model.mixType))
        {
            track.children.add(blob.routing17.Item.create(i + 0x199, ch));
            i += 1;
        }
        // Main L/R follow straight after the mix buses, and then come Solo L/R and Mon L/R. With
        // 16 mixes these are 0x1A9 through 0x1AE.
        item = Item.create(i + 0x199, main);
        item.setName(item.getDisplayedName() + " L");
        track.children.add(item);
        i += 1;
        item = Item.create(i + 0x199, main);
        item.setName(item.getDisplayedName() + " R");
        track.children.add(item);
        i += 1;
        track.children.add(new blob.routing17.Item(i + 0x199, "Solo L"));
        i += 1;
        track.children.add(new blob.routing17.Item(i + 0x199, "Solo R"));
        i += 1;
        track.children.add(new blob.routing17.Item(i + 0x199, "Mon L"));
        i += 1;
        track.children.add(new blob.routing17.Item(i + 0x199, "Mon R"));
        list.add(track);
        return list;
    }

    private void buildInputRouteGroups(final blob.dynamics9.EffectProcessor module)
    {
        final var router = module.getController();
        // n is the running source index shared by all input groups. "None" takes 0 and every later
        // item takes the next number in order.
        int n = 0;
        var track = new blob.routing17.Track("None", 0);
        var i = new blob.routing17.Item(n++, "None");
        i.leaf = true;
        track.children.add(i);
        inputs.add(track);
        track = new blob.routing17.Track("Analog", 0);
        // The analog input count comes from the layout's channel count. With 32 channels these
        // inputs are 1..32, stereo is 33..36, player is 37..38, and Dante starts at 39.
        for(int c = 0; c < ((blob.layout2.MixerLayout)module.model).channelCount; c++)
        {
            i = new blob.routing17.Item(n++, "A " + (c + 1));
            i.leaf = true;
            track.children.add(i);
        }
        inputs.add(track);
        track = new blob.routing17.Track("Stereo In", 1);
        for(int c = 0; c < 2; c++)
        {
            i = new blob.routing17.Item(n++, "St " + (c + 1) + "L");
            i.leaf = true;
            track.children.add(i);
            i = new blob.routing17.Item(n++, "St " + (c + 1) + "R");
            i.leaf = true;
            track.children.add(i);
        }
        inputs.add(track);
        track = new blob.routing17.Track("Player", 2);
        i = new blob.routing17.Item(n++, "Player L");
        i.leaf = true;
        track.children.add(i);
        i = new blob.routing17.Item(n++, "Player R");
        i.leaf = true;
        track.children.add(i);
        inputs.add(track);
        track = new blob.routing17.Track("Dante", 0);
        for(int c = 0; c < 64; c++)
        {
            i = new blob.routing17.Item(n++, "Dante " + (c + 1));
            // The displayed Dante name is bound to a string model for that channel's label.
            // Registering the model with the controller lets the name follow the label the device
            // reports.
            final var key = module.adapterFactory.forString(blob.ember.DevicePaths.danteInLabel(c), "");
            router.addHandler(key);
            i.setNameBinding(key);
            i.leaf = true;
            track.children.add(i);
        }
        // index of the first Dante input
        count = ((blob.routing17.Item) track.children.get(0)).index;
        inputs.add(track);
        for(int c = 0; c < 2; c++)
        {
            track = new blob.routing17.Track("Slot " + (c + 1), 0);
            for(int j = 0; j < 64; j++)
            {
                i = new blob.routing17.Item(n++, "S" + (c + 1) + " " + (j + 1));
                i.leaf = true;
                track.children.add(i);
            }
            inputs.add(track);
        }
            track = new blob.routing17.Track("USB", 0);
            for(int c = 0; c < 32; c++)
            {
                i = new blob.routing17.Item(n++, "USB " + (c + 1));
                i.leaf = true;
                track.children.add(i);
            }
            inputs.add(track);
    }

    @Override
    public final blob.routing17.TrackList<blob.routing17.Item>
        getRouteGroup(final int index)
    {
        // Returns the same stored input list for every index.
        return inputs;
    }

    @Override
    public final blob.routing17.TrackList<
        blob.routing17.Endpoint> getTargets()
    {
        return outputs;
    }

    @Override
    public final blob.routing17.Snapshot.Tag[]
        getRouteTypes()
    {
        // Only one route type, tag 0, is offered.
        return new blob.routing17.Snapshot.Tag[]{ new blob.routing17.Snapshot.Tag(0, "Input") };
    }
}
