/*
 * Holds one channel's fader, on, pan, stereo, mono and send bindings. Each setter stores its
 * binding and also registers it through setParam as a named, categorised parameter. filterSends
 * pairs each send with its target track and keeps those that pass a check. getActiveSends keeps
 * enabled sends whose target is absent or enabled. buildTree places the active sends in a pinned
 * sends list and adds a hidden levelData node with one SendRowController per mixer slot.
 * groupSendsByPosition folds sends into contiguous pieces, and createDevices builds the LR and
 * optional M outputs.
 */
package blob.sends;

import blob.base2.NotBinding;
import blob.mixer14.Channel;
import blob.choice.Holder;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.mixer13.ParamKeys;
import blob.mixer34.DataModelNode;
import blob.mixer34.ListModel;
import blob.nodes2.GroupNode;
import blob.nodes2.Node2;
import blob.scene3.Stored;
import blob.track.Indexed;
import blob.track.Track;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * Fader, mute, pan and send slots of a channel.
 */
public class SendGroup extends DataModelNode implements Indexed {
    @Stored(key = "fdr")
    public Model<Float> fader;

    @Stored(key = "on")
    public Model<Boolean> on;

    /** The inverse of {@link #on}: true while the output is muted. Set by {@link #setOn}. */
    public Model<Boolean> muteOutput;

    @Stored(key = "pan")
    public Model<Float> pan;

    @Stored(key = "st")
    protected Model<Boolean> stereo;
    @Stored(key = "m")
    public Model<Boolean> mono;
    @Stored(key = "mlvl")
    public Model<Float> monoLevel;

    @Stored(flags = 32, key = "sends")
    public SendSlot[] sends;

    /**
     * Groups consecutive sends of the same channel group into pieces.
     *
     * @param widths active sends
     * @return one piece per run of sends
     */
    public static List<Channel.Piece<Channel>> groupSendsByPosition(Holder<SendSlot>[] widths, MixerBase<?> channel) {
        List<Channel.Piece<Channel>> sections = new ArrayList<>();
        Channel.Piece<Channel> section = null;
        int position = 0;
        for (int i = 0, widthsLength = widths.length; i < widthsLength; i++) {
            SendSlot w = widths[i].get();
            // Finds the channel that contains this send's index; offset is the send's distance
            // from that channel's start.
            Channel channel2 = channel.model.channelAt(w.sendIndex);
            int offset = w.sendIndex - channel2.start;
            offset = Math.abs(offset);
            // A new piece starts unless the index follows the previous one by exactly one and the
            // channel is in the current piece's group. For example, indexes 4, 5, 6 in one group
            // give one piece of width 3, while 4, 6 give two pieces of width 1.
            final boolean newSection = position + 1 != Math.abs(w.sendIndex) || section == null || section.getGroup() != channel2.group;
            position = Math.abs(w.sendIndex);
            if (!newSection) {
                section.width++;
            } else {
                final Channel channel3 = new Channel(channel2);
                // The copied channel starts at this send, and baseOffset records the send's
                // position in widths, not its sendIndex.
                channel3.start = w.sendIndex;
                section = new Channel.Piece<>(channel3);
                section.offset = offset;
                section.baseOffset = i;
                section.width = 1;
                sections.add(section);
            }
        }
        return sections;
    }

    public final void buildTree(Track track, MixerBase<?> channel) {
        ListModel fadersChain = new ListModel();
        Node2 sends = fadersChain.getProperties();
        sends.key = "sends";
        sends.name = "Sends";
        sends.category = 6;
        sends.setPinned();
        // Creates one property node per send, keyed by array position, whether or not the send is
        // active.
        for (int i = 0; i < this.sends.length; i++) {
            final GroupNode node2 = new GroupNode();
            node2.key = String.valueOf(i);
            sends.addChild(node2);
        }
        final Holder<SendSlot>[] slots = getActiveSends(channel);
        for (int i = 0; i < slots.length; i++) {
            final SendSlot mapping = slots[i].get();
            // Active sends take the property node keyed by their position in sends, so a send
            // keeps its node whichever sends before it are dropped.
            mapping.setProperties(sends.getChild(String.valueOf(slots[i].index)));
            fadersChain.addChild(mapping, false);
        }
        addChild(fadersChain, true);

        final DataModelNode levelData = new DataModelNode();
        Node2 levelProperties = levelData.getProperties();
        levelProperties.key = "levelData";
        levelProperties.category = 7;
        levelProperties.clearVisible().setLocked();
        // The controller for index -1 is added first, followed by one controller per mixer slot
        // keyed by that slot's index.
        levelData.addChild(new SendRowController(track, -1, channel), false);
        for (Holder<?> slot : channel.slots) {
            levelData.addChild(new SendRowController(track, slot.index, channel), false);
        }
        track.host.addChild(levelData, true);
    }

