/*
 * Base for screens that pick mix layers. It tracks whether a fixed layer is being held and shows
 * label text on the layout's warning line. bind wraps the mixer and layer manager in a MixLabel,
 * attaches LayerListener and fires it once so the text appears immediately, and unbind detaches
 * the listener. Key codes 19 and 20 stop and start listening to the active layer index. Changes to
 * that index arrive in dataChanged and drive onLayerSelected.
 */
package blob.screens;

import blob.base2.MixLabel;
import blob.model3.DataListener;
import blob.factory6.BaseComponent;
import blob.layers.LayerManager2;
import blob.mixer37.MixerBase;
import blob.screen.DesktopScreen;
import blob.log3.Log;

/** Base layer screen. Provides layer management functionality to child screens. */
public abstract class LayerScreenBase extends BaseComponent implements DataListener {

  protected LayerManager2 layers;
  protected boolean holding;
  protected final LayerListener listener = new LayerListener();
  protected MixLabel binding;

  public LayerScreenBase(final DesktopScreen context, final int module) {
    super(context, module);
  }

  @Override
  public final boolean shouldAttach() {
    return false;
  }

  protected final void bind(final MixerBase<?> mixerState, final LayerManager2 layerManager) {
    binding = new MixLabel(mixerState, layerManager);
    binding.addListener(listener);
    // Fires once with null so the listener sets the current text straight away.
    binding.notifyChanged(null);
  }

  protected final void unbind() {
    if (binding != null) {
      binding.removeListener(listener);
    }
  }

  @Override
  public final boolean isModal() {
    // While holding, isModal clears the layer selection and returns true without calling showMenu.
    if (holding) {
      layers.updateSelection(false);
      return true;
    }
    return showMenu();
  }

  protected boolean showMenu() {
    // Switches the layout to screen 15.
    layout.setScreen(layout.getScreen(15));
    return true;
  }

  @Override
  public final boolean acceptsKey(final int keyCode) {
    if (keyCode == 19) {
      // Code 19 detaches this screen from the active index and code 20 attaches it; both are
      // consumed, and any other key is not.
      layers.getActiveIndex().removeListener(this);
      return true;
    }
    if (keyCode == 20) {
      layers.getActiveIndex().addListener(this);
      return true;
    }
    return false;
  }

  public final void onLayerSelected(final Integer channelNumber) {
    var thisLayer = layers.getLayer(channelNumber);
    // Unknown channel numbers are ignored.
    if (thisLayer == null) {
      return;
    }
    if (thisLayer.isFixed()) {
      // Selecting a fixed layer enters holding only once and marks the layout busy. Selecting a
      // non-fixed layer leaves holding and, if that layer is empty, logs a hint.
      if (holding) {
        return;
      }
      holding = true;
      layout.setBusy(true);
    } else {
      if (holding) {
        holding = false;
        layout.setBusy(false);
      }
      if (thisLayer.size() == 0) {
        Log.log(layout, "Hold to edit layer", 0);
      }
    }
  }

  @Override
  public void dataChanged(final Object channelNumber, final Object value) {
    onLayerSelected((Integer) channelNumber);
  }

  public final class LayerListener implements DataListener {
    private void setTitle(final String text) {
      layout.showWarning(text);
    }

    @Override
    public final void dataChanged(final Object channelNumber, final Object value) {
      // The cast assumes the MixLabel reports its text as the first argument.
      setTitle((String) channelNumber);
    }
  }
}
