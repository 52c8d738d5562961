package blob.mixer14;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Runs of sends split into pages of a grid, as widget.GridPanel lays them: each page named by its channel and the 1-based range it shows, its sliders found again through the pieces' positions in the send list. */
class ChannelPagesTest {

	@Test
	void longRunsSplitIntoPagesNamedByTheirRange() {
		Channel aux = new Channel("aux", "Aux", 1);
		aux.length = 12;
		Channel matrix = new Channel("mtx", "Matrix", 7);
		matrix.start = 12;
		matrix.length = 6;
		Channel main = new Channel("main", "Main", 6);
		main.start = 18;
		main.length = 2;
		List<Channel.Piece<Channel>> runs = List.of(run(aux, 0, 10, 0), run(matrix, 14, 1, 10), run(main, 18, 2, 11));

		assertEquals(List.of("Aux 1-4 @0+4", "Aux 5-8 @4+4", "Aux 9-10 @8+2", "Matrix 3 @10+1", "Main @11+2"), pages(Channel.split(runs, 4)));
	}

	@Test
	void aStereoRunJoinsThePageOfItsParentWhenItFits() {
		Channel mix = new Channel("mix", "Mix", 4);
		mix.length = 2;
		Channel wide = new Channel("mixst", "Mix St", 9, 0, true);
		wide.parent = mix;
		wide.length = 2;
		Channel other = new Channel("in", "Input", 0);
		other.length = 1;
		List<Channel.Piece<Channel>> runs = List.of(run(mix, 0, 2, 0), run(wide, 0, 2, 2), run(wide, 0, 2, 4), run(mix, 0, 2, 6),
				run(other, 0, 1, 8), run(wide, 0, 2, 9), run(mix, 0, 3, 11), run(wide, 0, 2, 14));
		List<Channel.Section<Channel.Piece<Channel>>> sections = Channel.split(runs, 4);

		assertEquals(List.of("Mix / Mix St @0+2", "Mix St @4+2", "Mix @6+2", "Input @8+1", "Mix St @9+2", "Mix @11+3", "Mix St @14+2"), pages(sections));
		assertEquals(2, sections.get(0).pieces.size());
		assertEquals(2, sections.get(0).pieces.get(1).baseOffset);
	}

	/** A run of sends of one channel, as sends.SendGroup.groupSendsByPosition makes it. */
	private static Channel.Piece<Channel> run(Channel channel, int firstSend, int count, int position) {
		Channel copy = new Channel(channel);
		copy.start = firstSend;
		Channel.Piece<Channel> piece = new Channel.Piece<>(copy);
		piece.offset = firstSend - channel.start;
		piece.baseOffset = position;
		piece.width = count;
		return piece;
	}

	/** Each page's header, then where its first piece's sliders start in the send list and how many it has. */
	private static List<String> pages(List<Channel.Section<Channel.Piece<Channel>>> sections) {
		List<String> got = new ArrayList<>();
		for (Channel.Section<Channel.Piece<Channel>> page : sections) {
			got.add(page.label() + " @" + page.pieces.get(0).baseOffset + "+" + page.pieces.get(0).width);
		}
		return got;
	}
}
