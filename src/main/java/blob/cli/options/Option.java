package blob.cli.options;

import blob.cli.ArgumentException;

/**
 * A named option such as "-web"; present tells whether it was given on the command line.
 */
public abstract class Option
{
    public final String name;
    public final String help;
    public boolean required;
    /** Hidden options are accepted but left out of the usage text. */
    public boolean hidden;
    public boolean present;

    protected Option(final String name, final String help)
    {
        this.name = name;
        this.help = help;
    }

    /**
     * Reads the text given for this option.
     */
    public abstract void parseValue(String text) throws ArgumentException;
}
