/*
 * Common base of the mixer modules. Each owns a tab ToggleButton that receives all touch input and
 * reports clicks to an optional TabSelectListener with the module's PanelType. Subclasses
 * implement bindSource and call supports first, so a track without the panel type's feature hides
 * the module. setVisible only sets the tab's toggle value; setActive shows or hides the whole
 * panel.
 */
package blob.modules3;

import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.buttons.ToggleButton;
import blob.widget.Indicator;
import blob.mixer37.MixerBase;
import blob.panels2.PanelType;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.track.Track;
import blob.ui.ClickListener;
import blob.ui.Metrics;

public abstract class ModuleBase extends ActorPanel implements ClickListener {
  protected final AssetRefs controlBar;
  protected final PanelType module;
  protected final ToggleButton tabControl;
  TabSelectListener selectListener;

  public ModuleBase(ScreenManager game, PanelType context) {
    super(game);
    this.tabControl = new ToggleButton(this.screenMgr, "", "tab");
    this.controlBar = new AssetRefs(game);
    this.tabControl.onClickListener = this;
    this.tabControl.setContextMenuVisible(false);
    this.module = context;
    // This is the class's own setVisible, so it clears the tab's value and does not hide the
    // panel.
    this.setVisible(false);
    this.addChild(this.tabControl);
    this.setPreferredSize(Metrics.cellWidth, Metrics.cellHeight);
  }

  public final void setVisible(boolean visible) {
    this.tabControl.applyValue(visible);
  }

  /** Shows or hides the whole module; setVisible only marks its tab. */
  public final void setActive(boolean active) {
    super.setVisible(active);
  }

  public final boolean supports(Track context) {
    PanelType.FeatureCheck check = this.module.feature;
    // A panel type with no feature check supports every track. A failed check hides the module
    // before returning false.
    if (check != null && !check.hasFeature(context)) {
      this.setActive(false);
      return false;
    } else {
      return true;
    }
  }

  public void drawOverlay(BatchRenderer batch) {
  }

  @Override
  public final boolean onDown(int screenX, int screenY, int pointer, int button) {
    // Down, up and drag events all go to the tab control, so the whole module behaves as its tab
    // button.
    return this.tabControl.onDown(screenX, screenY, pointer, button);
  }

  @Override
  public final boolean onUp(int screenX, int screenY, int pointer, int button) {
    return this.tabControl.onUp(screenX, screenY, pointer, button);
  }

  @Override
  public final boolean onDragged(int screenX, int screenY, int pointer) {
    return this.tabControl.onDragged(screenX, screenY, pointer);
  }

  @Override
  public final boolean getPriority() {
    this.tabControl.getPriority();
    return true;
  }

  @Override
  public void onClick(int screenX) {
    if (this.selectListener != null) {
      this.selectListener.onTabSelected(this.module);
    }

  }

  public abstract void bindSource(Track track, MixerBase<?> mixer);

  protected final void placeLabel(Indicator label) {
    // The label is inset by twice the tab padding and takes 30% of the width and 28% of the
    // height. For example, 200 by 100 bounds with padding 3 give a 60 by 28 label at origin plus
    // 6.
    float padding = this.tabControl.getPadding() * 2.0F;
    float labelX = this.originX + padding;
    float labelY = this.originY + padding;
    label.layout(labelX, labelY, this.boundsWidth * 0.3F, this.boundsHeight * 0.28F);
  }

  interface TabSelectListener {
    void onTabSelected(PanelType module);
  }
}
