package blob.amm;

import blob.app.Route;
import blob.text.TextTable;

/**
 * The dynamics unit route of the AHFX consoles (mixers.AhfxMixerManager.createDynamicsUnit),
 * wrapping the base builder's "Dynamics Unit NN" table: its title and labels sit at the standard
 * codes of {@link TextTable}.
 */
public final class TextTableB extends TextTable {

    public TextTableB(Route owner) {
        super(owner);
    }
}
