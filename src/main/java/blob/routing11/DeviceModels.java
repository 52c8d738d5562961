/*
 * Holds a fixed table of device models, each pairing a parsed UUID with a display name and a
 * position index. listDevices builds the whole table again on every call.
 */
package blob.routing11;

import blob.common.Uuid;

import java.util.ArrayList;
import java.util.List;

/**
 * List of known device models.
 */
public final class DeviceModels {
    /**
     * Immutable record: all three fields are final and set only by the constructor.
     */
    public static final class DeviceModel {

        public final Uuid uuid;
        public final String name;
        /**
         * Equals the record's position in the list from listDevices, running from 0 to 13.
         */
        public final int index;

        /**
         * Stores the values as given; no argument is checked.
         */
        public DeviceModel(Uuid uuid, String name, int index) {
            this.uuid = uuid;
            this.name = name;
            this.index = index;
        }
    }

    /**
     * Builds the list of known device models.
     * @return List of device model records.
     */
    public static List<DeviceModel> listDevices() {
        // A new ArrayList is filled on each call, so a caller can change the returned list without
        // affecting later calls.
        List<DeviceModel> list = new ArrayList<>();
        // Entries are added in index order; a new model should take index 14 to keep each index
        // equal to its list position.
        list.add(new DeviceModel(
                Uuid.parse("9E8B353B-AF64-41BC-A83B-734FE7E85327"),
                "StudioLive 16",
                0));
        list.add(new DeviceModel(
                Uuid.parse("27498098-4858-479A-A65D-89B762E698D0"),
                "StudioLive 24",
                1));
        list.add(new DeviceModel(
                Uuid.parse("B521DCEA-507E-4DB8-A5C4-FA37EE2CC770"),
                "StudioLive 32",
                2));
        list.add(new DeviceModel(
                Uuid.parse("74FFDC4C-5D38-9828-D3C4-294AABD39F47"),
                "StudioLive SE16",
                3));
        list.add(new DeviceModel(
                Uuid.parse("48601E85-EBF3-38DC-21E1-DBEEEED19A9A"),
                "StudioLive SE24",
                4));
        list.add(new DeviceModel(
                Uuid.parse("99C1B01D-7ACB-CDCC-B420-A06C7AB85C2D"),
                "StudioLive SE32",
                5));
        list.add(new DeviceModel(
                Uuid.parse("FC145272-02D1-4BBE-8B22-935B375FEA5F"),
                "StudioLive 16R",
                6));
        list.add(new DeviceModel(
                Uuid.parse("67481C48-6023-4F51-924E-1E46915051D1"),
                "StudioLive 24R",
                7));
        list.add(new DeviceModel(
                Uuid.parse("89B2E7D7-D238-478A-80EA-9C01513D8714"),
                "StudioLive 32R",
                8));
        list.add(new DeviceModel(
                Uuid.parse("EC9382DB-2677-4413-8E6C-193EF36A552E"),
                "StudioLive 64S",
                9));
        list.add(new DeviceModel(
                Uuid.parse("CA75B5D4-BC5C-4026-9DAA-6DC11704AE74"),
                "StudioLive 32S",
                10));
        list.add(new DeviceModel(Uuid.parse("3488185D-E65A-4F86-81FF-4318FA8E3A93"),
                "StudioLive 32SX",
                11));
        list.add(new DeviceModel(Uuid.parse("9E8B353B-AF64-41BC-A83B-734FE7E85327"),
                "StudioLive 32SC",
                12));
        list.add(new DeviceModel(Uuid.parse("49B355DA-B611-40A0-9955-EAB6F6DEACC7"),
                "StudioLive RM32 AI/1",
                13));
        // Returns all 14 entries.
        return list;
    }
}
