package blob.cli;

import blob.cli.options.IntListOption;
import blob.cli.options.IntOption;
import blob.cli.options.Option;
import blob.cli.options.PositionalArgument;
import blob.cli.options.StringOption;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Declares options, positional arguments and sub commands, then fills them from a command line.
 * An option's value follows the name after valueSeparator ("-web=8080") or, without it, as the
 * next argument ("-web 8080"). The first argument that names a sub command selects it; the
 * arguments after it go to that sub command.
 */
public abstract class CommandParser
{
    /** Separates an option name from its value inside one argument; 0 for none. */
    public char valueSeparator = '=';

    protected final List<Option> options = new ArrayList<>();
    protected final List<PositionalArgument> positionals = new ArrayList<>();
    protected final List<SubCommand> commands = new ArrayList<>();

    public final IntOption addIntOption(final String name, final String help)
    {
        return add(new IntOption(name, help));
    }

    public final StringOption addStringOption(final String name, final String help)
    {
        return add(new StringOption(name, help));
    }

    public final IntListOption addIntListOption(final String name, final String help)
    {
        return add(new IntListOption(name, help));
    }

    public final PositionalArgument addPositional(final String help)
    {
        final PositionalArgument argument = new PositionalArgument(help);
        positionals.add(argument);
        return argument;
    }

    public final SubCommand.Builder addCommand(final String name, final String help)
    {
        return new SubCommand.Builder(this, name, help);
    }

    private <T extends Option> T add(final T option)
    {
        options.add(option);
        return option;
    }

    public final void parse(final String[] args) throws ArgumentException
    {
        parse(args, 0);
    }

    protected void parse(final String[] args, int index) throws ArgumentException
    {
        int positional = 0;
        while (index < args.length)
        {
            final String arg = args[index++];
            final SubCommand command = findCommand(arg);
            if (command != null)
            {
                command.state.selected = true;
                command.parse(args, index);
                break;
            }
            if (arg.startsWith("-") && arg.length() > 1)
            {
                String name = arg, value = null;
                final int split = valueSeparator != 0 ? arg.indexOf(valueSeparator) : -1;
                if (split > 0)
                {
                    name = arg.substring(0, split);
                    value = arg.substring(split + 1);
                }
                final Option option = findOption(name);
                if (option == null)
                    throw new ArgumentException("Unknown option: " + name);
                if (value == null)
                {
                    if (index >= args.length)
                        throw new ArgumentException("Option " + name + " needs a value");
                    value = args[index++];
                }
                option.parseValue(value);
                option.present = true;
            }
            else
            {
                if (positional >= positionals.size())
                    throw new ArgumentException("Unexpected argument: " + arg);
                final PositionalArgument argument = positionals.get(positional++);
                argument.parseValue(arg);
                argument.present = true;
            }
        }
        for (Option option : options)
        {
            if (option.required && !option.present)
                throw new ArgumentException("Missing required option: " + option.name);
        }
        for (PositionalArgument argument : positionals)
        {
            if (argument.required && !argument.present)
                throw new ArgumentException("Missing argument: " + argument.help);
        }
    }

    private Option findOption(final String name)
    {
        for (Option option : options)
        {
            if (option.name.equals(name)) return option;
        }
        return null;
    }

    private SubCommand findCommand(final String name)
    {
        for (SubCommand command : commands)
        {
            if (command.name.equals(name)) return command;
        }
        return null;
    }

    /**
     * Prints the error and the usage text to standard error.
     */
    public final void printError(final ArgumentException error)
    {
        System.err.println("Error: " + error.getMessage());
        printUsage(System.err, "");
    }

    protected void printUsage(final PrintStream out, final String indent)
    {
        for (PositionalArgument argument : positionals)
            out.println(indent + "  <" + argument.help + ">");
        for (Option option : options)
        {
            if (option.hidden) continue;
            out.println(indent + "  " + option.name + (option.required ? " (required)" : "")
                    + (option.help.isEmpty() ? "" : "  " + option.help));
        }
        for (SubCommand command : commands)
        {
            out.println(indent + "  " + command.name + (command.help.isEmpty() ? "" : "  " + command.help));
            command.printUsage(out, indent + "  ");
        }
    }
}
