/*
 * Table row of Labels whose setHeaders binds child i to header i for every header, so the row
 * needs at least as many children as there are headers.
 */
package blob.cells;

import blob.grid.Table;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.widget2.Label;

public class ItemGroup<P> extends Table<Label, P>{
    public ItemGroup(ScreenManager screenMgr, int rh) {
        super(screenMgr, rh);
    }

    @Override
    public void setHeaders(Model<String>[] headers, P data) {
        super.setHeaders(headers, data);
        for (int i = 0; i < headers.length; i++) {
            children.get(i).setDataSource(headers[i]);
        }
    }
}
