/*
 * Reads and writes the array side of a JSON-like text format, handing objects to the
 * JsonReaderBase held in the JsonParser options. read pulls the first character and passes it to
 * readValue, a character-driven state machine that returns after one bare value or, after an
 * opening bracket, collects values until the matching close bracket and recurses for nested
 * brackets. Numbers are detected only by reading one character past their end, so the Reader must
 * support mark and reset; that terminator is pushed back for the caller. write walks a DevsonArray
 * and prints each element by its runtime type, with the options' indent policy supplying the
 * separators.
 */
package blob.devson;

import blob.devson.format.IndentPolicy;
import blob.bytes2.StringCodec;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;

public final class DevsonCodec {
  public final DevsonArray read(Reader i, JsonParser options) throws IOException {
    int ch = i.read();
    return readValue(i, options, (char) ch);
  }

  // Reads a single value; an opening '[' makes it collect values until the closing ']'
  private DevsonArray readValue(Reader r, JsonParser options, char ch) throws IOException {
    // States: 0 between values, 1 inside a string, 2 integer digits, 3 float digits, 4 reading
    // true, 5 reading false, 6 reading null.
    JsonReaderBase objectReader = options.codec;

    DevsonArray arr = new DevsonArray();
    StringBuilder value = new StringBuilder(32);

    // Set once the opening bracket is seen; while it is false, the first complete value returns
    // immediately.
    boolean array = false;
    boolean escape = false;
    int state = 0;
    int nullStage = 0;

    while (true) {
      switch (state) {
        case 0:
          // Characters that match no case, such as whitespace or a colon, are skipped in state 0.
          switch (ch) {
            case '{':
              JsonObject res = objectReader.parse(r, options, false);
              arr.add(res);
              if (!array) {
                return arr;
              }
              break;
            case '[':
              // A nested bracket recurses with that same bracket as its start character, which
              // sets array inside the inner call; the inner call returns after its own closing
              // bracket.
              if (array) {
                arr.add(readValue(r, options, ch));
              } else {
                array = true;
              }
              break;
            case '"':
              state = 1;
              value.setLength(0);
              break;
            case 't':
              state = 4;
              value.setLength(0);
              value.append(ch);
              break;
            case 'f':
              state = 5;
              value.setLength(0);
              value.append(ch);
              break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '-':
            case 'N':
              state = 2;
              value.setLength(0);
              value.append(ch);
              // Marks after each number character, so a later reset rewinds to just before the
              // first non-number character.
              r.mark(1);
              break;
            case 'n':
              state = 6;
              break;
            case '}':
              throw new RuntimeException("Expected start of value but got end of block");
            case ']':
              if (!array) {
                throw new IOException("Syntax error: Unexpected char: ']'");
              }
              // Forced so that an empty or one-element bracketed array is still written back
              // inside brackets.
              arr.forceArray();
              return arr;
            case ',':
              if (!array) {
                throw new IOException("Syntax error: Unexpected char: ','");
              }
              break;
          }
          break;
        case 1:
          switch (ch) {
            // Backslashes are kept in the buffer; decoding escapes is left to StringCodec.unescape,
            // this only tracks whether the next quote is escaped.
            case '\\':
              value.append(ch);
              // Toggling lets a doubled backslash cancel itself: in a\"b the backslash sets escape
              // and the quote is appended, while in a\\" the second backslash clears escape and
              // the quote ends the string.
              if (escape) {
                escape = false;
              } else {
                escape = true;
              }
              break;
            case '\"':
              if (escape) {
                escape = false;
                value.append(ch);
                break;
              }
              arr.add(StringCodec.unescape(value.toString()));
              state = 0;
              if (!array) {
                return arr;
              }
              break;
            default:
              escape = false;
              value.append(ch);
              break;
          }
          break;
        case 2:
        case 3:
          switch (ch) {
            case '.':
              if (state == 2) {
                value.append(ch);
                state = 3;
              } else {
                throw new IOException("Syntex error: Only one '.' in float allowed");
              }
              break;
            case 'e':
            case 'a':
            // Together with the N start case, this lets NaN reach Float.parseFloat; any of these
            // letters switches to float parsing.
            case 'N':
            case 'E':
              r.mark(1);
              state = 3;
              value.append(ch);
              break;
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
            case '-':
              r.mark(1);
              value.append(ch);
              break;
            default:
              // Rewinds so the terminator, e.g. the comma or ']' in [1,2.5], is read again by
              // state 0 on the next pass; trace: 1 is pushed as Long, 2.5 as Float, then ']' ends
              // the array.
              r.reset();
              if (state == 3) {
                arr.pushFloat(Float.parseFloat(value.toString()));
              } else if (state == 2) {
                arr.pushLong(Long.parseLong(value.toString()));
              }

              if (!array) {
                return arr;
              }

              state = 0;
              break;
          }
          break;
        case 4:
          value.append(ch);
          // Example: t plus three more characters; tRUE is accepted because the comparison is
          // lower-cased, while trux throws.
          if (value.length() == 4) {
            String val = value.toString().toLowerCase();
            if ("true".equals(val)) {
              arr.pushBoolean(true);
            } else {
              throw new IOException("Syntax error: Expected 'true' - got '" + val + "'");
            }

            if (!array) {
              return arr;
            }

            state = 0;
          }
          break;
        case 5:
          value.append(ch);
          if (value.length() == 5) {
            String val = value.toString().toLowerCase();
            if ("false".equals(val)) {
              arr.pushBoolean(false);
            } else {
              throw new IOException("Syntax error: Expected 'false' - got '" + val + "'");
            }

            if (!array) {
              return arr;
            }

            state = 0;
          }
          break;
        case 6:
          // The n was consumed in state 0; nullStage 0 expects u, stages 1 and 2 expect l, and
          // after the last l the value is complete.
          if (nullStage == 0 && ch != 'u') {
            throw new IOException("Syntax error: Unexpected char: 'u'");
          }
          if (nullStage > 0 && ch != 'l') {
            throw new IOException("Syntax error: Unexpected char: 'u'");
          }
          if (nullStage == 2) {
            if (!array) {
              // A top-level null returns a separate array marked as null instead of arr.
              return new DevsonArray().setNull();
            }
            // Inside brackets, null is stored as a null element, which write prints as null.
            arr.add(null);
            nullStage = 0;
            state = 0;
          } else {
            nullStage++;
          }
          break;
        default:
          break;
      }

      ch = (char) r.read();
      // End of input; a top-level number ends here, anything else reaching the loop end is an error.
      if (ch == '\uffff') {
        // A bare number at end of input has no terminator, so it is parsed here; e.g. input 42
        // ends in state 2 and returns Long 42.
        if (!array && (state == 2 || state == 3)) {
          if (state == 3) {
            arr.pushFloat(Float.parseFloat(value.toString()));
          } else {
            arr.pushLong(Long.parseLong(value.toString()));
          }
          return arr;
        }
        break;
      }
    }

    // Reached only when input ends before a value or array is complete; the state tells what was
    // missing.
    switch (state) {
      case 0:
        throw new IOException("Syntex error: Expected value start (\"{) or array end (])");
      case 1:
        throw new IOException("Syntex error: Expected value end (\")");
      default:
        throw new IOException("Syntex error: Unknown");
    }
  }

