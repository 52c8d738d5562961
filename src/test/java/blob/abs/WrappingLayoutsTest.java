package blob.abs;

import static blob.abs.Panels.item;
import static blob.abs.Panels.placed;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Layouts that place one panel in the area they are given: centred, laid over another panel's bounds, or kept at a width-to-height ratio. */
class WrappingLayoutsTest {

	@Test
	void anAlignedPanelIsCentredAtItsSizeAndStretchedWhereItHasNone() {
		HorizontalLayout panel = item(40, 20);
		new AlignedLayout(panel).build().layout(10, 0, 100, 60); // as channel.ChannelPanelBase centres its column
		assertEquals("40,20 40x20", placed(panel));

		HorizontalLayout open = item(-1, 80);
		new AlignedLayout(open).build().layout(10, 0, 100, 60);
		assertEquals("10,0 100x60", placed(open));
	}

	@Test
	void aPairedPanelCoversTheFirstPanelsBoundsOrTheWholeAreaWhenMirrored() {
		HorizontalLayout row = new HorizontalLayout(0, 0); // shrinks to its content, as the card recorder screen's timeline
		row.addChild(item(40, 10));
		HorizontalLayout clock = item(5, 5);
		new PairLayout(row.build(), clock).build().layout(10, 0, 100, 30);
		assertEquals("10,0 40x30", placed(clock));

		HorizontalLayout scroll = item(5, 5);
		PairLayout pair = new PairLayout(row, scroll); // as containers.Panel pairs its content and scroll pane
		pair.mirror = true;
		pair.build().layout(10, 0, 100, 30);
		assertEquals("10,0 100x30", placed(scroll));
	}

	@Test
	void aPanelPairedWithAnOverlayCoversTheOverlaysArea() {
		HorizontalLayout cover = item(5, 5);
		new PairLayout(new OverlayLayout().build(), cover).build().layout(10, 20, 200, 100); // the overlay's own bounds, as a parent overlay reads its base's
		assertEquals("10,20 200x100", placed(cover));
	}

	@Test
	void aRatioLayoutKeepsItsPanelInShape() {
		HorizontalLayout square = item(5, 5);
		new AspectRatioLayout(1).addChild(square).build().layout(0, 0, 300, 100); // as add.ColorPanel's swatch
		assertEquals("100,0 100x100", placed(square));

		HorizontalLayout meter = item(5, 5);
		AspectRatioLayout tall = new AspectRatioLayout(1.2f); // as editor.LevelMeterPanel: only too-tall areas are cut
		tall.fitMode = 1;
		tall.addChild(meter).build().layout(0, 0, 120, 300);
		assertEquals("0,100 120x100", placed(meter));
		tall.layout(0, 0, 300, 100);
		assertEquals("0,0 300x100", placed(meter));
	}
}
