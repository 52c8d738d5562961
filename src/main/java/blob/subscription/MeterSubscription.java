/*
 * Describes one client's meter request: its id, reply path, item list, update rate and encoding.
 * It serialises a block of sampled values into a JSON body.
 */
package blob.subscription;

import blob.data.ByteBuffer2;
import blob.codec.HexEncoder;
import blob.devson.DevsonArray;
import blob.devson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class MeterSubscription
{
    public int id;
    public String path;
    /** true to transfer binary data*/
    public boolean binary;
    public List<MeterItem> items = new ArrayList<>();
    // normalized update rate (30 ~ 1000)
    int interval;

    /**
     * Type 10 items are the ones whose presence makes the handler switch analysis on.
     */
    public final boolean hasSpecialItem()
    {
        for(MeterItem item : items)
        {
            if(item.type == 10) // analyzer
            {
                return true;
            }
        }
        return false;
    }

    public final void setInterval(int interval)
    {
        // Clamped to 30..1000, e.g. 10 becomes 30 and 5000 becomes 1000.
        this.interval = Math.min(1000, Math.max(30, interval));
    }

    /**
     * refs index into one shared buffer, and count must equal the total of their end minus start,
     * since the binary buffer is sized from it.
     */
    public final void writeTo(JsonObject o, List<MeterSubscriptionHandler.MeterRange> refs, int count)
    {
        if(binary)
        {
            // Two bytes per value, fixed point with factor 100, so -12.7 is sent as -1270.
            ByteBuffer2 b = new ByteBuffer2(count << 1);
            for(MeterSubscriptionHandler.MeterRange ref : refs)
            {
                for(int i = ref.start; i < ref.end; i++)
                {
                    // scale to -10k +10k
                    ByteBuffer2.BigEndian.writeInt16(b, (int) (ref.values.values[i] * 100));
                }
            }
            o.putString("b", HexEncoder.encode(b.getData(), 0b11));
        }
        else
        {
            // Text form keeps one nested array per range, preserving item boundaries that the
            // binary form flattens.
            DevsonArray values = new DevsonArray();
            for(MeterSubscriptionHandler.MeterRange ref : refs)
            {
                DevsonArray a = new DevsonArray();
                for(int i = ref.start; i < ref.end; i++)
                {
                    a.add(ref.values.values[i]);
                }
                values.add(a);
            }
            o.putValue("v", values);
        }
    }
}
