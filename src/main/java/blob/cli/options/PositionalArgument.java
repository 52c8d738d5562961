package blob.cli.options;

/**
 * An argument given without an option name; arguments fill the positionals in the order they
 * were added.
 */
public final class PositionalArgument extends Option
{
    public String value;

    public PositionalArgument(final String help)
    {
        super(null, help);
    }

    @Override
    public void parseValue(final String text)
    {
        this.value = text;
    }
}
