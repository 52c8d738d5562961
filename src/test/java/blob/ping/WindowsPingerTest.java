package blob.ping;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.DisabledOnOs;
import org.junit.jupiter.api.condition.OS;
import org.junit.jupiter.api.io.TempDir;

/** Windows ping output: the reply and Minimum/Average lines are not read as the Packets line, nor the Minimum line as a time (a stand-in "ping" on PATH, in a child JVM). */
@DisabledOnOs(OS.WINDOWS)
class WindowsPingerTest {

	@Test
	void packetsLineGivesLossAndRepliesGiveTimes(@TempDir Path dir) throws Exception {
		Path ping = dir.resolve("ping");
		Files.writeString(ping, "#!/bin/sh\nprintf 'Reply from 10.0.0.5: bytes=32 time=2ms TTL=128\\n"
				+ "Reply from 10.0.0.5: bytes=32 time=6ms TTL=128\\n    Packets: Sent = 3, Received = 2, Lost = 1 (33%% loss),\\n"
				+ "    Minimum = 2ms, Maximum = 6ms, Average = 4ms\\n'\n");
		ping.toFile().setExecutable(true);
		ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Run.class.getName());
		pb.environment().put("PATH", dir + ":" + System.getenv("PATH"));
		Process p = pb.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		assertEquals("3 33 4", new String(p.getInputStream().readAllBytes()).trim());
	}

	static class Run {
		public static void main(String[] args) throws Exception {
			new WindowsPinger().ping(r -> System.out.print(r.sent + " " + r.getLossPercent() + " " + r.average),
					InetAddress.getByName("10.0.0.5"));
		}
	}
}
