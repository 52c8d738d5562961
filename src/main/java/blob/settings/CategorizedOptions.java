package blob.settings;

import blob.settings5.SettingsList;

/**
 * A named section of a layout node's settings panel ("Layout", "Channel Strip" ...).
 */
public class CategorizedOptions extends SettingsList {

    public CategorizedOptions(String name) {
        super(name);
    }
}
