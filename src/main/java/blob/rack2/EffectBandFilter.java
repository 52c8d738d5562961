package blob.rack2;

import blob.mixer34.ParamNode;

/**
 * A band of an effect's EQ curve; the effect pages list their bands under this type.
 */
public interface EffectBandFilter extends ParamNode {
}
