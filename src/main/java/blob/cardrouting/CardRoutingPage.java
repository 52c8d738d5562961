/*
 * Shows the card and XLR output routing views side by side on one page. load sets the header texts
 * and creates the panel only when none exists, so it is reused across loads. It binds both child
 * views to the document's "routing" node and hands the panel to the layout. unload disposes the
 * panel and drops the reference, so the next load builds a fresh one.
 */
package blob.cardrouting;

import blob.abs.LinearLayout2;
import blob.mixer37.MixerBase;
import blob.screen2.ScreenManager;
import blob.tabpanel.LayoutPanel;
import blob.routing27.Aes50ChannelGroup;
import blob.outs.CardOutputsPanel;
import blob.outs.XlrOutputsPanel;
import blob.screen.DesktopScreen;
import blob.factory6.BaseComponent;

public final class CardRoutingPage extends BaseComponent {
	private CardRoutingPanel panel;
	
	public CardRoutingPage(DesktopScreen screen) {
		super(screen, 107);
	}

	@Override
	public final void load() {
		layout.showMessage("Routing");
		layout.showWarning("Card / XLR");
		
		if(panel == null) {
			panel = new CardRoutingPanel(layout);
		}
		
		panel.bind(mixer);
		layout.handleSelectionOf(panel);
	}

	@Override
	public final void unload() {
		if(panel != null) {
			panel.dispose();
			panel = null;
		}
	}
	
	
	static final class CardRoutingPanel extends LayoutPanel {
		private final XlrOutputsPanel cardView = new XlrOutputsPanel(screenMgr);
		private final CardOutputsPanel xlrView = new CardOutputsPanel(screenMgr);
		
		CardRoutingPanel(ScreenManager screen) {
			super(screen, OutputsPage.getOutputChannels());
			addChild(cardView);
			addChild(xlrView);
		}
		
		/**
		 * The "routing" node is looked up again on each bind. When it is absent, neither view is
		 * told anything by this call.
		 */
		public final void bind(MixerBase<?> mixer) {
			Aes50ChannelGroup routing;
			if((routing = (Aes50ChannelGroup) mixer.document.findChild("routing")) == null) {
				return;
			}
			
			cardView.onSelected(routing);
			xlrView.onSelected(routing);
		}

		@Override
		public final void layoutBounds(float x, float y, float w, float h) {
			// A fresh layout is built on every bounds change. Both views get weight 1.0, so each
			// takes half of the space the layout divides.
			LinearLayout2 layout = new LinearLayout2(1);
			layout.addWeightedChild(cardView, 1.0f);
			layout.addWeightedChild(xlrView, 1.0f);
			layout.build();
			layout.layout(x, y, w, h);
		}
	}
}
