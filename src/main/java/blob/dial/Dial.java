/*
 * Builds and places the labelled items of a dial. draw(BaseScale) creates count items, gives every
 * itemsPerGroup-th one a label holding the scale value at an evenly spaced fraction, then calls
 * arrange to position them before they replace items. setBounds stores the centre and radius and
 * reruns arrange and prepare. ArcDial supplies the geometry: it spreads the items over a
 * 270-degree arc, builds one arc shape sized to the radius in prepare, and draws that shape at
 * every item with the labels on top. The items array starts empty, so a setBounds before the first
 * draw(BaseScale) arranges nothing.
 */
package blob.dial;

import blob.atlas.ControlPanel;
import blob.renderer.BatchRenderer;
import blob.format.Formats;
import blob.scale.BaseScale;
import blob.screen2.ScreenManager;
import blob.shape.RingBuilder;
import blob.ui.Metrics;
import blob.widget2.Label;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.n;

public class Dial {
	
	protected float centerX;
	protected float centerY;
	protected float radius;
	protected final ScreenManager dialScreenMgr;

	protected float fraction = 0.3f;

	/**
	 * Replaced as a whole by draw(BaseScale); act, arrange and the draw(BatchRenderer) loop read
	 * whichever array is current.
	 */
	Dial.Item[] items = new Dial.Item[0];
	private final int count;
	private final int itemsPerGroup;
	
	/**
	 * One position on the dial: x and y are filled in by arrange, and label stays null for the
	 * items between labelled ones.
	 */
	static final class Item {
		Label label;
		float x;
		float y;
	}
	
	Dial(ScreenManager con, int itemcount, int labelgroup) {
		dialScreenMgr = con;
		count = itemcount;
		itemsPerGroup = labelgroup;
	}
	
	public final void act(float time) {
		
		for(int i=0; i<items.length; ++i) {
			Dial.Item item;
			
			if((item = items[i]).label != null)
				item.label.setColor(time);
		}
	}
	
	public final float getFraction() {
		return fraction;
	}
	
	public final void draw(BaseScale scale) {
		
		Dial.Item[] cache = new Dial.Item[count];
		int mod, fraccount;
		Dial.Item item;
		float fracloc = 0, step;
		
		// Number of labelled items, ceil(count / itemsPerGroup): with count 11 and itemsPerGroup 5
		// the labels sit at indices 0, 5 and 10, so fraccount is 3.
		fraccount = (int) Math.ceil((float) count / itemsPerGroup);
		
		// Spreads the labels so the first shows fraction 0 and the last fraction 1; with 3 labels
		// step is 0.5, giving 0, 0.5 and 1. A single label shows fraction 0.
		if(fraccount == 1) step = 1f;
		else step = 1f / (fraccount-1);
		
		mod = count / 2;
		
		for(int i=0; i<count; ++i) {
			item = new Dial.Item();
			
			// only every itemsPerGroup-th item gets a label
			if(i % itemsPerGroup == 0) {
				item.label = new Label(dialScreenMgr,
						draw(scale, fracloc), 0, 1);
				item.label.setFontSize(ControlPanel.SIZE_MINI);
				
				fracloc += step;
			}
			
			cache[i] = item;
		}
		
		// Positions are filled in on the new array before it replaces items.
		arrange(cache);
		
		items = cache;
	}
	
	/**
	 * Converts a fraction of the dial into the scale's raw value and formats it as the label text.
	 */
	private static String draw(BaseScale sc, float fraction) {
		
		return Formats.formatDecimal(sc.fractionToRaw(fraction), 0, false);
	}
	
	protected void prepare(ae cache) { }
	
	protected void arrange(Dial.Item[] cache) { }
	
	/**
	 * Returns early when centre and radius are unchanged; otherwise stores them first, because
	 * arrange and prepare both read radius.
	 */
	public final void setBounds(ae cache, float x, float y, float radius) {

		if(this.centerX == x && centerY == y && this.radius == radius)
			return;
		
		this.centerX = x;
		this.centerY = y;
		this.radius = radius;
		
		arrange(items);
		prepare(cache);
	}
	
	public void draw(BatchRenderer ren) { }
	
	public static final class ArcDial extends Dial {

		private n arc;
		
		public ArcDial(ScreenManager con, int itemcount, int labelcount) {
			super(con, itemcount, labelcount);
		}

		@Override
		protected final void prepare(ae cache) {
			
			RingBuilder cache1 = dialScreenMgr.game.getCanvas().ringCache;
			// Stroke is 5% of the radius but never thinner than 2 units: with Metrics.unit at 1,
			// radius 100 gives 5 and radius 20 gives 2.
			float strokewidth = radius * 0.05f;
			float mindiscradius = 2 * Metrics.unit;
			
			strokewidth = Math.max(mindiscradius, strokewidth);
			
			arc = RingBuilder.buildArc(strokewidth, strokewidth,
					380f, cache, 1);
		}
		
		@Override
		protected final void arrange(Dial.Item[] items) {

			// The first item sits at 136 degrees and each next one adds 270/(n-1) degrees, so the
			// last lands 270 degrees on; with 4 items the angles are 136, 226, 316 and 406 (46).
			float offset = (float) Math.toRadians(270 - 134);
			float step = (float) Math.toRadians(270.0 / (items.length - 1));
			float d1;
			float size;
			Dial.Item item;
			
			// Items sit on a circle at three quarters of the radius; labels go on the full radius,
			// outside them.
			d1 = radius * 0.75f;
			
			for(int i=0; i<items.length; ++i, offset += step) {
				item = items[i];
				
				double offsetCos = Math.cos(offset);
				double offsetSin = Math.sin(offset);
				
				item.x = (float) (centerX + d1 * offsetCos);
				item.y = (float) (centerY + d1 * offsetSin);
				
				if(item.label != null) {

					// Each label gets a square 0.3 × radius on a side, shifted by half its side so
					// its centre sits on the full-radius point.
					size = radius * 0.3f;
					float swifc = size * 0.5f;
					float d2 = radius;
					
					item.label.layout((float) (centerX + d2 * offsetCos) - swifc,
							(float) (centerY + d2 * offsetSin) - swifc,
								size, size);
				}
			}
		}
		
		@Override
		public final void draw(BatchRenderer ren) {

			ren.a(1, 1, 1, 1);
			Label label;
			Dial.Item item;
			
			for(int i=0; i<items.length; ++i) {
				item = items[i];
				
				// The same arc shape is drawn at every item position, and the item's label, if
				// any, is drawn after it.
				ren.drawAt(arc, item.x, item.y);

				if((label = item.label) != null)
					label.draw(ren, 1f);
			}
		}
	}
}
