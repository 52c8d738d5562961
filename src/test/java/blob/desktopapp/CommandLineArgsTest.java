package blob.desktopapp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import blob.devson.DevsonException;

import org.junit.jupiter.api.Test;

/** The desktop program's start options: ports, console, mix targets, scheme link and the screenshot command. */
class CommandLineArgsTest {

	@Test
	void startOptionsAreReadAndBadOnesRefused() throws Exception {
		CommandLineArgs args = new CommandLineArgs();
		args.parse(new String[] {"-web=8080", "-ip=desk.local", "-mixTarget=2,5", "other://open"});
		assertEquals(8080, args.webPort);
		assertEquals("desk.local", args.ip);
		assertArrayEquals(new int[] {2, 5}, args.mixTargets);
		assertEquals("other://open", args.scheme);
		assertNull(args.screenshot);

		CommandLineArgs shot = new CommandLineArgs();
		shot.parse(new String[] {"-osc=9000", "screenshot", "-settings=in", "-output=out", "-scale=15"});
		assertEquals(9000, shot.oscPort);
		assertArrayEquals(new int[] {-1}, shot.mixTargets);
		assertEquals(1.5f, shot.screenshot.scale);

		assertThrows(DevsonException.class, () -> new CommandLineArgs().parse(new String[] {"screenshot", "-settings=in"}));
		assertThrows(DevsonException.class, () -> new CommandLineArgs().parse(new String[] {"-web=x"}));
		assertThrows(DevsonException.class, () -> new CommandLineArgs().parse(new String[] {"first", "second"}));
	}
}
