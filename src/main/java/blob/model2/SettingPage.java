/*
 * A page of settings: an items list plus a count kept apart from the list's size.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

import java.util.ArrayList;
import java.util.List;

public class SettingPage {

    @FieldInfo public long count;

    @FieldInfo public List<Setting> items = new ArrayList<>();

}
