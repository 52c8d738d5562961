/*
 * Plain holder for the console's bank sizes and per-channel mode arrays. OscConsoleClient fills it
 * from the console's replies, and ConsoleSession.createOptions serializes it under the short
 * FieldInfo labels.
 */
package blob.osc2;

import blob.devson.annotation.FieldInfo;

public final class ConsoleConfig
{
    /**
     * Relevant console banks
     */
    @FieldInfo(label = "ic") public int inputChannels;
    @FieldInfo(label = "m") public int auxOutputs;
    @FieldInfo(label = "g") public int groupCount;
    @FieldInfo(label = "d") public int controlGroups;
    @FieldInfo(label = "mi") public int matrixInputs;
    @FieldInfo(label = "mo") public int matrixOutputs;
    @FieldInfo(label = "tb") public int talkbackOutputs;

    /**
     * Channel modes
     */
    @FieldInfo(label = "iac") public int[] inputModes = new int[0];
    @FieldInfo(label = "mac") public int[] auxModes = new int[0];
    @FieldInfo(label = "gac") public int[] groupModes = new int[0];
}
