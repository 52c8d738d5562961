package blob.cli.options;

/**
 * An option that takes any text; value keeps its default until the option is given.
 */
public final class StringOption extends Option
{
    public String value;

    public StringOption(final String name, final String help)
    {
        super(name, help);
    }

    @Override
    public void parseValue(final String text)
    {
        this.value = text;
    }
}
