package blob.cli.options;

import blob.cli.ArgumentException;

/**
 * An option that takes a whole number; value keeps its default (0) until the option is given.
 */
public final class IntOption extends Option
{
    public int value;

    public IntOption(final String name, final String help)
    {
        super(name, help);
    }

    @Override
    public void parseValue(final String text) throws ArgumentException
    {
        try
        {
            this.value = Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            throw new ArgumentException("Option " + name + " expects a number, got '" + text + "'");
        }
    }

    public int get()
    {
        return value;
    }
}
