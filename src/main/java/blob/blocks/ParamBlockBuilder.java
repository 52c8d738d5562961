package blob.blocks;

import blob.app.Route;
import blob.text2.TextStyle;

/**
 * Text style of one FX manager route that hands out the addresses of its parameter block: the
 * effect slot asks it for the address of each code it binds a model to.
 */
public class ParamBlockBuilder extends TextStyle {

    public ParamBlockBuilder(Route route) {
        super(route);
    }

    /**
     * Address of the given code under this route, as the models of the slot register it.
     */
    public String allocate(int code) {
        return labelFor(code);
    }

    /**
     * Code of parameter i of the block; parameters sit at the style offsets.
     */
    public int getParamOffset(int i) {
        return getStyleOffset(i);
    }

    /**
     * Code of the block's low level, the first code after the block's style base.
     */
    public int getNakCode() {
        return getStyleBase();
    }

    /**
     * Code of the block's high level, next to the low level.
     */
    public int getAckCode() {
        return getStyleBase() + 1;
    }
}
