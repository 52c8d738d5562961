/*
 * A menu button for one mixer channel. onSelected(Track) binds it to a track's route index, link
 * state, icon, name and colour, and the button then shows a name label, a level meter widget and a
 * small link marker inside its bounds. Label text is read again from the bound label source
 * whenever that source reports a change or the layout changes. Taps and holds pass through a
 * TouchButton to onClick and onLongClick, which notify an optional ActionDispatcher and optional
 * item listeners with the current track. dispose drops every listener this button registered.
 */
package blob.buttons;

import blob.adapter2.Bindable;
import blob.channels2.BoundTextField;
import blob.dnscache.RecordCache;
import blob.gesture.TouchButton;
import blob.image.Widget;
import blob.mixer13.ChannelSettings;
import blob.mixer31.MixerColor;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.renderer.BatchRenderer;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.link3.AbstractSendToggle;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.ItemClickListener;
import blob.ui.ItemLongClickListener;
import blob.ui.LongClickListener;
import blob.ui.Metrics;
import blob.widget3.ValueListener;

public class Channel extends MenuButton implements ClickListener, LongClickListener, SelectionListener, ValueListener, DataListener {
  public ItemClickListener<Track> clickListener;
  private ItemLongClickListener<Track> longClickListener;
  public int channelIndex;
  /**
   * 0 lays the label under the meter; any other value puts it beside the meter.
   */
  public int mode = 0;
  /**
   * Bound to the track's icon model in onSelected; whether it is bound and visible decides which
   * label value refreshLabel shows.
   */
  private final BoundTextField levelMeter = new BoundTextField(screenMgr);
  private final TouchButton gestures = new TouchButton(this, this, this);
  public ActionDispatcher callback;
  private Bindable<String> labelSource;
  private final Widget linkView = new Widget(screenMgr, "link");
  /**
   * Keeps linkView shown only while the bound link's enabled model is true.
   */
  private final StateObserver linkObserver = new StateObserver(linkView);
  private Track current;
  /**
   * clickParam goes to callback.dispatchDefault on click; longClickParam goes to
   * callback.dispatchTo on long click.
   */
  private int clickParam = 0;
  private int longClickParam = 0;
  private ChoiceBinder labelBinding;

  public Channel(ScreenManager game) {
    this(game, null);
  }

  public Channel(ScreenManager game, ActionDispatcher callback) {
    super(game, "");
    linkView.setVisible(false);
    label.wrapMode = 2;
    // Meter toggles go straight to setActive, which refreshes the label and the layout.
    levelMeter.toggleListener = this::setActive;
    this.callback = callback;
  }

  public final void setParams(int click, int longClick) {
    clickParam = click;
    longClickParam = longClick;
  }

  /**
   * Assumes track, its route and its config are non-null. Each call removes the label listener of
   * the previous source before adding the new one.
   */
  public final void onSelected(Track track) {
    // current is what the click and long-click handlers report; channelIndex follows the track's
    // route index.
    current = track;
    channelIndex = track.route.index;
    linkObserver.bind(track.link);
    ChannelSettings channelSettings = track.config;
    bindMeterLabel(channelSettings.icon);
    setLabelSource(channelSettings.nameValue);
    bindIndex(channelSettings.color);
    setVisible(true);
  }

  private void bindMeterLabel(Model<String> model) {
    levelMeter.bind(model);
  }

  public final void setLabelSource(Bindable<String> bindable) {
    // bindable must be non-null; the old source's listener is removed first, so only one source
    // calls dataChanged.
    if (labelSource != null) labelSource.removeListener(this);
    labelSource = bindable;
    labelSource.addListener(this);
    refreshLabel();
  }

  public final void bindIndex(Model<Integer> model) {
    if (labelBinding != null) {
      labelBinding.detach();
      labelBinding = null;
    }
    // active mirrors whether a model is bound; a null model blanks the text with onText("") and
    // leaves no binding.
    this.active = model != null;
    if (model == null) {
      onText("");
      return;
    }
    // This button is passed to the binder as its listener; any earlier binder has already been
    // detached.
    labelBinding = new ChoiceBinder(model, this);
    labelBinding.attach();
  }

