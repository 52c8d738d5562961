/*
 * A label drawn over a tint box whose style follows a selection model: setBinding wraps the model
 * in a ChoiceBinder that reports choices to onSelected, which applies the chosen colour's "<key>
 * enabled" style to the box and its colour to the text.
 */
package blob.widget2;

import blob.anim.Box;
import blob.renderer.BatchRenderer;
import blob.color.Colors;
import blob.model3.Model;
import blob.mixer31.MixerColor;
import blob.screen2.ScreenManager;
import blob.buttons.ChoiceBinder;
import blob.buttons.SelectionListener;
import blob.dnscache.RecordCache.Values;

public class Indicator extends Label implements SelectionListener {
	
	private ChoiceBinder binding;
	private final Box tint = new Box();
	
	public Indicator(ScreenManager con, String text) {
		super(con, text);
	}
	
	@Override
	public void onBoundsChanged() {

		tint.layout(originX, originY, boundsWidth, boundsHeight);
		super.onBoundsChanged();
	}
	
	public final void setBinding(Model<Integer> b2) {
		
		// A null model clears the tint and border and resets the text colour from the plain label
		// style.
		if(b2 == null) {
			tint.setAllColors(0f);
			tint.borderColor = 0f;
			onText("");
			return;
		}
		
		// Only one ChoiceBinder stays attached: the previous one is detached before the new one
		// attaches.
		if(binding != null)
			binding.detach();
		binding = new ChoiceBinder(b2, this);
		binding.attach();
	}

	@Override
	public final void onSelected(MixerColor color) {
		
		Values style;
		
		style = tmpVector.styles.getValues(color.key + " enabled");
		tint.applyStyle(style);
		
		setColor(Colors.pack(style.getFirstItem("color")));
	}

	@Override
	public void dispose() {
		super.dispose();

		if(binding != null)
			binding.detach();
	}
	
	@Override
	public final void draw(BatchRenderer ren, float f) {
		
		if(!enabled || glyphCache == null) return;
		
		tint.render(ren);
		
		glyphCache.a(ren);
	}
}
