package blob.cli;

/**
 * A command line that does not fit the declared options, such as an unknown option, a missing
 * value or a missing required option.
 */
public final class ArgumentException extends Exception
{
    public ArgumentException(final String message)
    {
        super(message);
    }
}
