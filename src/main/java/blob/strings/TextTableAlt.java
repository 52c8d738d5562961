package blob.strings;

import blob.app.Route;
import blob.text.TextTable;

/**
 * The dynamics unit route of the consoles built by the mixer manager
 * (mixers.MixerManager.createDynamicsUnit), wrapping the base builder's "Dynamics Unit NN" table:
 * its title and labels sit at the standard codes of {@link TextTable}.
 */
public class TextTableAlt extends TextTable {

    public TextTableAlt(Route owner) {
        super(owner);
    }
}
