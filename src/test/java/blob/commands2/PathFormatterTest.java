package blob.commands2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Command keys: slash-joined preset request paths, and label paths with a zero after the comma and the index split into low and high byte. */
class PathFormatterTest {

	@Test
	void keysJoinTheirPartsAsTheConsoleReadsThem() {
		assertEquals("17/7/3/0/5", PathFormatter.formatAll(0x11, 7, 3, 0, 5));
		assertEquals("8458,0/2/1/0", PathFormatter.formatCommaByte(8458, 0x0102));
	}
}
