package blob.cli;

/**
 * A named group of options, such as "screenshot"; state.selected tells whether the command line
 * chose it.
 */
public final class SubCommand extends CommandParser
{
    public final String name;
    public final String help;
    public final State state = new State();

    SubCommand(final String name, final String help, final char valueSeparator)
    {
        this.name = name;
        this.help = help;
        this.valueSeparator = valueSeparator;
    }

    /**
     * Whether the sub command was given.
     */
    public static final class State
    {
        public boolean selected;
    }

    /**
     * Adds the sub command to its parent when built.
     */
    public static final class Builder
    {
        private final CommandParser parent;
        private final String name;
        private final String help;

        Builder(final CommandParser parent, final String name, final String help)
        {
            this.parent = parent;
            this.name = name;
            this.help = help;
        }

        public SubCommand build()
        {
            final SubCommand command = new SubCommand(name, help, parent.valueSeparator);
            parent.commands.add(command);
            return command;
        }
    }
}
