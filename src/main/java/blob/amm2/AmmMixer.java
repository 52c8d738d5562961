/*
 * Builds the global automatic-mixer control. It collects each input track's AmmChannel, registers
 * the shared parameters, and creates four AmmGroup lanes and 64 AmmSlot selectors. It keeps the
 * slots and their packed buffer in step in both directions. The mixer count decides how many
 * groups are active and how the 64 slots are split among them; it is applied at construction and
 * again on each change through dataChanged. Changing the mode switches every channel's chair
 * layout on the session event bus.
 */
package blob.amm2;

import blob.bytes.ByteCursor;
import blob.chain3.AbstractChainEffect;
import blob.choice.ChoiceScale;
import blob.choice.TextChoice;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.mixer11.Channel;
import blob.mixer11.Lane;
import blob.mixer11.Mixer;
import blob.mixer13.ParamKeys;
import blob.mixer16.SectionOffsets;
import blob.mixer17.MixerBase;
import blob.mixer34.DataModelNode;
import blob.fs.SizedBuffer;
import blob.params7.IntegerParam;
import blob.paths.EventRouter;
import blob.settings3.Setting;
import blob.settings3.ItemList;
import blob.track.Track;

import java.util.ArrayList;
import java.util.List;

public final class AmmMixer extends DataModelNode implements DataListener, Mixer {

    private final Model<Integer> mixerCount;
    private final Model<Boolean> followFader;
    private final Model<Float> offAttenuation;
    private final Model<Float> hold;
    private final Model<Integer> nominalAttenuation;
    private final Model<Float> chairSensitivity;
    private final Model<Float> chairDuckLevel;
    private final AmmGroup[] groups;
    private final List<AmmSlot> slots = new ArrayList<>();
    final List<AmmChannel> channels = new ArrayList<>();
    private final SizedBuffer slotAssignments;
    private final Model<Integer> mode;
    private final MixerBase<?> host;

    public AmmMixer(AbstractChainEffect host, SectionOffsets ids) {
        this.host = host;
        EventRouter router = host.getController();
        // This cast requires each input track's host to hold an AmmChannel under the amm key; slot
        // selections index into this list by position, in the order the host returns the tracks.
        for (Track track : (List<Track>) host.channelsInBlock(host.model.inputType)) {
            channels.add((AmmChannel) track.host.getParam(ParamKeys.MixParams.amm));
        }
        // Parameter ids are offsets from the base id: the count sits at base, the slot buffer at
        // base + 1, off attenuation at base + 2, hold at base + 3 and nominal attenuation at base
        // + 4.
        offAttenuation = host.adapterFactory.forFloat(ids.idOf(ids.getBaseId() + 1 + 1), 0.0F, host.meters.getScale("ammOffAtt"));
        router.addHandler(offAttenuation);
        hold = host.adapterFactory.forFloat(ids.idOf(ids.getBaseId() + 1 + 1 + 1), 0.0F, host.meters.getScale("ammHold"));
        router.addHandler(hold);
        chairSensitivity = host.adapterFactory.forFloat(ids.idOf(ids.getSensitivityId()), 0.0F, host.meters.getScale("ammChSens"));
        router.addHandler(chairSensitivity);
        chairDuckLevel = host.adapterFactory.forFloat(ids.idOf(ids.getDuckLevelId()), 0.0F, host.meters.getScale("ammChDuckLvl"));
        router.addHandler(chairDuckLevel);
        followFader = host.adapterFactory.forBoolean(ids.idOf(ids.getSectionEIdAt(4)), false);
        router.addHandler(followFader);
        nominalAttenuation = new IntegerParam(router, ids.idOf(ids.getBaseId() + 1 + 1 + 1 + 1), 0,
                () -> host.meters.getScale("ammNomAtt"));
        router.addHandler(nominalAttenuation);
        mixerCount = new IntegerParam(router, ids.idOf(ids.getBaseId()), 2,
                () -> new ChoiceScale("Mixers", new TextChoice[] {
                        new TextChoice("1", 1, 1),
                        new TextChoice("2", 2, 2),
                        new TextChoice("4", 4, 4)
                }));
        router.addHandler(mixerCount);
        mode = new IntegerParam(router, ids.idOf(ids.getAmmModeId()), 1,
                () -> new ChoiceScale("Mode", new TextChoice[] {
                        new TextChoice("D-Classic", 0, 0),
                        new TextChoice("Nom", 1, 1)
                }));
        router.addHandler(mode);
        // The work is deferred to the event bus; value 0 (D-Classic) puts every channel into the
        // chair layout and 1 (Nom) returns them to the default layout, after which mixerCount is
        // notified with the same source.
        mode.addListener((value, source) -> host.session.getEventBus().offerTask(() -> {
            for (AmmChannel channel : channels) {
                channel.setChairMode(value.intValue() == 0);
            }
            mixerCount.notifyChanged(source);
        }));
        // All four groups always exist; getLanes exposes only the first mixerCount of them.
        groups = new AmmGroup[] {
                new AmmGroup(host, ids, 0),
                new AmmGroup(host, ids, 1),
                new AmmGroup(host, ids, 2),
                new AmmGroup(host, ids, 3)
        };
        applyLanes(groups);
        for (int i = 0; i < 64; i++) {
            slots.add(new AmmSlot(host, this));
        }
        // Slot selections are stored packed, one value per slot in order.
        slotAssignments = new SizedBuffer(router, ids.idOf(ids.getBaseId() + 1), 128);
        // Only updates with a null source are decoded, reading one value per slot in slot order
        // and writing each index back with a null source.
        slotAssignments.addListener((bytes, source) -> {
            if (source != null) {
                return;
            }
            ByteCursor cursor = new ByteCursor(bytes);
            int slot = 0;
            while (cursor.position() < cursor.data().length) {
                int value = cursor.readNext();
                slots.get(slot).selectedIndex.setValue(Integer.valueOf(value), null);
                slot++;
            }
        });
        router.addHandler(slotAssignments);
        // Changes with a null source are skipped, which keeps the decode above from writing the
        // buffer back while it fills the slots; any other change re-encodes all 64 selections into
        // the current buffer and stores it with the triggering source.
        DataListener<Integer> slotListener = (value, source) -> {
            if (source == null) {
                return;
            }
            byte[] bytes = slotAssignments.getValue();
            ByteCursor cursor = new ByteCursor(bytes);
            for (AmmSlot slot : slots) {
                cursor.writeNext(slot.selectedIndex.getValue().intValue());
            }
            slotAssignments.setValue(bytes, source);
        };
        for (AmmSlot slot : slots) {
            slot.selectedIndex.addListener(slotListener);
        }
        mixerCount.addListener((DataListener) this);
        setMixerCount(mixerCount.getValue());
    }

