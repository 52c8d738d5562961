/*
 * A toggle that reads MUTE or ON depending on a channel's index state. Two settings, read once at
 * construction, can swap which state counts as mute. Its mode follows a separate Boolean mute
 * model through MuteObserver, and its toggle state follows the channel's enabled model.
 */
package blob.buttons;

import blob.controls3.ChannelBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.log3.Log;
import blob.screen2.ScreenManager;
import blob.config5.SettingsAccess;
import blob.track.Indexed;

public final class ModeButton extends ToggleButton {
  private final boolean muteForSends;
  private final boolean onAsMute;
  /**
   * -1 means no caption has been applied yet, so the first applyState always sets one.
   */
  private int currentMode = -1;
  private Model<Boolean> muteModel;
  private final MuteObserver observer = new MuteObserver();

  public ModeButton(ScreenManager game, SettingsAccess settings) {
    super(game, "");
    onAsMute = settings.isOnAsMute();
    muteForSends = settings.isMuteForSends();
  }

  @Override
  public final void setStateValue(Model<Boolean> model, boolean booleanValue) {
    // The first binding shows the MUTE look, unless onAsMute turns it into ON.
    if (currentMode == -1) applyState(0);
    super.setStateValue(model, booleanValue);
  }

  public final void bindEnabled(ChannelBase channel, Model<Boolean> model) {
    // An empty channel leaves the button as it was.
    if (channel.isEmpty()) return;
    bindMute(model);
    bindIndexed(channel);
  }

  public final void bindMute(Model<Boolean> model) {
    if (muteModel != null) muteModel.removeListener(observer);
    muteModel = model;
    // model must be non-null; the observer is moved off the previous model first.
    muteModel.addListener(observer);
    observer.apply(muteModel.getValue());
  }

  public final void bindIndexed(Indexed indexed) {
    applyResult(indexed);
    setStateValue(indexed.getEnabled());
  }

  @Override
  public final void dispose() {
    super.dispose();
    if (muteModel != null) {
      muteModel.removeListener(observer);
      muteModel = null;
    }
  }

  @Override
  protected final boolean toggleOnClick() {
    if (!super.toggleOnClick()) {
      // When the base refuses the toggle, a hint is logged instead.
      Log.log(screenMgr, "Use 'Mute enable' to activate mutes.", 0);
      return false;
    }
    return true;
  }

  private void applyResult(Indexed indexed) {
    applyState(indexed.getIndex());
  }

  private void applyState(int state) {
    // Worked: index 1 with muteForSends shows MUTE, index 0 with onAsMute shows ON, and any index
    // other than 0 and 1 shows ON.
    if (state == 1 && muteForSends) {
      state = 0;
    } else if (state == 0 && onAsMute) {
      state = 1;
    }
    if (currentMode == state) return;
    if (state == 0) {
      onText("mute");
      inverted = true;
      setLabelText("MUTE");
    } else {
      onText("");
      inverted = false;
      setLabelText("ON");
    }
    currentMode = state;
  }

  final class MuteObserver implements DataListener {
    private MuteObserver() {
    }

    public final void apply(Boolean state) {
      // true gives mode 0 and false gives mode 3.
      int newMode = state.booleanValue() ? 0 : 3;
      setMode(newMode);
    }

    @Override
    public final void dataChanged(Object oldValue, Object newValue) {
      apply((Boolean) oldValue);
    }
  }
}
