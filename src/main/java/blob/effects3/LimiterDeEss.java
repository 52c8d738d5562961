/*
 * A ProcessorBase subtype with no members of its own, so it differs from ProcessorBase only by
 * type.
 */
package blob.effects3;

public final class LimiterDeEss extends ProcessorBase {
}
