package blob.settings5;

import java.util.ArrayList;

/**
 * List of setting categories.
 */
public class SettingsGroup extends ArrayList<SettingsList> {
    /**
     * Null by default; callers must check it before running it.
     */
    public Runnable afterChange = null;
}
