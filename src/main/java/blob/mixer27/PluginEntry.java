/*
 * Holds a fixed catalogue of compressor and EQ plugin entries, each made of an id, a numeric
 * index, a display label and a uid string. Only the two private factories create entries, and they
 * build fresh arrays on every call. allEntries joins the two lists, and isCompressor and isEq
 * classify an entry by the prefix of its id.
 */
package blob.mixer27;

import blob.util.ArrayUtils;

public final class PluginEntry {

    public final String pluginId;
    /**
     * Indexes start at 3 in both lists and overlap between them, running 3 to 10 for compressors
     * and 3 to 9 for EQs. An index therefore identifies an entry only together with isCompressor
     * or isEq.
     */
    public final int index;
    public final String label;
    /**
     * Entries that share a label across the two lists, such as RC-500 and VT1, still carry
     * different uid strings.
     */
    public final String uid;

    private PluginEntry(String pluginId, int index, String label, String uid) {
        this.pluginId = pluginId;
        this.index = index;
        this.label = label;
        this.uid = uid;
    }

    /**
     * Entries are listed in id order, not index order: rc500 has index 9 and comes before
     * thetubep1b, which has 8.
     */
    private static PluginEntry[] compressorEntries() {
        return new PluginEntry[]{new PluginEntry("presonus.fatcomp.britcomp",
                3,
                "Brit",
                "FEF33155-7A9E-4F4E-B209-CFE86DDAFC8E"),
                new PluginEntry("presonus.fatcomp.classiccomp",
                        4,
                        "Classic",
                        "C38F9E1A-0127-4BB8-9377-40C545A50328"),
                new PluginEntry("presonus.fatcomp.comp160",
                        5,
                        "160",
                        "F0BD22BB-5FE8-4279-8B05-D089B4D7B0BB"),
                new PluginEntry("presonus.fatcomp.everest100",
                        6,
                        "Everest C100A",
                        "23F9C088-08BE-4259-9DCE-38720AE5DE73"),
                new PluginEntry("presonus.fatcomp.fc670",
                        7,
                        "FC-670",
                        "85DD5632-A536-49FF-894A-9329FC1124E4"),
                new PluginEntry("presonus.fatcomp.rc500",
                        9,
                        "RC-500",
                        "6A372968-AFA7-4A3F-805D-A09A4AE15777"),
                new PluginEntry("presonus.fatcomp.thetubep1b",
                        8,
                        "Tube CB",
                        "C3C32BBC-42E2-41A7-99B5-EA1D62F897B5"),
                new PluginEntry("presonus.fatcomp.vt1",
                        10,
                        "VT1",
                        "AF35E448-40EC-4C5A-A05C-B40A5AC0A42F")};
    }

    /**
     * Here rc500, with index 8, sits between baxandall at 4 and solar69 at 5.
     */
    private static PluginEntry[] eqEntries() {
        return new PluginEntry[]{new PluginEntry("presonus.fateq.alpine550",
                3,
                "Alpine EQ-550",
                "CBDD0DD3-C5EF-495A-B4C7-92EC5E8FE146"),
                new PluginEntry("presonus.fateq.baxandall",
                        4,
                        "Baxandall",
                        "B4D3497E-4B1C-4CFA-B859-A918C17CDA03"),
                new PluginEntry("presonus.fateq.rc500",
                        8,
                        "RC-500",
                        "63ADDF9B-0EC7-430A-AEBE-62B4CB5FBBD6"),
                new PluginEntry("presonus.fateq.solar69",
                        5,
                        "Solar 69",
                        "03819C3F-DC16-4B7B-B521-14B4042192F2"),
                new PluginEntry("presonus.fateq.thetube",
                        6,
                        "Tube EQ",
                        "09B38119-3945-40D1-BA33-2FA19620DAB0"),
                new PluginEntry("presonus.fateq.vintage3",
                        7,
                        "Vintage 3-Band",
                        "4635DE88-C3D2-4645-BC4D-8DFD116D6914"),
                new PluginEntry("presonus.fateq.vt1",
                        9,
                        "VT1",
                        "A0FAF452-D664-4BA2-90FC-6BD4AC469B29")};
    }

    /**
     * Concatenates an empty array with the compressor list and then the EQ list. Each call runs
     * both factories again, so it starts from newly built entries.
     */
    public static PluginEntry[] allEntries() {
        PluginEntry[] empty = new PluginEntry[0];
        PluginEntry[] entries = ArrayUtils.concat(empty, compressorEntries());
        return ArrayUtils.concat(entries, eqEntries());
    }

    /**
     * The two prefixes share their start but differ at the next character, so no id matches both.
     * An id with neither prefix makes both methods return false.
     */
    public final boolean isCompressor() {
        return pluginId.startsWith("presonus.fatcomp");
    }

    public final boolean isEq() {
        return pluginId.startsWith("presonus.fateq");
    }
}
