/*
 * Static helpers that turn numbers into display strings: page ranges, rounded decimals, durations,
 * frequencies, counts and file sizes. formatDecimal does the rounding and padding that the
 * unit-choosing methods build on.
 */
package blob.format;

import java.util.concurrent.TimeUnit;

public final class Formats {
	/** Last part of a level path, as in "levelData.&lt;source&gt;.level". */
	public static final String LEVEL = "level";

	/**
	 * Pages are 1-based: page 2, offset 0, size 10 gives "11-20".
	 */
	public static String pageRange(int page, int offset, int size) {
		return ((page - 1) * size + offset + 1) + "-" + (page * size + offset);
	}
	/**
	 * Rounds with Math.round on the scaled value, then pads or cuts the text to exactly maxDecs
	 * digits: 1.5 with maxDecs 2 gives "1.50".
	 */
	public static String formatDecimal(float f, int maxDecs, boolean sign) {
		double dig = Math.pow(10, maxDecs);
		double round_f = (double) Math.round(f * dig) / dig;
		// Only positive values get '+'; zero and negatives do not.
		String round = sign && round_f > 0 ? '+' + String.valueOf(round_f) : String.valueOf(round_f);
		int pi = round.indexOf('.');
		int decs = round.length() - pi - 1;
		if (decs < maxDecs) {
			int long_add_decs = maxDecs - decs;
			StringBuilder sb = new StringBuilder(round);
			for (int i = 0; i < long_add_decs; i++) sb.append('0');
			round = sb.toString();
		} else if (decs > maxDecs) round = round.substring(0, round.length() - decs - 1); 
		return round;
	}
	/**
	 * The unit and precision follow the magnitude: 0.25 gives "250 μs", 12.34 gives "12.3 ms",
	 * 2500 gives "2.50 s".
	 */
	public static String formatElapsed(float ms) {
		if (ms < 1) {
			return formatDecimal(ms * 1000, 0, false) + " μs";
		} else if (ms < 10) {
			return formatDecimal(ms, 2, false) + " ms";
		} else if (ms < 100) {
			return formatDecimal(ms,1, false) + " ms";
		} else if (ms < 1000) {
			return formatDecimal(ms, 0, false) + " ms";
		} else return formatDecimal(ms / 1000, 2, false) + " s";
	}
	public static String twoDigits(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}
	public static String threeDigits(int n) {
		return n < 10 ? "00" + n : n < 100 ? "0" + n : String.valueOf(n);
	}
	public static String fourDigits(int n) {
		return n < 10 ? "000" + n : n < 100 ? "00" + n : n < 1000 ? "0" + n : String.valueOf(n);
	}
	public static String minutesSeconds(int seconds) {
		// 125 seconds gives 2 minutes and 5 seconds, so "02:05".
		int minutes = (int) TimeUnit.SECONDS.toMinutes(seconds);
		int secondsEX = (int) (seconds - TimeUnit.MINUTES.toSeconds(minutes));
		return twoDigits(minutes) + ':' + twoDigits(secondsEX);
	}
	public static String hoursMinutesSeconds(int seconds) {
		int hours = (int) TimeUnit.SECONDS.toHours(seconds);
		seconds -= TimeUnit.HOURS.toSeconds(hours);
		int minutes = (int) TimeUnit.SECONDS.toMinutes(seconds);
		seconds -= TimeUnit.MINUTES.toSeconds(minutes);
		return twoDigits(hours) + ':' + twoDigits(minutes) + ':' + twoDigits(seconds);
	}
	/**
	 * 3723456 ms leaves 123456 after 1 hour, 3456 after 2 minutes and 456 after 3 seconds, so the
	 * result is "01h 02m 03s 45".
	 */
	public static String formatDurationMillis(long duration_ms) {
		int hours = (int) TimeUnit.MILLISECONDS.toHours(duration_ms);
		duration_ms -= TimeUnit.HOURS.toMillis(hours);
		int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration_ms);
		duration_ms -= TimeUnit.MINUTES.toMillis(minutes);
		int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration_ms);
		duration_ms -= TimeUnit.SECONDS.toMillis(seconds);
		long hundredths = duration_ms / 10;
		return twoDigits(hours) + "h " + twoDigits(minutes) + "m " + twoDigits(seconds) + "s " + twoDigits((int) hundredths);
	}
	
	/**
	 * 2500000 Hz is at least 1000000, so it prints as "2.500 MHz".
	 */
	public static String formatFrequency(float Hz) {
		return Hz >= 1000000 ? formatDecimal(Hz / 1000000, 3, false) + " MHz" :
				Hz >= 10000 ? formatDecimal(Hz / 1000, 1, false) + " kHz" :
				Hz >= 1000 ? formatDecimal(Hz / 1000, 2, false) + " kHz" :
				Hz >= 100 ? formatDecimal(Hz, 0, false) + " Hz" :
				Hz >= 10 ? formatDecimal(Hz, 1, false) + " Hz" :
						formatDecimal(Hz, 2, false) + " Hz";
	}
	
	public static String formatCount(float count) {
		if (count < 1000) {
			// first decimal digit; the division below is an integer division
			int decimal = (int) ((count - (int) (count * 10) / 10) * 10f);
			return decimal != 0 ? (int) count + "." + decimal : String .valueOf((int) count);
		} else {
			int k = (int) count / 1000;
			int remk = (int) count - (k * 1000);
			int h = remk / 100;
			int rem = remk - (h * 100);
			int t = rem / 10;
			// 1234 gives k=1, h=2, t=3 and so "1k23"; 12345 gives "12k3", and 5000 gives "5k".
			return remk == 0 ? k + "k" : k >= 10 ? k + "k" + h : t == 0 ? k + "k" + h : k + "k" + h + t;
		}
	}
	
	/**
	 * Picks the largest unit not above size: 1536 gives "1.50 KB", 512 gives "512 B", and 0 gives
	 * "0B" with no space.
	 */
	public static String formatFileSize(long size) {
		long[]$i = new long[] { 1024L * 1024 * 1024 * 1024, 1024 * 1024 * 1024, 1024 * 1024, 1024, 1 };
		String[] $postfix = new String[] { "TB", "GB", "MB", "KB", "B" };

		if (size < 0) {
			throw new IllegalArgumentException("Invalid file size: " + size);
		} else if (size == 0) return size + "B";
		String val = null;

		for (int i = 0; i < $i.length; i++) {
			long div = $i[i];
			if (size >= div) {
				int decs = div == 1 ? 0 : 2;
				val = formatScaled(size, div, decs) + " " + $postfix[i];
				break;
			}
		}
		return val;
	}
	private static String formatScaled(long x, long div, int maxDecs) {
		float result = div > 1 ? (float) x / (float) div : x;
		return formatDecimal(result, maxDecs, false);
	}
}
