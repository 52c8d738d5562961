/*
 * Runs the command from buildCommand and scrapes its standard output for per-reply times and the
 * transmitted summary. It reports a PingResult to the listener once the process has exited.
 * Subclasses change only the command line.
 */
package blob.ping;

import blob.netinfo.NetUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ping implementation that uses the `ping` executable on various Unix flavor OS.
 */
public class UnixPinger implements Pinger {

    @Override
    public final void ping(PingListener listener, InetAddress ip) throws IOException {
        //ping parameters for ping:
        // -w 10   = deadline
        // -i  0.5 = 500ms       = the time interval between packets

        // ping
        Process process = new ProcessBuilder(buildCommand(ip)).start();

        List<Integer> pings = new ArrayList<>();
        PingResult result = new PingResult();
        BufferedReader inStream = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
        String line = "";
        // regular expression pattern to extract ms part
        Pattern p = Pattern.compile("time=(\\d+(?:\\.\\d+)?) ms");
        // On the summary line, the first number becomes sent, and received is sent minus the
        // second number captured.
        Pattern transmitPattern = Pattern.compile("(\\d+).+?transmitted.+?(\\d+).+received");
        Matcher m;
        while ((line = inStream.readLine()) != null) {
            if ((m = transmitPattern.matcher(line)).find()) {
                float inPerOut = Float.parseFloat(m.group(1));
                float lost = Float.parseFloat(m.group(2));
                result.sent = Math.round(inPerOut);
                result.received = result.sent - Math.round(lost);
            } else if ((m = p.matcher(line)).find()) {
                // Reply times are truncated to whole milliseconds: time=12.7 ms adds 12.
                pings.add((int) Float.parseFloat(m.group(1)));
            }
        }

        // calc times
        result.computeStats(pings);

        // An interruption while waiting becomes an IOException, so the listener is not called.
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            throw new IOException(e.getMessage());
        }
        } finally {
            // Runs on success and failure alike, closing the output reader and killing the
            // process.
            inStream.close();
            process.destroy();
        }
        listener.onPingComplete(result);
    }

    /**
     * Overridable: BsdPinger replaces the flags and always invokes plain ping.
     */
    protected String[] buildCommand(InetAddress ip) {
        final String pingBinary = findPingBinary();
        return new String[]{pingBinary, "-w", "10", "-i", "0.5", NetUtils.intToString(NetUtils.bytesToInt(ip.getAddress()))};
    }

    /**
     * Returns the first of /bin/ping and /sbin/ping that exists, or else plain ping for
     * ProcessBuilder to find on the PATH.
     */
    private static String findPingBinary() {
        // try paths
        for (String path : new String[]{"/bin/ping", "/sbin/ping"}) {
            File f = new File(path);
            if (f.exists()) {
                return path;
            }
        }
        // default
        return "ping";
    }
}