    /** Adds a send parameter under the key, as setParam does; gives the parameter's properties. */
    public final blob.nodes2.Node2 addSend(String key, Model<?> model) {
        return setParam(key, model);
    }

    public final void setFader(Model<Float> fader) {
        this.fader = fader;
        Node2 property = setParam(ParamKeys.MeterParams.level, fader);
        property.name = "Fader";
        property.category = 8;
    }

    public final void setOn(Model<Boolean> on) {
        this.on = on;
        // muteOutput is rebuilt on each call so that it inverts the new on binding.
        muteOutput = new NotBinding(on);
        Node2 onProperty = setParam(ParamKeys.MeterParams.on, on);
        onProperty.name = "On (mute)";
        onProperty.category = 11;
        onProperty.setLocked();
        // The same on binding is registered a second time under rawOn; unlike the first, this one
        // is not locked.
        Node2 rawOnProperty = setParam(ParamKeys.MeterParams.rawOn, on);
        rawOnProperty.name = "On (mute, raw)";
        rawOnProperty.category = 11;
    }

    public void setPan(Model<Float> pan) {
        this.pan = pan;
        Node2 property = setParam(ParamKeys.MeterParams.pan, pan);
        property.name = "Pan";
        property.category = 12;
    }

    public final Model<Boolean> getStereo() {
        return stereo;
    }

    public void setStereo(Model<Boolean> stereo) {
        this.stereo = stereo;
        // A null stereo removes the stereoOn parameter instead of binding null.
        if (stereo == null) {
            removeChild(ParamKeys.MeterParams.stereoOn.name, false);
        } else {
            setParam(ParamKeys.MeterParams.stereoOn, stereo).name = "Stereo On";
        }
    }

    public final void setMono(Model<Boolean> mono) {
        this.mono = mono;
        setParam(ParamKeys.MeterParams.meterOn, mono).name = "Mono On";
    }

    public final void setMonoLevel(Model<Float> monoLevel) {
        this.monoLevel = monoLevel;
        setParam(ParamKeys.MeterParams.meterLevel, monoLevel).name = "Mono level";
    }

    @Override
    public final Model<Boolean> getEnabled() {
        return on;
    }

    @Override
    public final int getIndex() {
        // Always 0 here, whereas SendSlot reports 1.
        return 0;
    }

    public Holder<SendSlot>[] getActiveSends(MixerBase<?> channel) {
        // A send with negative sendIndex has no target track, so only its own enabled flag
        // decides.
        return filterSends(channel, (w, d) -> w.isEnabled() && (d == null || d.isEnabled()));
    }

    /** The send to the given channel index, or null when this group has none. */
    public final SendSlot getSendSlot(int sendIndex) {
        // Returns the first match in array order whether enabled or not. findSend differs by
        // returning null for a disabled match.
        for (SendSlot w : sends) {
            if (w.sendIndex == sendIndex) return w;
        }
        return null;
    }

    /**
     * @return holders for the sends that pass the check, with their index
     */
    protected final Holder<SendSlot>[] filterSends(MixerBase<?> channel, Supplier.BiFunction<Boolean, SendSlot, Track> check) {
        List<Holder<SendSlot>> active = new ArrayList<>();
        for (int i = 0; i < sends.length; i++) {
            final SendSlot w = sends[i];
            Track d = null;
            // A negative sendIndex leaves the target null; a non-negative one indexes
            // channel.channels directly.
            if (w.sendIndex >= 0) {
                d = channel.channels[w.sendIndex];
            }
            if (check.get(w, d)) {
                // The holder keeps the array position i, which buildTree uses as the property-node
                // key.
                active.add(Holder.of(w, i));
            }
        }
        return active.toArray(new Holder[0]);
    }

    /**
     * @return outputs of this group
     */
    public SendOutput[] createDevices() {
        // The LR output uses the stereo switch as its enable and the fader as its level, with
        // index -1.
        SendOutput v = new SendOutput(stereo, fader, -1) {
            @Override
            public final String getLabel() {
                return "LR";
            }
        };
        v.setPan(pan);
        // An M output is added only when a mono switch or a mono level exists.
        if (mono != null || monoLevel != null) {
            SendOutput m = new SendOutput(mono, monoLevel, -1) {
                @Override
                public final String getLabel() {
                    return "M";
                }
            };
            return new SendOutput[]{v, m};
        }
        return new SendOutput[]{v};
    }

    public final SendSlot findSend(final int id) {
        for (SendSlot slot : sends) {
            if (slot.sendIndex == id) {
                // A disabled match returns null immediately; later slots with the same index are
                // not checked.
                if (!slot.isEnabled()) {
                    return null;
                }
                return slot;
            }
        }
        return null;
    }
}
