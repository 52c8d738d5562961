package blob.choicemodels;

import blob.ek.ConverterProvider;
import blob.model3.Model;
import blob.od.ChoiceOption;
import blob.scale.BaseScale;

/**
 * A string parameter seen as the index of its value in a fixed list of choices: the same as
 * {@link ChoiceOption}, under the name the track panels build their knee, source and mode
 * selectors by.
 */
public class ChoiceModel extends ChoiceOption {

    /** Choices whose scale is asked from the provider each time it is needed. */
    public ChoiceModel(Model<String> parent, String[] values, ConverterProvider converterProvider) {
        super(parent, values, converterProvider);
    }

    /** Choices with a fixed scale. */
    public ChoiceModel(Model<String> parent, String[] values, BaseScale c) {
        super(parent, values, c);
    }
}
