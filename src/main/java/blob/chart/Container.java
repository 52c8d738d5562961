/*
 * Shows one fader strip per level binding of an effect, titled with the effect's values, plus a
 * spectrum-analyzer legend spread across the strips. setData checks the effect, sets the legend's
 * range from the first to the last value, and runs populate through SyncRunnable. populate takes
 * strips from the pool, binds each one to its level model, and lays them out again if bounds are
 * already known. Selecting a strip resets its level to the default.
 */
package blob.chart;

import java.util.List;

import blob.scene5.Actor;
import blob.scene5.ActorPool;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.autoeq.AutoEqPlugin;
import blob.equalizer4.BandUtil;
import blob.effect7.EffectSpec;
import blob.mixer37.MixerBase;
import blob.format.Formats;
import blob.model3.Model;
import blob.percent.FaderView;
import blob.rta.SpectrumAnalyzer;
import blob.screen2.ScreenManager;
import blob.timing2.SyncRunnable;
import blob.ui.ItemSelectListener;
import blob.widget3.ActorPanel;

public class Container extends ActorPanel implements ItemSelectListener
{
	public final SpectrumAnalyzer legend = new SpectrumAnalyzer(screenMgr);
	/**
	 * New strips report selection back to this panel and are attached through fillItems, which a
	 * subclass can redirect.
	 */
	protected ActorPool<FaderView> pool = new ActorPool<FaderView>(() ->
	{
		FaderView actor = new FaderView(screenMgr);
		actor.itemListener = this;
		fillItems(actor);
		return actor;
	});

	protected int count;
	private int size;
	private List<Model<Float>> levelScale;

	public Container(ScreenManager screenManager)
	{
		super(screenManager);
		legend.stop();
	}

	public final void setData(EffectSpec effect, MixerBase<?> filterModule)
	{
		if (effect == null)
		{
			setVisible(false);
			return;
		}

		float[] values;

		if ((values = effect.getValues()).length == 0)
		{
			setVisible(false);
			return;
		}

		count = values.length;
		float start = values[0];
		float end = values[values.length - 1];
		legend.setDataRange(filterModule.rta, start, end);
		new SyncRunnable(() ->
		{
			populate(effect);
		}
		).runAndWait();

		setVisible(true);
	}

	public final void setDataAsync(AutoEqPlugin.TargetCurve curve)
	{
		new SyncRunnable(() ->
		{
			legend.setVisible(false);
			populate((EffectSpec) curve);
		}
		).runAndWait();
	}

	private void populate(EffectSpec curve)
	{
		float[] values = curve.getValues();
		levelScale = curve.getLevelBindings();
		List strips = pool.acquire(levelScale.size());
		size = levelScale.size();

		for (int i = 0; i < levelScale.size(); i++)
		{
			FaderView strip = (FaderView) strips.get(i);
			strip.index = i;
			strip.bindValue(levelScale.get(i));

			// Bindings beyond the values get a blank title; for example, 5 bindings with 3 values
			// leave strips 3 and 4 untitled.
			if (i >= values.length)
			{
				strip.setTitle("");
				continue;
			}

			strip.setTitle(Formats.formatCount(values[i]));
		}

		enabled = true;
		if (boundsWidth > 0)
		{
			onBoundsChanged();
		}
	}

	protected void fillItems(FaderView strip)
	{
		addChild(strip);
	}

	@Override
	public void onBoundsChanged()
	{
		// There is nothing to lay out before the first populate.
		if (size == 0)
		{
			return;
		}

		LinearLayout layout = new HorizontalLayout(2, 0.0f);
		layout.crossSizeMode = 1;

		for (Actor strip : pool.items)
		{
			Actor item = strip;

			if (item.isVisible())
			{
				layout.addChild(item);
			}
		}

		layout.build().layout(
		originX,
		originY,
		boundsWidth,
		boundsHeight
		);

		// The legend width is the first strip's width times the number of values, for example 40 ×
		// 10 = 400, which matches equal-width strips.
		float size = pool.items.get(0).boundsWidth;

		legend.layout(
		originX,
		originY,
		size * count,
		boundsHeight
		);
	}
	
	private void selectItem(int index)
	{
		BandUtil.resetToDefault(levelScale.get(index));
	}
	
	@Override
	public final void onSelect(int index, Object actor)
	{
		FaderView slider = (FaderView) actor;
		selectItem(index);
	}
}
