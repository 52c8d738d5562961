/*
 * Handles the untagged "sends" preset section. On save (postProcess) and on load (applyPresetTo),
 * it walks the track's main-mix sends whose device channel is enabled. Each send gets a key prefix
 * from its channel member, and its lvl, on, pan and tap params map under "generic". TapProcessor
 * turns a stored tap value into the index of the nearest available send point. The observer drops
 * non-leaf nodes and category 6 leaves.
 */
package blob.channel14;

import blob.common.Pair;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.choice.Holder;
import blob.devson.DevsonException;
import blob.devson.JsonObject;
import blob.mixer13.ParamKeys;
import blob.sends.SendPoint;
import blob.sends.SendSlot;
import blob.errors.BaseException;
import blob.mixer14.Channel;
import blob.mixer14.ChannelList;
import blob.mixer34.Node2;
import blob.mixer34.PathUtil;
import blob.mixing.ProcessingHandler;
import blob.sync5.PresetBase;
import blob.track.Track;
import blob.member.Member;
import blob.traversal.FilteredItemVisitor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

final class SendsSection
    extends ChannelPresetHandler
{
    SendsSection(PresetBase dest)
    {
        super(dest, "sends", null);
    }

    /**
     * Converts a stored tap value into a choice index for the tap parameter. The target scale
     * argument is not used.
     */
    static final class TapProcessor
        implements PresetBase.ValueProcessor
    {
        private final Model<Integer> tapParam;

        TapProcessor(Model<Integer> tapParam)
        {
            this.tapParam = tapParam;
        }

        @Override
        public float process(float tap, BaseScale target)
            throws BaseException
        {
            BaseScale tapScale = tapParam.getInfo();
            // The float is truncated to int before the lookup. A result of -1, meaning no usable
            // send point among the choices, becomes a BaseException.
            int idx = SendPoint.of(((int)tap), -1).nearest((SendPoint[])tapScale.getChoices());
            if(idx == -1) {
                throw new BaseException("Signal tap not available");
            }
            return idx;
        }
    }

    @Override
    public void postProcess(Track t)
    {
        // The base save runs first. Then a fresh "generic" object replaces any existing one in
        // basePreset() and gets the send values.
        super.postProcess(t);
        JsonObject obj = basePreset();
        if(obj == null) {
            return;
        }
        JsonObject gen = new JsonObject();
        obj.putObject("generic", gen);
        List<Pair<SendSlot, String>> sends = collectSends(t);
        for(Pair<SendSlot, String> pair : sends) {
            List<ParamSpec> params = sendParams(pair.first, pair.second);
            for(ParamSpec spec : params) {
                applyValue(gen, spec.name, spec.type, 0);
            }
        }
    }

    /**
     * Gives a (send, key prefix) pair for each enabled send whose channel member can be found.
     * Member.find is tried first, then a scan of the device slots for a track whose route index
     * equals the send index. Example: the owner channel starts at 8 and the send index is 10, so
     * the offset is 2 and the prefix ends in "<type>_2.". Sends with no member found are left out.
     */
    private List<Pair<SendSlot, String>> collectSends(Track t)
    {
        List<Pair<SendSlot, String>> params = new ArrayList<>();
        ChannelList wrap = device.model.channelList;
        for(SendSlot send : t.mainMix.sends) {
            if(device.getChannel(send).isEnabled()) {
                Member member = Member.find(wrap, send.sendIndex);
                if(member == null) {
                    for(Holder holder : device.slots) {
                        if(holder.get() instanceof Track) {
                            Track tt = (Track)holder.get();
                            if(tt.route.index == send.sendIndex) {
                                Channel cc = tt.route.owner;
                                member = new Member(cc.number, send.sendIndex - cc.start);
                                break;
                            }
                        }
                    }
                }
                if(member != null) {
                    String prefix = PathUtil.join(ParamKeys.mix, "sends",
                                                  member.type + "_" + member.offset) + ".";
                    params.add(new Pair<>(send, prefix));
                }
            }
        }
        return params;
    }

    /**
     * Four specs in a fixed order. Only tap gets a value processor, which converts between the raw
     * value and the nearest send point choice.
     */
    private static List<ParamSpec> sendParams(SendSlot slot, String prefix)
    {
        List<ParamSpec> list = new ArrayList<>();
        list.add(new ParamSpec(prefix + "lvl", slot.level));
        list.add(new ParamSpec(prefix + "on", slot.on));
        list.add(new ParamSpec(prefix + "pan", slot.pan));
        list.add(new ParamSpec(prefix + "tap", slot.tap, new TapProcessor(slot.tap)));
        return list;
    }

    @Override
    protected boolean applyPresetTo(Track chl, JsonObject obj, String presetTag, ProcessingHandler proc)
        throws DevsonException, TimeoutException
    {
        // The base result is returned unchanged, and the send values are applied after the base
        // apply whether it succeeded or not.
        boolean success = super.applyPresetTo(chl, obj, presetTag, proc);
        if(obj == null) {
            return success;
        }
        JsonObject gen = obj.getObject("generic");
        List<Pair<SendSlot, String>> sends = collectSends(chl);
        for(Pair<SendSlot, String> pair : sends) {
            List<ParamSpec> params = sendParams(pair.first, pair.second);
            applyEntries(params, gen);
        }
        return success;
    }

    /**
     * Category 6 leaves are kept out here; the send values are handled through the "generic"
     * entries instead.
     */
    @Override
    public FilteredItemVisitor<Node2> createObserver(String path)
    {
        FilteredItemVisitor<Node2> obs = super.createObserver(path);
        obs.addFilter((p, o) ->
        {
            if(!o.isLeaf()) {
                return false;
            }
            switch(o.getEffectiveCategory()) {
            case 6:
                return false;
            }
            return true;
        });
        return obs;
    }
}
