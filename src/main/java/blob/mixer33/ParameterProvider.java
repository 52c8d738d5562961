/*
 * A parameter node that lists its settings grouped into item lists.
 */
package blob.mixer33;

import blob.settings3.ItemList;
import blob.settings3.Setting;
import blob.mixer34.ParamNode;

import java.util.List;

public interface ParameterProvider extends ParamNode {
    List<ItemList<Setting<?>>> getParameters();
}