    @Override
    public final List<Channel> getChannels() {
        return (List<Channel>) (List) channels;
    }

    // Splits the slots evenly over the active groups; the remaining groups get none.
    private void setMixerCount(Integer count) {
        // The split runs on the event bus. For example, a count of 2 gives 32 slots per group, so
        // groups 0 and 1 take slots 0 to 31 and 32 to 63, while groups 2 and 3 start at 64 and get
        // empty lists.
        host.session.getEventBus().offerTask(() -> {
            int perGroup = 64 / count.intValue();
            int start = 0;
            for (AmmGroup group : groups) {
                List<AmmSlot> list;
                if (start >= slots.size()) {
                    list = new ArrayList<>();
                } else {
                    list = slots.subList(start, start + perGroup);
                }
                group.setSlots(list);
                start += perGroup;
            }
        });
    }

    @Override
    public final List<ItemList<Setting<?>>> getFilters() {
        List<ItemList<Setting<?>>> list = new ArrayList<>();
        ItemList<Setting<?>> global = new ItemList<>("Global");
        list.add(global);
        global.add(new Setting<>("AMM Mixers", mixerCount));
        global.add(new Setting<>("Mode", mode));
        global.add(new Setting<>("Follow Fader", followFader));
        global.add(new Setting<>("", offAttenuation));
        global.add(new Setting<>("", hold));
        global.add(new Setting<>("", nominalAttenuation));
        ItemList<Setting<?>> chair = new ItemList<>("Chair Settings");
        chair.add(new Setting<>("", chairSensitivity));
        chair.add(new Setting<>("", chairDuckLevel));
        list.add(chair);
        return list;
    }

    @Override
    public final Model<Integer> getSelection() {
        return mixerCount;
    }

    @Override
    public final Lane[] getLanes() {
        // With a count of 4 all groups are returned; with a count of 1, only group 0.
        Lane[] lanes = new Lane[mixerCount.getValue().intValue()];
        System.arraycopy(groups, 0, lanes, 0, lanes.length);
        return lanes;
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        setMixerCount((Integer) value);
    }
}