  @Override
  public void onSelected(MixerColor mixerColor) {
    onText(mixerColor.key);
    updateEnabled(true);
  }

  @Override
  public final boolean getPriority() {
    gestures.cancel();
    return true;
  }

  @Override
  public final void applyValues(RecordCache.Values values) {
    super.applyValues(values);
    // levelMeter is null only while the superclass constructor is still running, before this
    // class's field initializers; until then only the base styling applies.
    if (levelMeter == null) return;
    // The meter and the link marker take the label's colour as their base.
    levelMeter.setBaseScale(label.getColor());
    linkView.setBaseScale(label.getColor());
    applyAppearance(new blob.style.sheet.Appearance(values));
  }

  /**
   * Called each time the theme's style values have been applied; a channel button that sizes
   * itself by its style does it here. The plain button keeps the size its layout gives it.
   */
  public void applyAppearance(blob.style.sheet.Appearance appearance) {
  }

  @Override
  public void onChanged(boolean value) {
  }

  @Override
  public final void dispose() {
    current = null;
    gestures.cancel();
    linkObserver.unbind();
    levelMeter.dispose();
    if (labelSource != null) {
      labelSource.removeListener(this);
      labelSource = null;
    }
    if (labelBinding != null) labelBinding.detach();
  }

  private void refreshLabel() {
    if (labelSource == null) return;
    // A bound, visible meter gets the raw value; otherwise getValueOrDefault is shown.
    if (levelMeter.isBound() && levelMeter.isVisible()) {
      setLabelText(labelSource.getValue());
    } else {
      setLabelText(labelSource.getValueOrDefault());
    }
  }

  /**
   * Sets the detail line shown under the name. The bound label source, which gives the name
   * and detail lines itself, is dropped; an empty detail leaves only the first line of the
   * current text.
   */
  public final void setDetailText(String detail) {
    if (labelSource != null) {
      labelSource.removeListener(this);
      labelSource = null;
    }
    String text = label.getText();
    // Worked: text "Ch 1\nold" with detail "-6 dB" becomes "Ch 1\n-6 dB"; an empty detail gives
    // just "Ch 1".
    String name = text == null ? "" : text.split("\n", 2)[0];
    setLabelText(detail.isEmpty() ? name : name + "\n" + detail);
  }

  @Override
  public final void setLabelText(String value) {
    // value must be non-null.
    boolean nonEmpty = !value.isEmpty();
    label.setText(value);
    // Layout is redone only when the label's visibility flips, since a hidden label gives its
    // space to the meter.
    if (label.isVisible() != nonEmpty) {
      label.setVisible(nonEmpty);
      onBoundsChanged();
    }
  }

