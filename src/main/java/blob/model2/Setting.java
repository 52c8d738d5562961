package blob.model2;

import blob.devson.annotation.FieldInfo;

/**
 * A StoredItem with an integer feature bitmap, listed in SettingsBundle and SettingPage.
 */
public class Setting extends StoredItem {

    @FieldInfo public int featureBitmap;

}
