/*
 * An actor that draws a styled Box, taking its look from a style rule and switching to the rule's
 * :hover values while checked. onSelected stores the rule and pushes its base values through
 * setState into the box. onActivate switches between the base values and the :hover values. Bounds
 * changes are passed on to the box, and touchDown returns false.
 */
package blob.anim;

import blob.abs.LinearLayout;
import blob.scene5.Actor;
import blob.renderer.BatchRenderer;
import blob.callback.TextCallback;
import blob.dnscache.RecordCache;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

public final class Button extends Actor implements TextCallback
{
	public RecordCache.Record style;
	public RecordCache.Values state;
	public boolean checked = false;
	public final Box box;

	public Button(ScreenManager screenManager)
	{
		this(screenManager, "");
	}

	public Button(ScreenManager screenManager, String text)
	{
		this(screenManager, text, new Box());
	}

	/**
	 * box must be assigned before setText, because the text path ends in box.applyStyle.
	 */
	private Button(ScreenManager screenManager, String text, Box button)
	{
		super(screenManager);
		box = button;
		setText(text);
	}

	public Button(ScreenManager screenManager, RecordCache.Record style)
	{
		super(screenManager);
		box = new Box();
		onSelected(style);
	}

	@Override
	public final void onText(String text)
	{
		onSelected(tmpVector.styles.lookup("area " + text));
	}

	/**
	 * Same as onText: picks the style rule named "area " plus the text.
	 */
	public final void setText(String text)
	{
		onText(text);
	}

	/**
	 * Binds the button to a node's on switch (its "on" parameter): the button is checked and drawn
	 * active while the switch is on. A node without an on switch leaves the button as it is.
	 */
	public final void bind(blob.mixer34.DataModelNode node)
	{
		blob.model3.Model<Boolean> on = node == null ? null : node.readParam(blob.mixer13.ParamKeys.on);
		if (on == null)
			return;
		on.addListener((value, source) -> {
			checked = Boolean.TRUE.equals(value);
			if (style != null)
				onActivate(checked);
		});
		checked = Boolean.TRUE.equals(on.getValue());
		if (style != null)
			onActivate(checked);
	}

	public final void onSelected(RecordCache.Record newStyle)
	{
		style = newStyle;
		setState(newStyle.values);
	}

	public final void setState(RecordCache.Values newState)
	{
		// This is an identity check: passing the same values object again skips restyling the box.
		if (state == newState)
		{
			return;
		}

		state = newState;
		box.applyStyle(newState);
	}

	public final void resetOffset()
	{
		box.borderWidth = 0;
	}

	public final void setRadius(float radius)
	{
		box.setAllColors(radius);
	}

	public final void setBoundsAround(LinearLayout item)
	{
		float gap = Metrics.margin;

		// Grows the item's rectangle by Metrics.margin on each side. With a margin of 4 and an
		// item at left 10 with width 50, the button spans 6 to 64.
		layout(item.left - gap,
		item.top - gap,
		item.width + gap * 2.0f,
		item.height + gap * 2.0f);
	}
	
	@Override
	public final void onBoundsChanged()
	{
		box.layout(originX, originY, boundsWidth, boundsHeight);
	}

	@Override
	public final void draw(BatchRenderer batch, float parentAlpha)
	{
		if (!enabled)
		{
			return;
		}
		
		box.render(batch);
	}

	@Override
	public final boolean isHovered()
	{
		// The checked state is reported as hover.
		return checked;
	}

	@Override
	public final void onActivate(boolean value)
	{
		if (value)
		{
			setState(style.valuesFor(":hover"));
			return;
		}

		setState(style.values);
	}
	
	@Override
	public final void touchUp(float x, float y, int pointer)
	{
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer)
	{
		return false;
	}

	@Override
	public final void touchDragged(float x, float y)
	{
	}

	@Override
	public final void dispose()
	{
	}
}
