package blob.strings;

import blob.app.Route;
import blob.blocks.ParamBlockBuilder;

/**
 * FX manager route of one effect slot: the mixer builders hand it out per slot ("FX Manager 01",
 * ...), and the effect module binds its parameter block through it, as it does with any
 * {@link ParamBlockBuilder}. The Ultra FX text route extends it with its own codes.
 */
public class SizedSender extends ParamBlockBuilder {

    public SizedSender(Route owner) {
        super(owner);
    }
}
