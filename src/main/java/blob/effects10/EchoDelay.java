/*
 * Binds the controls of a reverb panel to a module's parameters by name, and opens an "Echoes"
 * popup on the same module when the echoes toggle is clicked. layoutItems stores the module that
 * onClick later hands to the popup, so it must run before any click.
 */
package blob.effects10;

import blob.mixer37.MixerBase;
import blob.mixer10.ContentLayout;
import blob.rack2.Module;
import blob.element.LayoutItem;
import blob.popup.AbstractPopup;
import blob.screen2.ScreenManager;
import blob.fx4.ParamSlot;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.wing.ReverbPanel;

public final class EchoDelay extends ContentLayout implements ClickListener
{
	private final ReverbPanel reverbPanel = new ReverbPanel(screenMgr);
	private Module<?> effect;

	public EchoDelay(ScreenManager screen)
	{
		super(screen);
		
		this.reverbPanel.echoesToggle.setMode(3);
		// Clicks on the echoes toggle arrive in onClick below.
		this.reverbPanel.echoesToggle.onClickListener = this;
		addChild(reverbPanel);
	}

	@Override
	protected final void layoutItems(Module<?> data, ParamSlot slot, int index, MixerBase<?> console)
	{
		this.effect = data;
		this.reverbPanel.plateSlider.setSource(data.getBinding("type"));
		this.reverbPanel.plateKnobA.attachSource(data.getBinding("decay"));
		this.reverbPanel.plateKnobB.attachSource(data.getBinding("pDly"));
		this.reverbPanel.echoSlider1.attachSource(data.getBinding("diff"));
		this.reverbPanel.echoSlider2.attachSource(data.getBinding("size"));
		this.reverbPanel.echoSlider3.attachSource(data.getBinding("pos"));
		this.reverbPanel.echoSlider4.attachSource(data.getBinding("shape"));
		this.reverbPanel.echoSlider5.attachSource(data.getBinding("w"));
		this.reverbPanel.modKnobA.attachSource(data.getBinding("modSpeed"));
		this.reverbPanel.modKnobB.attachSource(data.getBinding("modDepth"));
		this.reverbPanel.outputEqKnobA.attachSource(data.getBinding("hi"));
		this.reverbPanel.outputEqKnobB.attachSource(data.getBinding("lc"));
		this.reverbPanel.echoesToggle.bind(data.getBinding("echoesOn"));
	}

	@Override
	public final LayoutItem createContent()
	{
		return reverbPanel;
	}

	@Override
	public final void onClick(int id)
	{
		// Each click builds a fresh popup from the module stored by the latest layoutItems call.
		new EchoesPanel(screenMgr, effect).show();
	}

	static final class EchoesPanel extends AbstractPopup
	{
		/**
		 * This is the ReverbPanel nested in this package, not the imported blob.wing.ReverbPanel,
		 * which is why the full name is written out.
		 */
		blob.effects10.ReverbPanel.EchoesSection editor;

		public EchoesPanel(ScreenManager screen, Module<?> data)
		{
			super(screen);	
			
			editor = new blob.effects10.ReverbPanel.EchoesSection(this.screenMgr);
			
			setTitle("Echoes");
			addChild(editor);
			editor.loadParams(data);
		}
		
		@Override
		public final float contentWidthFor(float x)
		{
			// The size is fixed at eight item widths by five item heights, and the sizes passed in
			// are ignored.
			return Metrics.itemWidth * 8;
		}
		
		@Override
		public final float contentHeightFor(float x, float y)
		{
			return Metrics.itemHeight * 5;
		}
		
		@Override
		public final void layoutContent(float x, float y, float width, float height)
		{
			// The editor fills the whole content area the popup gives it.
			editor.layout(x, y, width, height);
		}
	}
}
