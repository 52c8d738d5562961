/*
 * Decodes a chunk payload into two little-endian 64-bit version values followed by pairs of 32-bit
 * id and count words read until the payload ends. Ids 2 to 12 each set one count field, unknown
 * ids are skipped, and a repeated id keeps its last count. With a null payload every field stays
 * zero.
 */
package blob.showfile;

import blob.data.ByteBuffer2;

public final class ShowInfo {
    public long majorVersion;
    public long minorVersion;

    public int dimmerCount;
    public int sceneCount;
    public int groupCount;
    public int cueCount;
    public int channelCount;
    public int patchCount;
    public int macroCount;
    public int effectCount;
    public int presetCount;
    public int paletteCount;
    public int timeCount;

    public ShowInfo() {
    }

    public ShowInfo(Chunk chunk) {
        if (chunk.payload == null) return;

        ByteBuffer2 arr = new ByteBuffer2(chunk.payload);
        majorVersion = ByteBuffer2.LittleEndian.readInt64LE(arr);
        minorVersion = ByteBuffer2.LittleEndian.readInt64LE(arr);

        // Each pass consumes 8 bytes, so the loop needs the payload after the versions to be a
        // multiple of 8.
        while (arr.getReadPos() < chunk.payload.length) {
            int entry = ByteBuffer2.LittleEndian.readInt32LE(arr);
            int entryCount = ByteBuffer2.LittleEndian.readInt32LE(arr);

            switch (entry) {
                case 0x02:
                    dimmerCount = entryCount;
                    break;
                case 0x03:
                    sceneCount = entryCount;
                    break;
                case 0x04:
                    cueCount = entryCount;
                    break;
                case 0x05:
                    groupCount = entryCount;
                    break;
                case 0x06:
                    patchCount = entryCount;
                    break;
                case 0x07:
                    channelCount = entryCount;
                    break;
                case 0x08:
                    macroCount = entryCount;
                    break;
                case 0x09:
                    effectCount = entryCount;
                    break;
                case 0x0a:
                    paletteCount = entryCount;
                    break;
                case 0x0b:
                    presetCount = entryCount;
                    break;
                case 0x0c:
                    timeCount = entryCount;
                    break;
            }
        }
    }

    /**
     * The minor value supplies two parts from its second-lowest and lowest bytes; e.g. major 2 and
     * minor 0x0305 give "2.3.5".
     */
    public final String toVersionString() {
        return majorVersion + "."
                + (minorVersion >> 8 & 0xff) + "."
                + (minorVersion & 0xff);
    }
}
