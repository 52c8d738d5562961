/*
 * Rack of eight effect strips, each created through the overridable createStrip hook while the
 * constructor runs. Each strip gets ten ports, 80 in all, and reports two channels. When a slot is
 * created, its source labels are built from the mixer's channel names: racks 0-3 get an insert
 * list and the rest get a send list.
 */
package blob.channel8;

public class EffectBank extends blob.rack2.Rack<InputStrip> {
    /**
     * Kept so slot labels can be read from the current channel names each time a slot is created.
     */
    private final blob.mixer37.MixerBase<?> mixer;

    public EffectBank(blob.mixerapp.BaseMixerApp mixerApp) {
        this.mixer = mixerApp;
        this.ports = newPorts(80);
        initModules(8);
        this.banks = new InputStrip[8];
        for (int i = 0; i < 8; i++) {
            InputStrip[] inputStripArr = this.banks;
            // createStrip runs inside this constructor, so an override runs before any field of
            // the subclass is set.
            inputStripArr[i] = createStrip(i, mixerApp);
        }
        initBanks(this.banks);
    }

    protected EffectRack createStrip(int index, blob.mixerapp.BaseMixerApp mixerApp) {
        return new EffectRack(this, index, "/fx/", mixerApp);
    }

    @Override // blob.rack2.Rack
    public final blob.fx4.ParamSlot createSlot(int rackIndex, int slotIndex) {
        blob.fx4.ParamSlot createSlot = super.createSlot(rackIndex, slotIndex);
        // racks 1-4 are inserts, the others are fed from the sends
        if (rackIndex < 4) {
            createSlot.names = buildInsertLabels(this.mixer);
        } else {
            createSlot.names = buildFxLabels(this.mixer);
        }
        return createSlot;
    }

    @Override // blob.rack2.Rack
    public final int getOffset(int index) {
        // Strip i starts at port i*10; for example, strip 3 starts at 30, and the eight strips fit
        // the 80 ports allocated above.
        return index * 10;
    }

    @Override // blob.rack2.Rack
    public final int getChannelCount() {
        return 2;
    }

    /**
     * Builds 18 labels: "Insert" at 0, then 16 channel names from the mix-type start index, then
     * the main channel's name at 17. With mixType.start at s, entries 1-16 read channels s to
     * s+15.
     */
    private static blob.choice.Holder<String>[] buildInsertLabels(blob.mixer37.MixerBase<?> mixerBase) {
        blob.choice.Holder<String>[] holderArr = new blob.choice.Holder[18];
        holderArr[0] = blob.choice.Holder.of("Insert");
        int i = mixerBase.model.mixType.start;
        for (int i2 = 1; i2 < holderArr.length - 1; i2++) {
            holderArr[i2] = blob.choice.Holder.of(mixerBase.channels[i].config.nameValue.getValue());
            i++;
        }
        holderArr[holderArr.length - 1] = blob.choice.Holder.of(mixerBase.channels[mixerBase.model.mainType.start].config.nameValue.getValue());
        return holderArr;
    }

    /**
     * Builds 57 labels: "OFF" at 0, then channels 0-31 in entries 1-32, then 24 channels from the
     * mix-type start in entries 33-56.
     */
    private static blob.choice.Holder<String>[] buildFxLabels(blob.mixer37.MixerBase<?> mixerBase) {
        blob.choice.Holder<String>[] holderArr = new blob.choice.Holder[57];
        holderArr[0] = blob.choice.Holder.of("OFF");
        int i = 0;
        for (int i2 = 1; i2 <= 32; i2++) {
            holderArr[i2] = blob.choice.Holder.of(mixerBase.channels[i].config.nameValue.getValue());
            i++;
        }
        int i3 = mixerBase.model.mixType.start;
        for (int i4 = 33; i4 <= 56; i4++) {
            holderArr[i4] = blob.choice.Holder.of(mixerBase.channels[i3].config.nameValue.getValue());
            i3++;
        }
        return holderArr;
    }
}
