/*
 * Contract for running the OS ping tool. PingResult carries the sent and received counts and the
 * reply-time stats that reach the listener.
 */
package blob.ping;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

/**
 * Interface to use the ping utility of the OS.
 */
public interface Pinger {

    interface PingListener {
        void onPingComplete(PingResult result);
    }

    void ping(PingListener listener, InetAddress address) throws IOException;

    final class PingResult {
        public long average, deviation;
        public int sent, received;

        /**
         * Rounds the mean and the largest absolute distance from it, which is not a standard
         * deviation: [10, 20, 40] gives an average of 23 and a deviation of 17. An empty list
         * gives 0 for both, since Math.round(NaN) is 0.
         */
        public final void computeStats(List<Integer> times) {
            double[] longList = new double[times.size()];
            for (int i = 0; i < longList.length; i++) {
                longList[i] = times.get(i);
            }

            // find the average
            double average = 0;
            for (double t : longList) {
                average += t;
            }
            average /= longList.length;

            // largest deviation from the average
            double variance = 0;
            for (double t : longList) {
                variance = Math.max(variance, Math.abs(average - t));
            }


            this.average = Math.round(average);
            deviation = Math.round(variance);
        }

        /**
         * Returns received as a rounded percentage of sent: 10 sent and 9 received gives 90.
         */
        public final int getLossPercent() {
            return (int) Math.round(received / (double) sent * 100);
        }
    }
}
