/*
 * Layer whose add always appends the item and returns 0, after first setting the item's code from
 * the mixer's slot configuration. The code is left unchanged when no slots are configured or when
 * the item's slot is among them. It becomes -1 when the item's track is the channel a slot
 * currently points to, and -99 otherwise.
 */
package blob.layers;

public class StaticLayer extends Layer {

    private final blob.mixer37.MixerBase<?> mixer;

    public StaticLayer(blob.mixer37.MixerBase<?> mixer) {
        super(mixer);
        this.mixer = mixer;
    }

    @Override
    public int add(blob.items.Item item) {
        blob.slots2.Selection c = mixer.config;

        if(c.slots.isEmpty()) {
            super.add(item);
            return 0;
        }

        if(c.slots.containsValue(item.getSlot())) {
            super.add(item);
            return 0;
        }

        for(blob.slots2.Slot s: c.slots) {
            if(mixer.findChannelBySlot(s.current) == item.track) {
                item.code = -1;
                super.add(item);
                return 0;
            }
        }

        item.code = -99;
        super.add(item);
        return 0;
    }
}
