/*
 * Wraps one content actor and an indicator label in a tab control frame, with the content inset by
 * the tab control's padding. Binding hides the panel for tracks without an equalizer. Otherwise it
 * ties the label to the equalizer's enabled state and hands the track and mixer to the content.
 */
package blob.modules3;

import blob.widget.Indicator;
import blob.panels2.PanelType;
import blob.registry.ModuleRegistry;
import blob.screen2.ScreenManager;
import blob.channels2.SendCallbacks;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.mixer37.MixerBase;
import blob.track.Track;

/** Creates a simple component frame. */
public class BasePanel<T extends Actor & SendCallbacks> extends ModuleBase {
	public BasePanel(ScreenManager manager, PanelType type) {
		super(manager, type);
		label = new Indicator(manager, type.label);
		// createContent runs inside the constructor, so an override runs before the subclass's own
		// field initialisers.
		content = createContent();

		addChild(content);
		addChild(label);
	}

	protected T createContent() {
		ModuleRegistry registry = controlBar.atlas.session;
		//noinspection unchecked
		return (T) ModuleRegistry.createIndexedFader(screenMgr, 2);
	}


	@Override
	public void onBoundsChanged() {
		tabControl.layout(originX, originY, boundsWidth, boundsHeight);
		float m = tabControl.getPadding();
		// Padding comes off both sides of each axis: padding 4 on a 100 by 60 frame gives content
		// 92 by 52, placed 4 in from the origin.
		float m2 = m * 2;
		content.layout(originX + m, originY + m, boundsWidth - m2, boundsHeight - m2);
		placeLabel(label);
	}

	@Override
	public final void draw(BatchRenderer bc, float alpha) {
		if (!enabled) return;
		tabControl.draw(bc, alpha);
		content.draw(bc, alpha);
		label.draw(bc, alpha);
	}

	protected final Indicator label;
	protected final T content;

	@Override
	public void bindSource(Track track, MixerBase<?> mixer) {
		if (!supports(track)) return;
		if (track.eq == null) {
			setActive(false);
			return;
		}
		label.bind(track.eq.getEnabled());
		content.bind(track, mixer);
		setActive(true);
	}
}
