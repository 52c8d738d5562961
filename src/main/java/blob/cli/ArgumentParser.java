package blob.cli;

/**
 * The parser for the whole command line of the program.
 */
public final class ArgumentParser extends CommandParser
{
}
