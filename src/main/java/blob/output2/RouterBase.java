/*
 * Joins the data-model node base with the Router contract and adds nothing.
 */
package blob.output2;

import blob.mixer34.DataModelNode;

public abstract class RouterBase extends DataModelNode implements Router {
}
