/*
 * Turns a stylesheet of dot-prefixed selectors and brace blocks into a RecordCache. scan reads one
 * character at a time and strips slash-star comments, keeping a comment found between rules as the
 * doc comment of the next block; every other character goes to feedChar, which collects
 * comma-separated selectors and the block text up to the closing brace. Each finished block is
 * parsed once per selector: splitSelector finds or adds the record for the dot-separated names,
 * and each declaration the regex matches is converted by the first value parser that accepts it.
 * Scanner state, buffer and selectors live in fields and carry over between reads.
 */
package blob.dnscache;

import blob.common.Pair;
import blob.dnscache.RecordCache.Record;
import blob.style.AlphaValue;
import blob.style.ColorValue;
import blob.style.FloatValue;
import blob.style.GradientValue;
import blob.style.Value;
import blob.style.VarValue;
import blob.color.Color2;
import blob.devson.DevsonException;
import blob.errors.BaseException;
import blob.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StyleParser {

	/**
	 * parse and parseStream replace this, while readStream adds to whatever sheet is current, so
	 * several streams can be merged and then collected through finish.
	 */
	RecordCache sheet = new RecordCache();

	// @formatter:off
	Pattern rulePattern = Pattern.compile("(?<property>[a-z-0-9]+):\\s*"
			+ "(?<value>[\\w\\s,.()#-]+);");
	// @formatter:on

	public boolean strict = false;
	/**
	 * Checked after each block against sheet.records.size(); once the count is reached the scan
	 * aborts and the rest of the input is ignored. A block whose names match an existing record
	 * adds no record, so it does not raise the count.
	 */
	public int maxRules = Integer.MAX_VALUE;

	/**
	 * Holds one of the constants below; it is not reset between reads.
	 */
	private int state = 0;

	private final static int READ_NEW = 0;
	private final static int READ_PROPERTY = 1;
	private final static int READ_VALUE = 2;
	private final static int CHECK_COMMENT = 3;
	private final static int READ_COMMENT = 4;
	private final static int CHECK_COMMENT_DONE = 5;

	/**
	 * Shared by selector text, block text and doc-comment text; comment text is collected only
	 * when the comment began in READ_NEW.
	 */
	private final StringBuilder buffer = new StringBuilder(50);
	private final List<String> selectors = new ArrayList<>(2);

	/**
	 * Attached to the next parsed block, then cleared.
	 */
	private String docComment = null;

	public StyleParser() {
	}

	public final RecordCache parse(String string) throws DevsonException, IOException {
		sheet = new RecordCache();
		readAll(new StringReader(string));
		return sheet;
	}

	public final RecordCache parseStream(InputStream stream) throws DevsonException, IOException {
		sheet = new RecordCache();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
			readAll(in);
		}
		return sheet;
	}

	public final void readStream(InputStream stream) throws DevsonException, IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
			readAll(in);
		}
	}

	/**
	 * Resolves again and returns the sheet; this is the way to get the result after readStream,
	 * which returns nothing.
	 */
	public final RecordCache finish() throws DevsonException {
		sheet.resolveAll();
		return sheet;
	}

	/**
	 * An abort from maxRules still resolves what was read, but a DevsonException or IOException
	 * leaves without resolving.
	 */
	private void readAll(Reader reader) throws DevsonException, IOException {
		try {
			scan(reader);
		}
		catch (ParseAbortException ignored) {
		}
		sheet.resolveAll();
	}

	/**
	 * At end of input, read returns -1, which becomes 65535 when cast to char; that value is
	 * passed to feedChar and then ends the loop, so a U+FFFF character in the text also ends the
	 * scan.
	 */
	private void scan(Reader is) throws ParseAbortException, DevsonException, IOException {
		char c;
		int prevState = 0;
		do {
			c = (char) is.read();

			// A '/' outside a block saves the old state and enters READ_COMMENT. If the next
			// character is not '*', the '/' is fed as ordinary text and the current character then
			// falls through to feedChar after it.
			if (state == READ_COMMENT) {
				if (c == '*') state = CHECK_COMMENT;
				else {
					state = prevState;
					feedChar('/');
				}
			} else if (state == CHECK_COMMENT_DONE) {
				if (c == '/') {
					if (prevState == READ_NEW) {
						docComment = buffer.toString();
						buffer.setLength(0);
					}
					state = prevState;
					continue;
				} else if (c == '*') {
					if (prevState == READ_NEW) buffer.append('*');
				}
				else {
					// A star not followed by a slash was comment text, so the comment goes on.
					if (prevState == READ_NEW) buffer.append('*').append(c);
					state = CHECK_COMMENT;
				}
			} else if (state == CHECK_COMMENT) {
				if (c == '*') state = CHECK_COMMENT_DONE;
				else if (prevState == READ_NEW) buffer.append(c);
				continue;
			} else if (state != READ_VALUE && c == '/') {
				prevState = state;
				state = READ_COMMENT;
				continue;
			}

			feedChar(c);
		}
		while (c != 65535);
	}

	/**
	 * Outside a selector only '.' counts and every other character is skipped. ".a.b, .c {" yields
	 * the selectors "a.b" and "c", because the leading dot is consumed and the comma sends the
	 * scanner back to wait for the next dot.
	 */
	private void feedChar(char c) throws ParseAbortException, DevsonException {
		if (state == READ_NEW) {
			if (c == '.') state = READ_PROPERTY;
		} else if (state == READ_VALUE) {
			// Every selector of the group parses the same block text with the same doc comment.
			if (c == '}') {
				String block = buffer.toString();
				buffer.setLength(0);

				for (int i = 0; i < selectors.size(); i++) {
					parseBlock(selectors.get(i), block, docComment);
				}

				docComment = null;
				
				state = 0;

				selectors.clear();

				if(sheet.records.size() >= maxRules) throw new ParseAbortException();
			}
			else {
				buffer.append(c);
			}
		}
		else if (state == READ_PROPERTY) {
			// Blank characters are dropped, so ".a b {" gives the selector "ab".
			if (StringUtils.isBlankChar(c)) return;
			else if (c == '{') {
				selectors.add(buffer.toString());
				buffer.setLength(0);
				state = READ_VALUE;
			}
			else if (c == ',') {
				selectors.add(buffer.toString());
				buffer.setLength(0);
				state = 0;
			}
			else buffer.append(c);
		}
	}

	static final class ParseAbortException extends BaseException {

		private ParseAbortException() {
			super();
		}

	}

	/**
	 * Only under strict does the trimmed doc comment become the record's domain, which StyleWriter
	 * writes back as a comment.
	 */
	private Record parseBlock(String selector, String block, String comment) throws DevsonException {
		final Pair<Record, String> descriptor = splitSelector(selector);

		parseDeclarations(block, descriptor.second, descriptor.first);

		if (strict && comment != null) descriptor.first.domain = comment.trim();

		return descriptor.first;
	}

	/**
	 * ".btn.big:hover" gives the names btn and big and the suffix ":hover"; text after a second
	 * ':' is dropped, and without a colon the suffix is null.
	 */
	private Pair<Record, String> splitSelector(String selector) {
		String[] parts;
		String[] names = (parts = selector.split(":"))[0].split("\\.");

		String suffix = null;
		if (parts.length > 1) suffix = ':' + parts[1];

		Record record = sheet.getOrAdd(names);
		return new Pair<>(record, suffix);
	}

	/**
	 * find skips text that does not fit the pattern, so a declaration whose value has characters
	 * other than word characters, blanks and , . ( ) # - is dropped without an error.
	 */
	private void parseDeclarations(String block, String suffix, Record record) throws DevsonException {
		String name;

		Matcher matcher = rulePattern.matcher(block);
		while (matcher.find()) {
			record.put(name = matcher.group(1), suffix, parseValue(name, matcher.group(2)));
		}
	}

	/**
	 * Tried in this order, and the first non-null result wins, so VarValue is asked before the
	 * colour and float parsers.
	 */
	private final Value[] valueParsers = new Value[]{new VarValue(null), new AlphaValue(null, null), new GradientValue(null, null), new ColorValue((Color2[]) null), new FloatValue(null), };

	/**
	 * Newlines are removed and tabs become spaces before the parsers see the text; if no parser
	 * accepts it, the DevsonException ends the read without resolving the sheet.
	 */
	private Value parseValue(String name, String raw) throws DevsonException {
		raw = raw.replace("\n", "");
		raw = raw.replace("\t", " ");

		for (Value parser : valueParsers) {
			Value tmp;
			if ((tmp = parser.parse(name, raw)) != null) return tmp;
		}

		throw new DevsonException("Could not parse " + name + " " + raw);
	}
}
