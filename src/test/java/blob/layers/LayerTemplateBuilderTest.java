package blob.layers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.mixer14.Block;
import blob.mixer14.ChannelList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Fader layers: the console's channel blocks are split into named banks of at most eight channels. */
class LayerTemplateBuilderTest {

	@Test
	void blocksAreSplitIntoNamedBanks() {
		assertEquals("Ch 1-8[0, 1, 2, 3, 4, 5, 6, 7]Ch 9-10/In[8, 9, 16, 17, 18, 19]FX[32, 33, 34, 35, 36, 37]"
				+ "St[48, 49, 50, 51]Mix[64, 65, 66, 67]", banks(block("Ch", 0, 0, 10), block("In", 1, 16, 4),
				block("FX", 2, 32, 6), block("St", 3, 48, 4), block("Mix", 4, 64, 4)));
		// kinds (by group) never share a bank, two blocks close a bank, and a block of eight moves whole to the next
		assertEquals("FX[32, 33]Ch[0, 1]M1/M2[64, 65, 66, 67]M3[68, 69]DCA[80, 81, 82, 83, 84, 85, 86, 87]",
				banks(block("FX", 2, 32, 2), block("Ch", 0, 0, 2), block("M1", 4, 64, 2), block("M2", 5, 66, 2),
				block("M3", 6, 68, 2), block("DCA", 7, 80, 8)));
	}

	private static String banks(Block... blocks) {
		StringBuilder banks = new StringBuilder();
		for (Object o : LayerTemplateBuilder.buildFromTemplate(new ChannelList<>(List.of(blocks)), 8)) {
			NamedIntArray bank = (NamedIntArray) o;
			banks.append(bank.name).append(Arrays.toString(bank.values));
		}
		return banks.toString();
	}

	private static Block block(String name, int group, int start, int length) {
		Block b = new Block(name, name, start, group);
		b.start = start;
		b.length = length;
		return b;
	}
}
