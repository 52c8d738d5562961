/*
 * Base for style values that hold one payload of type T, with leaf defaults of no components. Also
 * provides the tokenizers subclasses parse with; splitTokens tracks parenthesis depth, so
 * delimiters inside nested calls stay within one token.
 */
package blob.style;

import blob.devson.DevsonException;
import blob.common.Pair;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractValue<T> implements Value {
	/**
	 * Parsed or resolved payload; the color wrappers assign it during resolve.
	 */
	protected T value;
	
	public AbstractValue(T value) {
		this.value = value;
	}

	@Override
	public final T getValue() {
		return value;
	}

	@Override
	public void setComponent(int i, Value v) {
		
	}

	@Override
	public Pair<String, Value>[] getComponents() {
		return new Pair[0];
	}

	protected static List<String> splitSpaces(String value) throws DevsonException {
		return splitTokens(value, 0, ' ');
	}

	protected static float[] parseFloats(String value) throws DevsonException {
		float[] floats;
		String v;
		List<String> tokens = splitTokens(value, 1, ',');
		floats = new float[tokens.size()];
		for (int i=0; i<floats.length; i++) {
			v = tokens.get(i).trim();
			try {
				floats[i] = Float.parseFloat(v);
			} catch (NumberFormatException e) {
				throw new DevsonException("Could not parse number: " + v + " " + e.getMessage());
			}
		}
		return floats;
	}

	protected static List<String> splitArguments(String value) throws DevsonException {
		return splitTokens(value, 1, ',');
	}
	
	/**
	 * Splits at delim only where the paren depth equals exact, skipping spaces before each token.
	 * With exact 1 it yields the outer call's arguments, e.g. "setAlpha(#ff0000, 0.5)" gives
	 * "#ff0000" and "0.5".
	 */
	private static List<String> splitTokens(String value, int exact, char delim) throws DevsonException {
		List<String> args = new ArrayList<>();
		int s = 0;
		int depth = 0;
		int p;
		char c;
		// state 1: skipping whitespace before the start of the next token
		int state = 0;
		for (int i=0, sz=value.length(); i<sz; i++) {
			c = value.charAt(i);
			
			if (state == 1) {
				if (c >= 32 + 1) {
					state = 0;
					s = i;
				}
				continue;
			}
			
			if (c == '(') {
				depth ++;
				if (depth == exact) {
					state = 1;
				}
			} else if (c == ')') {
				depth --;
				if (depth == exact - 1) {
					args.add(value.substring(s, i));
				}
			} else if (c == delim && depth == exact) {
				p = i;
				args.add(value.substring(s, p));
				state = 1;
			}
		}
		// With exact 0 the last token has no closing delimiter, so it is added here unless only
		// spaces trailed.
		if (exact == 0 && state == 0) {
			args.add(value.substring(s));
		}
		// Unbalanced parentheses end in an exception instead of partial tokens.
		if (depth != 0) throw new DevsonException("Could not parse arguments");
		return args;
	}
}
