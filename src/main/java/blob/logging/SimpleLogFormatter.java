package blob.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Minimal single-line formatter.
 *
 * <p>Output format:
 * {@code {millis} {LEVEL}: {indent}{message}\n}<br>
 * where {@code {indent}} consists of one leading space per 100 log-level points
 * below 1000 (SEVERE = 1000 -> 0 spaces; FINE = 500 -> 5 spaces; etc.).
 *
 * <p>If a {@link Throwable} is attached to the record, its full stack trace is
 * appended after the message line.
 */
public final class SimpleLogFormatter extends Formatter
{
    @Override
    public final String format(final LogRecord record)
    {
        var sb = new StringBuilder();
        // The timestamp is raw epoch milliseconds, with no date formatting.
        sb.append(String.valueOf(record.getMillis()));

        sb.append(" ");

        String msgFormatted = formatMessage(record);

        sb.append(record.getLevel().getLocalizedName());

        sb.append(": ");

        // some creative indentation for lower levels
        int level = 1000 - record.getLevel().intValue();

        // Example: FINE (500) gives 5 spaces, INFO (800) gives 2. Levels at or above 1000 give
        // none, because the count is zero or negative.
        for (int i = 0; i < level / 100; i++ )
            sb.append(" ");

        sb.append(msgFormatted);

        sb.append("\n");

        if (record.getThrown() != null)
        {
            try
            {
                StringWriter sw;
                PrintWriter pw;

                sw = new StringWriter();
                pw = new PrintWriter(sw);

                // The trace goes through a PrintWriter on a StringWriter so it can be appended as
                // text and not printed to a stream.
                record.getThrown().printStackTrace(pw);

                pw.close();

                sb.append(sw.toString());
            }
            catch (Exception ex)
            {
                // ignore
            }
        }

        return sb.toString();
    }
}