  public final void write(DevsonArray self, Writer out, JsonParser options) throws IOException {
    IndentPolicy indentPolicy = options.separator;
    JsonReaderBase objectReader = options.codec;

    // Null arrays print as null whatever they held, since setNull cleared them.
    if (self.isNull()) {
      out.write("null");
      return;
    }

    int size = self.values.size();

    // Example: a single unforced element writes as a bare value such as 5, while an empty array
    // still writes [] so that it is not lost.
    boolean requiresCommaSeparation = self.isArray() || size == 0;

    if (requiresCommaSeparation) {
      out.write('[');
    }

    List<Object> values = self.values;
    for (int i = 0; i < size; i++) {
      Object o = values.get(i);
      if (o == null) {
        out.write("null");
      } else if (o instanceof String) {
        String s2 = StringCodec.escape((String) o);
        out.write(s2);
      } else if (o instanceof Boolean) {
        out.write(Boolean.toString((boolean) o));
      } else if (o instanceof JsonObject) {
        // Nested objects go back through the object codec, which may recurse into write for the
        // arrays they hold.
        objectReader.write((JsonObject) o, out, options);
      } else if (o instanceof Float) {
        out.write(Float.toString((float) o));
      } else if (o instanceof Long) {
        out.write(String.valueOf((long) o));
      } else if (o instanceof DevsonArray) {
        DevsonArray arr2 = (DevsonArray) o;
        write(arr2, out, options);
      }

      if (i + 1 < size) {
        // The indent policy writes the separator between elements
        indentPolicy.writeSeparator(out);
      }
    }

    if (requiresCommaSeparation) {
      out.write(']');
    }
  }
}
