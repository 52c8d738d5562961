package blob.binding;

import blob.base2.IntMatchBinding;
import blob.model3.Model;

/**
 * One choice of an integer selector as an on/off model, for a row of radio buttons: true while the
 * selector holds the choice, and switching it on selects the choice (an IntMatchBinding).
 */
public final class ChoiceBinding extends IntMatchBinding {

    public ChoiceBinding(Model<Integer> selector, int choice) {
        super(selector, choice);
    }
}
