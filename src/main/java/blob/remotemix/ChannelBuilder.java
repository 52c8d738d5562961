/*
 * Flattens a mixer's level sources into an ordered list of Channel blocks and copies byte values
 * between those blocks and packets. buildChannels must run first: it makes one kind 0 group per
 * run of tracks sharing a route owner, then one kind 1 effect group, and a kind 2 FloatChannel
 * when the mixer has an RTA model. mapInputs routes each packet entry to the channel whose kind
 * and offset match it. writeTo serialises a channel as one signed byte per item, in the same order
 * write reads them.
 */
package blob.remotemix;

import blob.packet5.EntryListPacket;
import blob.data.LongBuffer;
import blob.binding3.FloatProperty;
import blob.binding3.MaxFloatProperty;
import blob.mixer37.MixerBase;
import blob.effect7.BaseEffect;
import blob.model3.Model;
import blob.rack2.ModuleBank;
import blob.rack2.Rack;
import blob.track.Track;
import blob.util.Supplier;

import java.util.ArrayList;
import java.util.List;

public final class ChannelBuilder {
    public final List<Channel> channels=new ArrayList<>();

    /**
     * Builds channel list from mixer.
     * @param mixer Mixer.
     */
    public final void buildChannels(MixerBase<?> mixer) {
        // Cleared so a rebuild replaces the list instead of appending to it.
        channels.clear();
        blob.mixer14.Channel prevMixer=null;
        ChannelGroup channelGroup=null;

        for(Track track: mixer.channels) {
            // A new group starts whenever the owner differs from the previous track's. Example:
            // owners A, A, B give two groups; owners A, B, A give three, two of them with A's
            // start as offset.
            if(prevMixer==null || prevMixer!=track.route.owner) {
                if(channelGroup!=null) {
                    channels.add(channelGroup);
                }
                channelGroup=new ChannelGroup();
                channelGroup.kind=0;
                channelGroup.offset=track.route.owner.start;
                prevMixer=track.route.owner;
            }

            // Every track adds four items in the order pre, post, aux, extra; each is resolved on
            // every read, so a replaced property is picked up without rebuilding.
            channelGroup.addItem(new ReferenceItem(track,t -> t.pre));

            channelGroup.addItem(new ReferenceItem(track,t -> t.post));
            channelGroup.addItem(new ReferenceItem(track,t -> t.aux));
            channelGroup.addItem(new ReferenceItem(track,t -> t.extra));
            // The pair is added when either the gate or the raw gate exists. firstGain and
            // firstPeak fall back to silentItem when getGate is null, so the slot count stays
            // fixed. Example: a track with gate and dynamics yields eight items.
            if(track.getGate()!=null || track.getRawGate()!=null) {
                channelGroup.addItem(new ReferenceItem(track,firstGain));
                channelGroup.addItem(new ReferenceItem(track,firstPeak));
            }
            if(track.getDynamics()!=null || track.rawDynamics!=null) {
                channelGroup.addItem(new ReferenceItem(track,secondGain));
                channelGroup.addItem(new ReferenceItem(track,secondPeak));
            }
        }
        // Adds the last open group; with no tracks there is none.
        if(channelGroup!=null) {
            channels.add(channelGroup);
        }
        // The effect group: the racks' input and output meters and the rack's ports.
        ChannelGroup effectGroup=new ChannelGroup();
        // Offset is left at its default 0; the group is added even when there is no rack, and is
        // then empty.
        effectGroup.kind=1;
        Rack rack=mixer.effects;
        if(rack!=null) {
            for(ModuleBank bank: rack.banks) {
                for(MaxFloatProperty item: bank.inputs) {
                    effectGroup.addItem(new ConstantItem(item));
                }
                for(MaxFloatProperty item: bank.outputs) {
                    effectGroup.addItem(new ConstantItem(item));
                }
            }
            if(rack.ports!=null) {
                for(FloatProperty port: rack.ports) {
                    effectGroup.addItem(new ConstantItem(port));
                }
            }
        }
        channels.add(effectGroup);
        // The RTA channel's size is fixed at the length of the array when built.
        if(mixer.rta!=null) {
            FloatChannel fc=new FloatChannel(mixer.rta.values);
            fc.kind=2;
            channels.add(fc);
        }
    }
    /**
     * Assigns data from packet.
     * @param packet Packet.
     */
    public final void mapInputs(EntryListPacket packet) {        
        // Entry a is first looked for from channel a onward, on the expectation that entries
        // arrive in channel order; the search then wraps to channels 0 to a-1. Only the first
        // matching channel is written, and an entry matching none is dropped.
        for(int a=0; a<packet.entries.size(); a++) {
            EntryListPacket.Entry entry=packet.entries.get(a);
            boolean found=false;
            for(int b=a; b<channels.size(); b++) {
                Channel channel=channels.get(b);
                if(!channel.matches(entry)) {
                    continue;
                }
                channel.write(entry.data);
                found=true;
                break;
            }
            if(found) {
                continue;
            }
            for(int b=0; b<a && b<channels.size(); b++) {
                Channel channel=channels.get(b);
                if(!channel.matches(entry)) {
                    continue;
                }
                channel.write(entry.data);
                break;
            }
        }
    }