  @Override
  public void onBoundsChanged() {
    menuStyle.layout(originX, originY, boundsWidth, boundsHeight);
    // margin is the padding's minX and is used on all four sides.
    float margin = computePadding().minX;
    float marginX2 = margin * 2.0F;
    if (levelMeter.isVisible() && label.isVisible()) {
      // Mode 0 puts the label below the meter, any other mode puts it beside the meter.
      if (mode == 0) {
        // Worked: bounds 100 by 60, margin 5 and textHeight 20 give labelHeight 14, a 90 by 36
        // meter at the top and a 90 by 14 label starting at originY + 41.
        float labelHeight = Metrics.textHeight * 0.7F;
        label.wrapMode = 0;
        levelMeter.layout(originX + margin, originY + margin, (boundsWidth - marginX2), boundsHeight - marginX2 - labelHeight);
        label.layout(originX + margin, (originY + boundsHeight - margin - labelHeight), (boundsWidth - marginX2), labelHeight);
      } else {
        // Worked: width 200 and density 1 give a 40-wide meter (0.2 of the width, capped at 80
        // density units); the label starts at the meter's right edge and is 150 wide.
        float meterWidth = Math.min(boundsWidth * 0.2F, Metrics.density * 80.0F);
        label.wrapMode = 2;
        levelMeter.layout(originX + margin, originY + margin, meterWidth, boundsHeight - marginX2);
        label.layout(levelMeter.originX + levelMeter.boundsWidth, originY + margin, (boundsWidth - levelMeter.boundsWidth - marginX2), boundsHeight - marginX2);
      }
    } else {
      if (levelMeter.isVisible()) {
        levelMeter.layout(originX + margin, originY + margin, (boundsWidth - marginX2), boundsHeight - marginX2);
      } else {
        // With no visible meter, the label fills the padded bounds and wraps.
        label.wrapMode = 2;
        label.layout(originX + margin, originY + margin, (boundsWidth - marginX2), boundsHeight - marginX2);
      }
    }
    // The text is refreshed after each layout because refreshLabel's choice depends on the meter's
    // visibility.
    refreshLabel();
    linkView.alignment = 1;
    // The link marker sits at the button's origin and is 0.3 of its width by 0.4 of its height.
    linkView.layout(originX, originY, boundsWidth * 0.3F, boundsHeight * 0.4F);
  }

  /** Whether the button is in use: bound to an index and not set inactive since. */
  private boolean active = true;

  public final boolean isActive() {
    return active;
  }

  public final void setActive(boolean active) {
    this.active = active;
    // Before the first layout (width 0 or less) only the flag changes, and layout waits for real
    // bounds.
    if (boundsWidth <= 0) return;
    refreshLabel();
    onBoundsChanged();
  }

  @Override
  public final void draw(BatchRenderer renderer, float parentAlpha) {
    // A disabled button draws nothing; later calls draw over earlier ones, so the link marker ends
    // up uppermost.
    if (!enabled) {
      return;
    }
    drawBackground(renderer);
    label.draw(renderer, parentAlpha);
    levelMeter.draw(renderer, parentAlpha);
    linkView.draw(renderer, parentAlpha);
  }

  @Override
  public final boolean touchDown(float x, float y, int pointer) {
    gestures.setMode(pointer);
    return true;
  }

  @Override
  public final void touchDragged(float x, float y) {
    gestures.hitTest(x, y);
  }

  @Override
  public final void touchUp(float x, float y, int pointer) {
    gestures.release();
  }

  @Override
  public void onClick(int index) {
    // The callback goes first, then clickListener; the index argument is ignored and channelIndex
    // is reported instead.
    if (callback != null) callback.dispatchDefault(clickParam, current);
    if (clickListener != null) clickListener.onClick(channelIndex, current);
  }

  @Override
  public void onLongClick(int index) {
    // Same order as onClick, using longClickParam and the long-click listener.
    if (callback != null) callback.dispatchTo(longClickParam, current, false);
    if (longClickListener != null) longClickListener.onLongClick(channelIndex, current);
  }

  @Override
  public void dataChanged(Object oldValue, Object newValue) {
    String labelText = (String) oldValue;
    refreshLabel();
  }

  /**
   * Keeps a view's visibility in step with a send toggle's enabled model; bind drops any earlier
   * model first, and a null toggle just hides the view.
   */
  final static class StateObserver implements DataListener {
    final Actor view;
    Model<Boolean> state;

    StateObserver(Widget view) {
      this.view = view;
    }

    final void bind(AbstractSendToggle sendToggle) {
      unbind();
      if (sendToggle == null) {
        view.setVisible(false);
        return;
      }
      state = sendToggle.enabled;
      state.addListener(this);
      // The current value is applied at once, so the view is correct before the first change
      // arrives.
      apply(state.getValue());
    }

    public final void unbind() {
      if (state != null) state.removeListener(this);
      state = null;
    }

    private void apply(Boolean value) {
      view.setVisible(value.booleanValue());
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
      apply((Boolean) oldValue);
    }
  }
}
