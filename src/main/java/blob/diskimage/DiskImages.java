/*
 * Drives the macOS hdiutil tool to attach and eject disk images and to find where an image is
 * mounted, starting a separate hdiutil process in the root directory for each call. findMountPoint
 * captures the plist text from hdiutil info, and parseMountInfo pairs image paths with mount
 * points line by line.
 */
package blob.diskimage;

import blob.common.Pair;
import blob.util.Retrier;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DiskImages {
	public static void mount(File file) throws IOException {
		Process process = new ProcessBuilder("hdiutil", "attach", file.getAbsolutePath())
				.directory(new File("/"))
				.start();

		try {
			if (process.waitFor() != 0) {
				throw new IOException("Could not mount image: " + file.getAbsolutePath());
			}
		} catch (InterruptedException e) {
			throw new IOException(e.getMessage());
		}
	}

	public static void eject(File file) throws IOException {
		// The process is started but not awaited, so a retry can only follow an exception from
		// starting hdiutil; its exit code is not checked.
		new Retrier(10, 350).run(() -> {
			new ProcessBuilder("hdiutil", "eject", file.getAbsolutePath())
					.directory(new File("/"))
					.start();
			return null;
		});
	}

	public static File findMountPoint(File disk) throws IOException {
		Process process = new ProcessBuilder("hdiutil", "info", "-plist")
				.directory(new File("/"))
				.start();

		InputStream in = process.getInputStream();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));

		List<String> lines = new ArrayList<>();
		String line;

		// All output is read before waitFor, so hdiutil cannot stall on a full output pipe.
		while ((line = reader.readLine()) != null) {
			lines.add(line);
		}

		try {
			if (process.waitFor() != 0) {
				throw new IOException("Could not get mount infos: " + process.waitFor());
			}
		} catch (InterruptedException e) {
			throw new IOException(e.getMessage());
		}

		List<Pair<String, String>> mounts = parseMountInfo(lines);
		String path = disk.getAbsolutePath();

		for (Pair<String, String> mount : mounts) {
			// Matching is an exact comparison with the absolute path; the first match is returned,
			// and null means the image is not listed.
			if (mount.first.equals(path)) {
				return new File(mount.second);
			}
		}

		return null;
	}

	private static List<Pair<String, String>> parseMountInfo(List<String> lines) {
		Pattern pattern = Pattern.compile("\\<string\\>(.+?)\\</string\\>");
		List<Pair<String, String>> mounts = new ArrayList<>();
		String path = null;
		String mountPoint = null;
		// state 2 means the previous key was image-path, 1 means mount-point, and 0 means no value
		// is expected.
		int state = 0;

		for (String line : lines) {
			if (line.contains("<key>image-path</key>")) {
				state = 2;
			} else if (line.contains("<key>mount-point</key>")) {
				state = 1;
			} else {
				Matcher matcher = pattern.matcher(line);

				if (matcher.find()) {
					String value = matcher.group(1);

					if (state == 1) {
						mountPoint = value;

						// A pair is emitted once both values are known, in either order:
						// image-path, then /a.dmg, then mount-point, then /Volumes/A yields the
						// pair (/a.dmg, /Volumes/A).
						if (path != null) {
							mounts.add(new Pair<>(path, mountPoint));

							mountPoint = null;
							path = null;
						}

						state = 0;
					} else if (state == 2) {
						path = value;

						if (mountPoint != null) {
							mounts.add(new Pair<>(path, mountPoint));

							path = null;
							mountPoint = null;
						}

						state = 0;
					}
				} else {
					// A line without a string value cancels the pending key, so the value must
					// appear on the line right after its key.
					state = 0;
				}
			}
		}

		return mounts;
	}
}
