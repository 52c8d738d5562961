package blob.settings;

import blob.settings5.SettingsGroup;

/**
 * The sections of a layout node's settings panel, in order: a settings group under the name the
 * channel nodes build their settings with.
 */
public class OptionsList extends SettingsGroup {
}
