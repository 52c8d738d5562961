/*
 * Basic module factory whose only setup is passing one new module to its base.
 */
package blob.presetapp;

import blob.basic.BasicModuleFactory;
import blob.sqplus.SqPlusModule;

public final class PresetApp extends BasicModuleFactory {

    public PresetApp() {
        super(new SqPlusModule());
    }
}
