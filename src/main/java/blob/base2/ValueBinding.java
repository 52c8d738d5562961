/*
 * Marker interface that adds no members to Model.
 */
package blob.base2;

import blob.model3.Model;

public interface ValueBinding extends Model {
}
