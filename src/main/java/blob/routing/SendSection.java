package blob.routing;

import blob.mixer34.DataModelNode;

/**
 * Send section of a channel view's track (the view's createSends): a node that SendSectionBuilder
 * fills.
 */
public class SendSection extends DataModelNode {
}
