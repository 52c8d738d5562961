/*
 * A RouteInfo subtype with no members of its own. LimiterDeEss extends it, and ProcessorFactory
 * creates it directly.
 */
package blob.effects3;

import blob.app.RouteInfo;

public class ProcessorBase extends RouteInfo {
}
