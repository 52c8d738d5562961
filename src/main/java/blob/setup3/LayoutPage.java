/*
 * Builds a page of toggle buttons. For each colour option from ButtonControl it makes one row of
 * plain buttons and one row of channel-mode buttons. It also adds one channel-mode button for each
 * distinct colour key collected from every mixer model of every brand. The page reports itself as
 * not persistent, load creates a new LayoutButtonsView each time, and unload does nothing.
 */
package blob.setup3;

import blob.mixer15.BaseMixer;
import blob.mixer15.Brand;
import blob.mixer15.MixOutput;
import blob.anim.Button;
import blob.mixer31.MixerColor;
import blob.factory6.BaseComponent;
import blob.panel.ButtonControl;
import blob.screen.DesktopScreen;
import blob.widget2.Label;
import blob.abs.ColumnLayout;
import blob.abs.FlowLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.screen2.ScreenManager;
import blob.page.StyleSheetEntry;
import blob.buttons.ToggleButton;
import blob.ui.Metrics;
import blob.widget3.ActorPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * layout spec
 *
 */
public final class LayoutPage extends BaseComponent {
	public LayoutPage(DesktopScreen screen) {
		super(screen, -5);
	}

	@Override
	public final boolean isPersistent() {
		return false;
	}

	@Override
	public final void load() {
		layout.activate(new LayoutButtonsView(layout));
	}

	@Override
	public final void unload() {
	}

	static final class LayoutButtonsView extends ActorPanel {
		private final List<ToggleButton> layoutButtons = new ArrayList<>();
		private final List<ToggleButton> channelButtons = new ArrayList<>();
		private final List<ToggleButton> mapButtons = new ArrayList<>();
		private final Button layoutHandle = new Button(screenMgr);
		private final Button channelHandle = new Button(screenMgr);
		private final Label layoutLabel = new Label(screenMgr, "Layout buttons");
		private final Label channelLabel = new Label(screenMgr, "Channel buttons");

		public LayoutButtonsView(ScreenManager panel) {
			super(panel);

			addChild(layoutHandle);
			addChild(channelHandle);
			addChild(layoutLabel);
			addChild(channelLabel);
			// Each colour option yields two buttons with the same name and selector; the second
			// one is switched to channel mode.
			for (StyleSheetEntry option : ButtonControl.getColorOptions()) {
				ToggleButton button = new ToggleButton(panel, option.name, option.cssSelector);
				layoutButtons.add(button);
				addChild(button);

				button = new ToggleButton(panel, option.name, option.cssSelector);
				button.setChannelMode(true);
				channelButtons.add(button);
				addChild(button);
			}

			// Keyed by colour key, so a colour shared by several mixers gets one button, and the
			// colour put last for a key is the one kept.
			Map<String, MixerColor> m = new HashMap<>();

			for (Brand brand : BaseMixer.buildBrands().brands) {
				for (BaseMixer mixer : brand.models) {
					// Colours come from the latest firmware of each mixer's first mix output,
					// which requires every model to have at least one mix output; a null result
					// skips that mixer.
					MixerColor[] colors = mixer.getLatestFirmware(mixer.getMixOutputs().get(0).id).getController().model.getMixOutputsOf(0);
					if (colors == null) continue;
					for (MixerColor c : colors) {
						m.put(c.key, c);
					}
				}
			}

			// HashMap iteration order is unspecified, so these buttons need not follow brand or
			// model order.
			for (Map.Entry<String, MixerColor> entry : m.entrySet()) {
				ToggleButton button = new ToggleButton(panel, entry.getValue().getLabel(), entry.getKey());
				button.setChannelMode(true);
				mapButtons.add(button);
				addChild(button);
			}
		}

		@Override
		public final void onBoundsChanged() {
			// A new layout tree is built on every bounds change: the two option rows go in a
			// column under the first handle, and the colour buttons go in a flow under the second.
			LinearLayout layoutRow = new HorizontalLayout(0, Metrics.gap);

			for (ToggleButton button : layoutButtons) {
				layoutRow.addChild(button);
			}
			LinearLayout channelRow = new HorizontalLayout(0, Metrics.gap);

			for (ToggleButton button : channelButtons) {
				channelRow.addChild(button);
			}

			LinearLayout col = new ColumnLayout(0, 2 * Metrics.gap);
			col.addChild(layoutRow.build());
			col.addChild(channelRow.build());

			FlowLayout flow = new FlowLayout(2);
			for (ToggleButton button : mapButtons) {
				flow.addChild(button);
			}
			// The flow is split into rows for the current width, with each item given a minimum
			// width of that same value.
			flow.splitIntoRows(boundsWidth);
			flow.setMinItemWidth(boundsWidth);

			LinearLayout content = new ColumnLayout(0, Metrics.gap);
			content.crossSizeMode = 2;

			content.addChild(layoutLabel);

			content.addChild(new HeaderFooterLayout(null, layoutHandle, col.build()).build());

			content.addChild(channelLabel);

			// The channel label heads the colour buttons; the channel-mode option rows sit in the
			// earlier section under the layout label.
			content.addChild(new HeaderFooterLayout(null, channelHandle, flow.build()).build());

			content.build().layout(originX, originY, boundsWidth, boundsHeight);
		}
	}
}
