package blob.choices;

import blob.choice.Holder;

/**
 * One entry of an option list: the item shown for it (a label, a source, a strip) and the number
 * the console stores when it is picked.
 */
public class Choice<T> extends Holder<T> {

    /** An entry showing value that stands for index. */
    public static <T> Choice<T> of(T value, int index) {
        Choice<T> choice = new Choice<>();
        choice.value = value;
        choice.index = index;
        return choice;
    }
}
