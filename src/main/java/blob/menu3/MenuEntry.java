/*
 * A top-bar menu button for one MenuItem, drawn as a styled highlight box with an icon and an
 * optional label under it. A click reports the item's group id to the MenuSelectionListener, or
 * opens a PopupMenu of the children for a group item. An optional Boolean model switches between
 * the normal style and the style named with " enabled". Pointer presses, drags and releases are
 * handed to a TouchButton built over this entry.
 */
package blob.menu3;

import blob.color.Colors;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.anim.Box;
import blob.image.Widget;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache.Record;
import blob.dnscache.RecordCache.Values;
import blob.widget2.Label;
import blob.atlas.ControlPanel;
import blob.gesture.TouchButton;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public class MenuEntry extends Actor implements ClickListener, DataListener
{
	/**
	 * Copied from item.group; -1 marks an item that opens its children instead of acting itself.
	 */
	public final int itemId;
	public MenuItem item;

	public final Label label;
	protected final Widget indicator;
	protected final Box highlight = new Box();

	protected MenuSelectionListener listener;
	private Model<Boolean> enabledState;

	private final TouchButton hoverHandler = new TouchButton(this, this, null);
	private final Record normalStyle;
	private final Record hoverStyle;
	private Record currentStyle;

	public MenuEntry(ScreenManager context, MenuItem item, String style)
	{
		super(context);

		normalStyle = tmpVector.styles.lookup(style);
		// This second style, named with the " enabled" suffix, is the one setActive(true) shows.
		hoverStyle = tmpVector.styles.lookup(style + " enabled");

		itemId = item.group;
		this.item = item;

		indicator = new Widget(context, item.key);
		indicator.setZoom(0.8f);

		// There is no label when the icon is visible and the item is unchecked, or when there is
		// no label text; onBoundsChanged lays out the icon-only and label cases separately.
		if (indicator.isVisible() && !item.checked || (item.label == null))
			label = null;
		else
			label = new Label(context, item.label, 0, 3);

		onSelected(normalStyle);
		position.x = Metrics.buttonWidth * 0.77f;

		if (item.enabledBinding != null)
			bindEnabledState(item.enabledBinding);
	}

	private void onSelected(Record style)
	{
		// Remembered so that onActivate can return to this style or pick its :hover variant.
		currentStyle = style;
		applyStyleProperties(currentStyle.values);
	}

	private void applyStyleProperties(Values values)
	{
		highlight.applyStyle(values);

		float mix = Colors.pack(values.getFirstItem("color"));
		indicator.setBaseScale(mix);

		if (label != null)
			label.setColor(mix);
	}

	private void bindEnabledState(Model<Boolean> state)
	{
		enabledState = state;
		enabledState.addListener(this);

		// Applies the model's current value now instead of waiting for its first change.
		setActive(enabledState.getValue());
	}

	public final void setListener(MenuSelectionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public final void dispose()
	{
		if (enabledState != null)
			enabledState.removeListener(this);
	}

	@Override
	public final void fireListeners()
	{
		indicator.fireListeners();
	}

	public final void setActive(Boolean state)
	{
		// state is unboxed here, so it must not be null.
		if (state == true)
			onSelected(hoverStyle);
		else
			onSelected(normalStyle);
	}

	@Override
	public void onBoundsChanged()
	{
		highlight.layout(originX, originY, boundsWidth, boundsHeight);

		if (indicator.isVisible())
		{
			float pad = Metrics.spacing;
			float inside = boundsHeight - pad;

			float scale = 0.75f;
			float indSize = scale * inside;

			if (label == null)
			{
				// With the icon only, it is centred vertically: boundsHeight 40 and indSize 27 put
				// its top at originY + 20 - 13.5 = originY + 6.5.
				float xOfs = originY + 0.5f * boundsHeight - 0.5f * indSize;
				indicator.layout(originX, xOfs, boundsWidth, indSize);
			}
			else
			{
				// In the label case the icon shrinks by 8 units and sits above the label; since
				// boundsHeight - labelTop equals indSize2, indTop works out to originY + 0.1 *
				// indSize2, and the label fills the remaining boundsHeight - indSize2 from originY
				// + indSize2.
				float labelHeight = inside - 8 * Metrics.unit;
				float indSize2 = scale * labelHeight;
				float labelTop = boundsHeight - indSize2;

				final float labelCenter = 0.6f;
				float indTop = originY + (boundsHeight - labelTop) * labelCenter - 0.5f * indSize2;
				indicator.layout(originX, indTop, boundsWidth, indSize2);

				label.setFontSize(ControlPanel.SIZE_MINI);
				label.layout(originX, originY + indSize2, boundsWidth, labelTop);
			}
		}
		else
		{
			if (label != null)
				label.layout(originX, originY, boundsWidth, boundsHeight);
		}
	}

	@Override
	public void draw(BatchRenderer batch, float parentAlpha)
	{
		if (!enabled) return;

		highlight.draw(batch, pixelRegion);

		if (label != null)
			label.draw(batch, parentAlpha);
		indicator.draw(batch, parentAlpha);
	}

	@Override
	public void onActivate(boolean state)
	{
		// Hover shows the :hover variant of whichever style setActive last chose, and leaving it
		// restores that style's plain values.
		if (state == true)
			applyStyleProperties(currentStyle.valuesFor(":hover"));
		else
			applyStyleProperties(currentStyle.values);
	}

	@Override
	public final boolean isHovered()
	{
		return true; // we can be hit anywhere
	}

	@Override
	public void onClick(int pointer)
	{
		int submenuSize = item.children.size();
		int actionId = itemId;

		// A group item with exactly one leaf child acts as that child directly instead of opening
		// a one-entry popup.
		if (actionId == -1)
		{
			boolean doPopup = true;

			if (submenuSize == 1)
			{
				MenuItem item0 = item.children.get(0);
				if (item0.children.isEmpty())
				{
					doPopup = false;
					actionId = item0.group;
				}
			}

			if (doPopup)
			{
				// The listener field is read when a popup item is chosen, not when the popup
				// opens.
				PopupMenu popup = new PopupMenu(screenMgr, item, (id, view) ->
				{
					if (listener != null)
						listener.menuItemSelected(id, view);
				});
				popup.anchor = this;
				popup.show();
				return;
			}
		}
		if (listener != null)
			listener.menuItemSelected(actionId, this);
	}

	// ---- mouse and hover state

	@Override
	public final boolean touchDown(float x, float y, int pointer)
	{
		hoverHandler.press();
		return true;
	}

	@Override
	public final void touchDragged(float x, float y)
	{
		hoverHandler.hitTest(x, y);
	}

	@Override
	public final void touchUp(float x, float y, int pointer)
	{
		hoverHandler.release();
	}

	@Override
	public void dataChanged(Object state, Object d)
	{
		// The model's new Boolean value picks the style.
		setActive((Boolean)state);
	}
}
