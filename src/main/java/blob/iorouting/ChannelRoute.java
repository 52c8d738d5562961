/*
 * Mirrors one device-side integer value per input route into the routing of the mixer's channels.
 * bind must run first: it creates valueHandle, registers this object as its listener and hands the
 * value to the controller. bindSource writes 0x1700 plus a channel's route index. onValueChanged
 * decodes such values, refreshes that channel's return trim and resets its first source group to
 * the default range of this route's group.
 */
package blob.iorouting;

import blob.common.Pair;
import blob.mixer37.MixerBase;
import blob.commands2.ResponseCommands;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.channelconfig.ReturnSection;
import blob.routing17.Item;
import blob.routing17.Routable;
import blob.routing17.Track;
import blob.scale.BaseScale;

public final class ChannelRoute extends Item implements DataListener {

    public Model<Integer> valueHandle;
    private MixerBase<?> owner;
    private Track<?> group;

    public ChannelRoute(int index, String name) {
        super(index, name);
    }

    public final void bind(Track<?> group, MixerBase<?> owner) {
        this.owner = owner;
        this.group = group;
        // The value's key combines this route's index with the group's id. It starts at 0, which
        // fails the check in onValueChanged, so nothing happens until a real value arrives.
        this.valueHandle = owner.adapterFactory.forInt(ResponseCommands.buildCode2317(this.index, group.id), 0);
        this.valueHandle.addListener((DataListener)this);
        owner.getController().addHandler(this.valueHandle);
    }

    private void onValueChanged(Integer val, Object value) {
        // Only values that carry all of the 0x1700 bits are acted on. The low byte is a channel's
        // route index, so 0x1705 selects the channel whose route.index is 5.
        if ((val & 0x00001700) == 0x00001700) {
            int i = val & 0x000000FF;

            for (blob.track.Track track : owner.channels) {
                if (track.route.index == i) {
                    Routable router;

                    if (track.config.sources.length == 0) {
                        return;
                    }

                    updateLevel(track);
                    int groupId = this.group.id;
                    int val1 = this.index;
                    Pair<Integer, Integer> ranges = InputOutputRouter.getDefaultRange(groupId);
                    router = track.config.sources[0].getFirstGroup();
                    Model<Integer> first = router.getSecondaryIndex();
                    Model<Integer> second = router.getPrimaryIndex();

                    // Each index is written only when it differs from the default, and the write
                    // passes on the value argument received here.
                    if (first.getValue().intValue() != ranges.first.intValue()) {
                        router.getSecondaryIndex().setValue(ranges.first, value);
                    }

                    if (second.getValue().intValue() != ranges.second.intValue()) {
                        router.getPrimaryIndex().setValue(ranges.second, value);
                    }

                    return;
                }
            }
        }
    }

    public final void bindSource(blob.track.Track src) {
        updateLevel(src);
        this.valueHandle.setValue(0x00001700 + src.route.index, this);
    }

    private static void updateLevel(blob.track.Track track) {
        Model<Float> ctrl = track.preamp.getBinding(ReturnSection.RETURN_TRIM);
        BaseScale scale = ctrl.getInfo();

        ctrl.setValue(scale.fractionToValue(scale.getValue()), null);
    }

    @Override
    public final void dataChanged(Object sender, Object value) {
        this.onValueChanged((Integer)sender, value);
    }
}
