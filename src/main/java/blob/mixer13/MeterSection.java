package blob.mixer13;

import blob.mixer34.DataModelNode;

/**
 * Meter section of a channel view's track (the view's createMeter): a node that MeterSectionBuilder
 * fills.
 */
public class MeterSection extends DataModelNode {
}
