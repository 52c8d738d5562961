package blob.option;

import blob.choice.Holder;

/**
 * One entry of an option list (a drop-down's choices, a model list): the shown value and, where
 * given, the index it stands for.
 */
public class Option<T> extends Holder<T> {

	public static <T> Option<T> of(T v) {
		Option<T> option = new Option<>();
		option.value = v;
		return option;
	}

	public static <T> Option<T> of(T v, int i) {
		Option<T> option = new Option<>();
		option.value = v;
		option.index = i;
		return option;
	}
}
