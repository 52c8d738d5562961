/*
 * Reply of fetchOwnSettings; the settings list starts empty.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingsBundle {

    @FieldInfo public List<Setting> settings = new ArrayList<>();

}
