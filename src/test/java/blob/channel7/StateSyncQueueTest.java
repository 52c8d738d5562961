package blob.channel7;

import static org.junit.jupiter.api.Assertions.assertEquals;

import blob.model3.Model;
import blob.model3.ModelCells;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Pasting an effect (qi.FxClipPaste): each target parameter takes its source's value, marked as coming from the paste, unless it already holds that very value. */
class StateSyncQueueTest {

	@Test
	void differingTargetsTakeTheSourceValue() {
		List<String> sent = new ArrayList<>();
		Float shared = 0.5f;
		StateSyncQueue<Float> queue = new StateSyncQueue<>();
		queue.addPair(model("srcTime", 0.25f, sent), model("dstTime", 0.75f, sent));
		queue.addPair(model("srcMix", shared, sent), model("dstMix", shared, sent));
		queue.syncAll();
		assertEquals(List.of("dstTime=0.25 from queue"), sent);
	}

	private static Model<Float> model(String name, Float value, List<String> sent) {
		Model<Float> cell = ModelCells.cell(value);
		cell.addListener((written, origin) -> sent.add(name + "=" + written + (origin instanceof StateSyncQueue ? " from queue" : "")));
		return cell;
	}
}
