/*
 * TextTable with its title at label 4097 and indexed labels starting at 4102, each one below
 * TextTable's.
 */
package blob.text;

import blob.app.Route;

public final class FixedText extends TextTable {
    public final String getTitle() {
        return labelFor(4097);
    }
    public final String getLabel(int i) {
        return labelFor(4102 + i);
    }
    public FixedText(Route owner) {
        super(owner);
    }
}
