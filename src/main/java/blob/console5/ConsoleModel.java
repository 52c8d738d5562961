/*
 * Models the console's channel layout: four channel types, with routes from input to mix, input to
 * group and group to mix. The sizes start from defaults or come from a ConsoleConfig reported by
 * the console. loadConfig resizes the types from that config and records the first group in mode
 * 2. isSendActive reads the current config's mode arrays to decide whether a send is active.
 */
package blob.console5;

import blob.mixer14.Channel;
import blob.mixer31.AbstractMixer;
import blob.mixer31.ConsoleSpec;
import blob.mixerlist.BaseMixerChannels;
import blob.osc2.ConsoleConfig;

import java.util.Arrays;
import java.util.List;

public final class ConsoleModel extends AbstractMixer
{
    public ConsoleConfig config;
    public int firstFlaggedIndex;

    public ConsoleModel()
    {
        // These default sizes apply until loadConfig replaces them with the counts the console
        // reports.
        inputType.length = 96;
        mixType.length = 25;
        groupType.length = 40;
        dcaType.length = 36;
        inputType.addRoute(mixType);
        inputType.addRoute(groupType);
        groupType.addRoute(mixType);
        reindex();

        config = new ConsoleConfig();
        config.inputModes = new int[inputType.length];
        config.auxModes = new int[mixType.length];
        config.groupModes = new int[groupType.length];
        // With the default sizes this sets aux entries 12 to 24 and group entries 20 to 39 to mode
        // 2, while input modes stay 0.
        fillUpperHalf(config.auxModes);
        fillUpperHalf(config.groupModes);
    }

    public final void loadConfig(ConsoleConfig options)
    {
        config = options;
        inputType.length = options.inputChannels;
        mixType.length = options.auxOutputs;
        groupType.length = options.groupCount;
        dcaType.length = options.controlGroups;
        reindex();

        // Reset first so that a config with no group in mode 2 leaves 0 rather than the previous
        // value; the loop reads groupType.start only after reindex() has run on the new lengths.
        firstFlaggedIndex = 0;
        // Remember the first group channel in mode 2
        for (int i = 0; i < options.groupModes.length; i++)
        {
            switch (options.groupModes[i])
            {
                case 2:
                    firstFlaggedIndex = groupType.start + i;
                    return;
            }
        }
    }

    public final boolean isSendActive(int channelType, int index)
    {
        int[] array;

        switch (channelType)
        {
            case 0:
                array = config.inputModes;
                break;
            case 4:
                array = config.auxModes;
                break;
            case 5:
                array = config.groupModes;
                break;
            default:
                return false;
        }

        // An index past the array, or any index while the array is empty, reports inactive; a
        // negative index is not accepted. Only modes above 1 count, so with the defaults
        // isSendActive(4, 12) is true and isSendActive(4, 11) is false.
        if (index >= array.length) return false;
        if (array[index] > 1) return true;

        return false;
    }

    /* Sets the upper half of the entries to mode 2 */
    private static void fillUpperHalf(int[] array)
    {
        for (int i = array.length / 2; i < array.length; i++)
        {
            array[i] = 2;
        }
    }

    @Override
    public final List<Channel> allChannels()
    {
        return Arrays.asList(inputType, mixType, groupType, dcaType);
    }

    @Override
    public final ConsoleSpec createLayout()
    {
        return new BaseMixerChannels();
    }

    @Override
    public final String describe()
    {
        return "dsd";
    }
}
