package blob.routing;

import blob.mixer34.DataModelNode;

/**
 * Direct-out section of a channel view's track (the view's createDirectOut).
 */
public class DirectOutSection extends DataModelNode {
}
