/*
 * Parses the desktop app's command-line arguments into public fields that startup code reads
 * afterwards. A single parse call builds an option parser and registers the top-level options, a
 * positional scheme argument, a hidden option and a screenshot subcommand with its own options. It
 * then copies the parsed values into the fields, which keep their initializer values until parse
 * returns normally.
 */
package blob.desktopapp;

import blob.cli.ArgumentException;
import blob.cli.ArgumentParser;
import blob.cli.CommandParser;
import blob.cli.SubCommand;
import blob.cli.options.IntListOption;
import blob.cli.options.IntOption;
import blob.cli.options.PositionalArgument;
import blob.cli.options.StringOption;
import blob.devson.DevsonException;
import blob.errors.ConfigException;

public final class CommandLineArgs
{
    public String appSeries;
    public String ip;
    /**
     * Default of a single -1; parse passes this array into the option's get call and stores
     * whatever comes back.
     */
    public int[] mixTargets = new int[] { -1 };
    public int webPort = 0;
    public int oscPort = 0;
    public String scheme;
    /**
     * Stays null unless the screenshot subcommand was selected.
     */
    public ScreenshotOptions screenshot;
    public String expFw;
    
    public final void parse(final String[] array) throws DevsonException, ConfigException {
        final CommandParser parser;
        (parser = new ArgumentParser()).valueSeparator = '=';
        final IntOption webOption = parser.addIntOption("-web", "Port for the web server");
        final IntOption oscOption = parser.addIntOption("-osc", "Port for the OSC server");
        final StringOption appSeriesOption = parser.addStringOption("-appSeries", "App variant which should be selected on startup");
        final StringOption ipOption = parser.addStringOption("-ip", "Console IP / Hostname where the app should connect to on startup");
        final IntListOption mixTargetOption = parser.addIntListOption("-mixTarget", "Mix access restriction for the startup connection (comma separated)");
        final PositionalArgument schemeArgument = parser.addPositional("Scheme launch argument using mixingstation://");
        final SubCommand screenshotCommand = parser.addCommand("screenshot", "").build();
        final StringOption formatOption = screenshotCommand.addStringOption("-format", "png or jpg");
        // These defaults are set before parsing, so an omitted -format yields png and an omitted
        // -scale yields 10, which becomes a scale of 1.0.
        formatOption.value = "png";
        final IntOption scaleOption;
        (scaleOption = screenshotCommand.addIntOption("-scale", "dpi scale")).value = 10;
        // Both -settings and -output are marked required within the screenshot subcommand.
        final StringOption settingsOption;
        (settingsOption = screenshotCommand.addStringOption("-settings", "Settings folder")).required = true;
        final StringOption outputOption;
        (outputOption = screenshotCommand.addStringOption("-output", "Output directory where the screenshots should be written to")).required = true;
        final StringOption expFwOption;
        (expFwOption = parser.addStringOption("-expFw", "")).hidden = true;
        try {
            parser.parse(array);
        }
        catch (ArgumentException ex) {
            // A parse error is printed for the user and rethrown as DevsonException, so none of
            // the fields below is assigned.
            parser.printError(ex);
            throw new DevsonException(ex);
        }
        if (schemeArgument.present) {
            this.scheme = schemeArgument.value;
        }
        if (expFwOption.present) {
            this.expFw = expFwOption.value;
        }
        if (screenshotCommand.state.selected) {
            // Copies the subcommand options into a fresh ScreenshotOptions; a -scale of 15 becomes
            // 1.5f.
            this.screenshot = new ScreenshotOptions();
            this.screenshot.inputPath = settingsOption.value;
            this.screenshot.outputDir = outputOption.value;
            this.screenshot.imageFormat = formatOption.value;
            // The scale is given in tenths
            this.screenshot.scale = scaleOption.value / 10.0f;
        }
        // Ports and mix targets are read through the options' get methods, while ip and appSeries
        // take the raw value field.
        this.webPort = webOption.get();
        this.oscPort = oscOption.get();
        this.mixTargets = mixTargetOption.get(this.mixTargets);
        this.ip = ipOption.value;
        this.appSeries = appSeriesOption.value;
    }
}
