package blob.cli.options;

import blob.cli.ArgumentException;

/**
 * An option that takes a comma separated list of whole numbers, e.g. "1,4,7".
 */
public final class IntListOption extends Option
{
    public int[] value;

    public IntListOption(final String name, final String help)
    {
        super(name, help);
    }

    @Override
    public void parseValue(final String text) throws ArgumentException
    {
        final String[] parts = text.split(",");
        final int[] values = new int[parts.length];
        try
        {
            for (int i = 0; i < parts.length; i++)
                values[i] = Integer.parseInt(parts[i].trim());
        }
        catch (NumberFormatException e)
        {
            throw new ArgumentException("Option " + name + " expects comma separated numbers, got '" + text + "'");
        }
        this.value = values;
    }

    /**
     * The given list, or fallback when the option was not given.
     */
    public int[] get(final int[] fallback)
    {
        return present ? value : fallback;
    }
}
