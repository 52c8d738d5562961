package blob.util;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class StringUtils {
	static DateFormat dateTimeFormat;
	public static String slugify(String s) {
		return s.replaceAll("\\W+","-");
	}
	public static String timeAgo(long since) {
		long now = System.currentTimeMillis();
		long diff = now - since;
		long day = TimeUnit.DAYS.toMillis(1);
		if (diff > day) {
			return getDateTimeFormat().format(new Date(since));
		}
		long hour = TimeUnit.HOURS.toMillis(1);
		long n = diff / hour;
		diff -= n * hour;
		if (n > 0) {
			return n + pluralize(" hour",n > 1)+" ago";
		}
		long minute = TimeUnit.MINUTES.toMillis(1);
		n = diff / minute;
		diff -= n * minute;
		if (n > 0) {
			return n + pluralize(" minute",n > 1)+" ago";
		}
		long second = TimeUnit.SECONDS.toMillis(1);
		n = diff / second;
		if (n > 0) {
			return n + pluralize(" second",n > 1)+" ago";
		}
		return "just now";
	}
	private static String pluralize(String s,boolean p) {
		if (!p) {
			return s;
		}
		char c = s.charAt(s.length() - 1);
		if (c == 'o' || c == 's') {
			return s + "es";
		} else if (c == 'y') {
			return s.substring(0,s.length() - 1) + "ies";
		}
		return s + "s";
	}
	public static DateFormat getDateTimeFormat() {
		if (dateTimeFormat == null) {
			dateTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.SHORT,Locale.getDefault());
		}
		return dateTimeFormat;
	}
	public static int parseLeadingInt(String s) {
		int n = s.length();
		// Integer.MIN_VALUE * 10 overflows to 0, so the first digit starts the value
		int value = Integer.MIN_VALUE;
		boolean ok = false;
		for (int i = 0;i < n;++i) {
			int v = s.charAt(i) - 48;
			if (v >= 0 && v <= 9) {
				ok = true;
				value = value * 10 + v;
			} else {
				if (ok) {
					break;
				}
				ok = false;
				value = Integer.MIN_VALUE;
			}
		}
		return value;
	}
	public static int[] splitInts(String s,char sep) {
		int n = s.length();
		int count = 1;

		for (int i = 0;i < n;++i) {
			if (s.charAt(i) == sep) {
				++count;
			}
		}

		int[] out = new int[count];
		count = 0;

		int value = 0;
		boolean neg = false;

		for (int i = 0;i < n;++i) {
			char c = s.charAt(i);
			if (c == sep) {
				out[count++] = value;
				value = 0;
				neg = false;
			} else if (c == '-') {
				neg = true;
			} else {
				int vv = c - 48;
				if (vv < 0 || vv > 9) {
					throw new NumberFormatException("Invalid char "+c);
				}
				if (neg) {
					vv = -vv;
				}
				value = value * 10 + vv;
			}
		}

		out[count] = value;

		return out;
	}
	public static boolean isDigits(String s) {
		if (s.isEmpty()) {
			return false;
		}
		for (char c : s.toCharArray()) {
			if (c < 48 || c > 57) {
				return false;
			}
		}
		return true;
	}
	public static String fromCString(byte[] bytes) {
		int n = 0;
		for (int i = 0;i < bytes.length;++i) {
			if (bytes[i] == 0) {
				break;
			}
			++n;
		}
		return new String(bytes,0,n);
	}
	public static String truncateAtNull(String s) {
		int index = s.indexOf('\u0000');
		if (index == -1) {
			return s;
		}
		return s.substring(0,index);
	}
	public static String padRight(String s,int n) {
		return padTo(s,n,' ',true);
	}
	public static String padTo(String s,int n,char c,boolean right) {
		if (n <= 0) {
			return "";
		}
		if (s.length() > n) {
			return s.substring(0,n);
		}
		if (s.length() < n) {
			StringBuilder out = new StringBuilder(s);
			for (int i = s.length();i < n;++i) {
				if (right) {
					out.append(c);
				} else {
					out.insert(0,c);
				}
			}
			return out.toString();
		}
		return s;
	}
	public static <T> String joinMapped(String delimiter,Collection<T> items,Supplier.Function2<String,T> toString) {
		StringBuilder buffer = new StringBuilder();
		int n = items.size();
		if (n == 0) {
			return buffer.toString();
		}
		Iterator<T> it = items.iterator();
		for (int i = 0;i < n - 1;++i) {
			buffer.append(toString.get(it.next()));
			buffer.append(delimiter);
		}
		buffer.append(toString.get(it.next()).trim());
		return buffer.toString();
	}
	public static String join(String delimiter,List<?> items) {
		StringBuilder buffer = new StringBuilder();
		int n = items.size();
		if (n == 0) {
			return buffer.toString();
		}
		int i = 0;
		while (i < n - 1) {
			buffer.append(items.get(i));
			buffer.append(delimiter);
			++i;
		}
		buffer.append(items.get(n - 1).toString().trim());
		return buffer.toString();
	}
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
	public static String toHex(byte i) {
		char[] buf = new char[2];
		int v = i & 255;
		buf[0] = HEX_DIGITS[v >>> 4];
		buf[1] = HEX_DIGITS[v & 15];
		return new String(buf);
	}
	public static String toHexDump(byte[] bytes) {
		return toHexDumpLength(bytes,bytes.length);
	}
	public static String toHexDumpOf(byte[] bytes,int n) {
		return toHexDumpLength(bytes,n);
	}
	public static String toHexDumpLength(byte[] bytes,int n) {
		char[] chars = new char[n * 3];
		for (int index = 0;index < n;++index) {
			int v = bytes[index] & 255;
			chars[index * 3] = HEX_DIGITS[v >>> 4];
			chars[index * 3 + 1] = HEX_DIGITS[v & 15];
			chars[index * 3 + 2] = ' ';
		}
		return new String(chars);
	}
	public static String intsToHex(int[] a,int offset) {
		char[] hex = new char[offset << 2 << 1];
		for (int i = 0;i < offset;++i) {
			int value = a[i];
			int index = i << 2 << 1;
			for (int j = 7;j >= 0;--j) {
				hex[index + (7 - j)] = HEX_DIGITS[value >>> (j << 2) & 15];
			}
		}
		return new String(hex);
	}
	public static byte[] fromHex(String hex) {
		String out = hex.replace(":","").replace(" ","").replace("\n","");
		return hexToBytes(out);
	}
	private static byte[] hexToBytes(String hex) {
		int len = hex.length();
		byte[] data = new byte[len / 2];
		for (int i = 0;i < len;i += 2) {
			data[i / 2] = (byte) ((Character.digit(hex.charAt(i),16) << 4) + Character.digit(hex.charAt(i + 1),16));
		}
		return data;
	}
	public static String parentPath(String path) {
		int index = path.lastIndexOf("/");
		if (index != -1) {
			if (index == 0) {
				if (path.length() <= 1) {
					return path;
				}
				index = 1;
			}
			return path.substring(0,index);
		}
		return path;
	}
	public static int compareNullable(String a,String b,boolean nullBetweenNonNull) {
		if (isNullOrEmpty(a)) {
			if (!isNullOrEmpty(b)) {
				return nullBetweenNonNull ? 1 : -1;
			}
			return 0;
		} else if (isNullOrEmpty(b)) {
			return nullBetweenNonNull ? -1 : 1;
		}
		return String.CASE_INSENSITIVE_ORDER.compare(a,b);
	}
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}
	public static boolean containsNonWhitespace(CharSequence s) {
		int n = s.length();
		for (int i = 0;i < n;++i) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return true;
			}
		}
		return false;
	}
	public static String truncate(String s,int length) {
		if (s.length() > length) {
			return s.substring(0,length);
		}
		return s;
	}
	public static String repeatChar(char c,int n) {
		char[] chars = new char[n];
		Arrays.fill(chars,c);
		return new String(chars);
	}
	public static String capitalize(String s) {
		return s.substring(0,1).toUpperCase() + s.substring(1);
	}
	public static String commonPrefix(String a,String b) {
		int n = Math.min(a.length(),b.length());
		StringBuilder sb = new StringBuilder();
		for (int i = 0;i < n;++i) {
			if (a.charAt(i) != b.charAt(i)) {
				return sb.toString();
			}
			sb.append(a.charAt(i));
		}
		return sb.toString();
	}
	public static int parseDuration(String value) {
		int ms = 0;
		int factor = value.indexOf('.') == -1 ? 1000 : 10;
		int div = 1;
		for (int i = value.length() - 1;i >= 0;--i) {
			int c = value.charAt(i);
			if (c < 48 || c > 57) { // not a digit
				div = 1;
				if (c == 46) {
					factor = 1000; // mls
				} else if (c == 58) {
					factor *= 60; // seconds, minutes, hours
				}
			} else {
				ms += (c - 48) * factor * div;
				div *= 10;
			}
		}
		return ms;
	}
	public static String incrementSuffix(String line) {
		int n = 1;
		int inc = 0;
		int i = line.length() - 1;
		int end = 0;
		while (i >= 0) {
			char c = line.charAt(i);
			if (c < 48 || c > 57) {
				end = i + 1;
				break;
			}
			inc += (c - 48) * n;
			n *= 10;
			--i;
		}
		return line.substring(0,end) + (inc + 1);
	}
	public static String randomUuid() {
		return UUID.randomUUID().toString();
	}
	public static String toHexLiteral(int value) {
		return "0x"+Integer.toHexString(value);
	}
	public static boolean isBlankChar(char c) {
		return c == 32 || c == 9 || c == 13 || c == 10;
	}
	public static String regexReplace(String regex,String replacement,String value) {
		Pattern pattern = Pattern.compile(regex,Pattern.MULTILINE);
		return pattern.matcher(value).replaceAll(replacement);
	}
	public static String randomLetters() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0;i < 50;++i) {
			sb.append((char)(97 + Math.random() * 26));
		}
		return sb.toString();
	}
	public static String flattenNewlines(String html) {
		return html.replace("\n"," ");
	}
	public static int countSlashes(String s) {
		int n = 0;
		for (int i = 0;i < s.length();++i) {
			if (s.charAt(i) == '/') {
				++n;
			}
		}
		return n;
	}
	public static String stripControlChars(String in) {
		return in.replaceAll("\\p{C}","");
	}
}
