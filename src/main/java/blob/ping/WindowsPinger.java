/*
 * Runs Windows ping with a 10 ms timeout argument and its default count. It reads standard output
 * for reply times and the packet-count line, then hands the PingResult to the listener after the
 * process exits.
 */
package blob.ping;

import blob.netinfo.NetUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Pinger implementation for Windows OS.
 */
public final class WindowsPinger implements Pinger {

    @Override
    public final void ping(PingListener listener, InetAddress ip) throws IOException {
        // ping parameters:
        // -w 10  = Timeout in milliseconds
        Process process = new ProcessBuilder("ping", "-w", "10", NetUtils.intToString(NetUtils.bytesToInt(ip.getAddress()))).start();

        List<Integer> pings = new ArrayList<>();
        PingResult result = new PingResult();
        try (BufferedReader inStream = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        String line = "";
        // regular expression pattern
        Pattern p = Pattern.compile("[=<](\\d+)ms");
        // Matches three numbers, each after an '='; the first is stored as sent and the third as
        // received.
        Pattern r = Pattern.compile("= *(\\d+),.+= *(\\d+),.+= *(\\d+)");
        Matcher m;
        while ((line = inStream.readLine()) != null) {
            if ((m = r.matcher(line)).find()) {
                result.sent = Integer.parseInt(m.group(1));
                int lost = Integer.parseInt(m.group(2));
                result.received = Integer.parseInt(m.group(3));
            } else if ((m = p.matcher(line)).find()) {
                // Both time=5ms and time<1ms match, so sub-millisecond replies count as 1.
                pings.add(Integer.parseInt(m.group(1)));
            }
        }

        result.computeStats(pings);

        try {
            process.waitFor();
        } catch (InterruptedException e) {
            // An interruption while waiting is rethrown as an IOException and skips the listener.
            throw new IOException(e.getMessage());
        }
        } finally {
            // The process is destroyed even on failure; the reader is closed by
            // try-with-resources.
            process.destroy();
        }
        listener.onPingComplete(result);
    }

}