    /**
     * Base for channels of level values.
     */
    public static abstract class Channel {
        /**
         * kind and offset default to 0, so a channel whose fields were never set matches entries
         * with kind 0 and index 0.
         */
        public int kind=0,offset;

        public abstract void writeTo(LongBuffer buffer);
        public abstract void write(byte[] data);
        public abstract int size();

        /**
         * An entry belongs to a channel only when both its kind and its index equal the channel's
         * kind and offset.
         */
        public final boolean matches(EntryListPacket.Entry entry) {
            return kind==entry.kind && offset==entry.index;
        }
    }
    
    public static final class FloatChannel extends Channel {
        private final Model<float[]> source;
        private final int count;
        public FloatChannel(Model<float[]> source) {
            this.source=source;
            // count is taken once, from the array present at construction; write and writeTo use
            // whatever array the model holds when they run.
            this.count=source.getValue().length;
        }
        @Override
        public final int size() {
            return count;
        }
        @Override
        public final void write(byte[] data) {
            float[] vals=source.getValue();
            for(int a=0;a<vals.length;a++) {
                // Each byte is sign-extended into a float; data must hold at least as many bytes
                // as the array.
                vals[a]=data[a];
            }
            // The array is changed in place, so listeners are notified explicitly.
            source.notifyChanged(null);
        }
        @Override
        public final void writeTo(LongBuffer buffer) {
            float[] vals=source.getValue();
            for(int a=0;a<vals.length;a++) {
                // Values are truncated to a signed byte.
                buffer.writeByte((byte)vals[a]);
            }
        }
    }
    public static final class ChannelGroup extends Channel {
        /**
         * The position of each supplier is the position of its byte in write and writeTo.
         */
        public List<Supplier<FloatProperty>> items=new ArrayList();

        @Override
        public final int size() {
            return items.size();
        }

        @Override 
        public final void write(byte[] data) {
            for(int a=0;a<items.size();a++) {
                FloatProperty fp=items.get(a).get();
                // Item a always takes data[a]; items that resolve to null are skipped but keep
                // their position.
                if(fp==null) {
                    continue;
                }
                float val=data[a];
                fp.setValue(val);
            }
        }
        
        @Override
        public final void writeTo(LongBuffer buffer) {
            for(Supplier<FloatProperty> supp: items) {
                FloatProperty fp=supp.get();
                if(fp==null) {
                    // A null property still writes a zero byte so the following items stay
                    // aligned.
                    buffer.writeByte((byte)0);
                    continue;
                }
                float sig=fp.getValue();
                // Values below -128 are raised to -128 before the cast; example: -200 is written
                // as -128.
                if(sig<-128) {
                    sig=-128;
                }
                buffer.writeByte((byte)sig);
            }
        }
        /**
         * Adds source.
         * @param source Source.
         */
        public final void addItem(Supplier<FloatProperty> source) {
            items.add(source);
        }
    }
    /**
     * Holds a track and a mapper and calls the mapper on each get, so the property is looked up
     * anew at every read.
     */
    static final class ReferenceItem implements Supplier {
        private final Track value;
        private final Supplier.Function2<FloatProperty,Track> mapper;
        ReferenceItem(Track value,Supplier.Function2<FloatProperty,Track> mapper) {
            this.value=value;
            this.mapper=mapper;
        }

        private FloatProperty resolve() {

            return mapper.get(value);
        }
        @Override
        public final Object get() {
            return resolve();
        }
    }
    /**
     * Returns the same property on every get.
     */
    static final class ConstantItem implements Supplier {
        private final FloatProperty value;
        ConstantItem(FloatProperty value) {
            this.value=value;
        }

        @Override
        public final Object get() {
            return value;
        }
    }
    
    /**
     * Static, so every builder shares this one placeholder; values written to a missing gate or
     * dynamics slot land here.
     */
    private static final FloatProperty silentItem=new FloatProperty();
    /**
     * Gain slots read the effect's state and peak slots its inputs; each falls back to silentItem
     * when the effect is absent.
     */
    private final Supplier.Function2<FloatProperty,Track> firstGain=track -> {
        BaseEffect gate=track.getGate();
        if(gate!=null) {
            return gate.state;
        }

        return silentItem;
    };
    private final Supplier.Function2<FloatProperty,Track> firstPeak=track -> {
        BaseEffect gate=track.getGate();
        if(gate!=null) {
            return gate.inputs;
        }

        return silentItem;
    };
    private final Supplier.Function2<FloatProperty,Track> secondGain=track -> {
        BaseEffect dyn=track.getDynamics();
        if(dyn!=null) {
            return dyn.state;
        }

        return silentItem;
    };

    private final Supplier.Function2<FloatProperty,Track> secondPeak=track -> {
        BaseEffect dyn=track.getDynamics();
        if(dyn!=null) {
            return dyn.inputs;
        }

        return silentItem;
    };
}
