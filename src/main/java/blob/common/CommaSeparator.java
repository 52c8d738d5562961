/*
 * Compact indent style whose separator is a single comma, written by its character code 44.
 */
package blob.common;

import java.io.IOException;
import java.io.Writer;

public final class CommaSeparator extends blob.devson.format.CompactIndent {
   @Override
   public final void writeSeparator(Writer writer) throws IOException {
      writer.write(44);
   }
}
