/*
 * Builds a MixModeControl for the factory's output track. addControls attaches fader, on switch,
 * pan, stereo and mix mode parameters depending on the flags. addSendSlots creates one SendControl
 * per channel of each route segment and collects their slots into the group's send array.
 * SecondaryTrackBuilder changes only the keys of the fader and enable parameters.
 */
package blob.mixer20;

import blob.base2.NonNullBinding;
import blob.base2.NotBinding;
import blob.mixer14.Segment;
import blob.model3.Model;
import blob.sends.SendSlot;
import blob.sends.SendGroup;
import blob.sends.SendGroupBuilder;
import blob.view2.TableView;

import java.util.ArrayList;
import java.util.List;

public class TrackBuilder extends SendGroupBuilder<TableView> 
{
    public boolean hasSecondary;
    public boolean hasMixMode;

    public TrackBuilder(TableView view)
    {
        super(view);
    }

    @Override
    public final SendGroup create()
    {
        var group = new MixModeControl(factory.output, factory);
        addControls(group);
        var slots = new ArrayList<SendSlot>();
        for (var s: factory.channel.routes) {
            addSendSlots(factory, s, slots);
        }
        group.sends = slots.toArray(new SendSlot[0]);
        return group;
    }

    protected String getSendLevelKey()
    { 
        return "4/7/" + factory.count;
    }

    protected String getSendEnableKey()
    {
        return "4/6/" + factory.count;
    }

    private void addControls(MixModeControl group)
    {
        group.setFader(floatParam(getSendLevelKey(), io.levelScale));
        Model<Boolean> enabled = boolParam(getSendEnableKey(), true);
        // The stored enable flag reaches setOn through a NotBinding rather than directly.
        group.setOn(new NotBinding(enabled));
        if (forceCopy) {
            group.setPan(floatParam("4/12/" + factory.count + "/7", io.pan));
        }
        // levelValue is the pan used when mix mode is on; without forceCopy it also becomes the
        // normal pan, so setPan records it as levelAlt too.
        if (hasSecondary) {
            group.levelValue = floatParam("4/14/" + factory.count, io.pan);
            if (!forceCopy) {
                group.setPan(group.levelValue);
            }
        }
        if (skipRouting) {
            group.setStereo(boolParam("4/8/" + factory.count + "/7", true));
        }
        if (hasMixMode) {
            addMixMode(group);
        }
    }

    private void addMixMode(MixModeControl group)
    {
        group.mixMode = boolParam("4/27/" + factory.count, false);
        var mixModeNode = group.setParam("mm", group.mixMode);
        mixModeNode.category = 30;
        mixModeNode.name = "Mix Mode";
        if (bakeValues) {
            // The "mm" node keeps the unwrapped model, while the listener attaches to the
            // NonNullBinding wrapper.
            group.mixMode = NonNullBinding.wrap(group.mixMode);
        }
        group.mixMode.addListener(group);
    }

    private void addSendSlots(TableView view, Segment s, List<SendSlot> accu)
    {
        // The first send index depends on the channel group: stereo group 4 starts after its
        // parent's length, groups 2, 5 and 7 start at 16, 8 and 12, and anything else starts at 0.
        int send = 0;
        if (s.channel.group == 4) {
            if (s.channel.stereo) {
                send += s.channel.parent.length;
            }
        }
        else if (s.channel.group == 2) {
            send = 16;
        }
        else if (s.channel.group == 5) {
            send = 8;
        }
        else if (s.channel.group == 7) {
            send = 12;
        }
        // Channel and send index advance together: a group 5 segment starting at channel 10 with
        // length 3 gives channels 10, 11 and 12 with sends 8, 9 and 10.
        for (int c = 0; c < s.getLength(); ++c, ++send) {
            var slot = new SendControl(view, s.channel.start + c, send);
            slot.addLevelParam();
            slot.addMuteParam();
            slot.addModeParam(factory.clock.getScale("sndTap"));
            if (s.channel.stereo) {
                slot.addPanParam();
            }
            accu.add(slot.slot);
        }
    }

    public static final class SecondaryTrackBuilder extends TrackBuilder
    {
        public SecondaryTrackBuilder(TableView view)
        {
            super(view);
        }

        @Override
        protected final String getSendLevelKey() {
            return "4/24/" + factory.count;
        }

        @Override
        protected final String getSendEnableKey() {
            return "4/22/" + factory.count;
        }
    }
}
