/*
 * Holds follow settings for a mixer session: three boolean flags kept locally and two integer
 * values bound to console addresses through the session's adapter factory and event router. The
 * second integer is not stored but derived by IndexState from the selected index and the sof
 * state, and writes to it go to the sof state.
 */
package blob.setup5;

import blob.adapter.DelegatingModel;
import blob.adapter2.DataAdapter;
import blob.mixer37.FollowSettings;
import blob.locator.Singleton;
import blob.model3.Model;
import blob.paths.EventRouter;
import blob.sessions.FollowMixerSession;

@Singleton("uState")
public final class ControlState extends FollowSettings {

  public final Model<Boolean> enabledA;
  public final Model<Boolean> enabledB;
  public final Model<Boolean> enabledC;
  public final Model<Integer> selectedIndex;
  public final Model<Integer> sofIndex;

  public ControlState(FollowMixerSession session) {
    // Local models that default to off; they are not registered with the router here.
    enabledA = DataAdapter.of(false);
    enabledB = DataAdapter.of(false);
    enabledC = DataAdapter.of(false);

    EventRouter router = session.getController();

    this.selectedIndex = session.adapterFactory.forInt("$ctl.$stat.selidx", 0);
    router.addHandler(selectedIndex);

    Model<Integer> sofState = session.adapterFactory.forInt("$ctl.$stat.sof", 0);
    router.addHandler(sofState);

    // Comes after both models exist and are registered, since IndexState reads and writes them.
    sofIndex = new IndexState(selectedIndex, sofState);
  }

  @Override
  public Model<Boolean> getSoloFollowChannel() {
    return enabledA;
  }

  @Override
  public Model<Boolean> getSoloFollowSof() {
    return enabledB;
  }

  @Override
  public Model<Boolean> getChFollowSolo() {
    return enabledC;
  }

  @Override
  public Model<Integer> getHeadampGain() {
    return selectedIndex;
  }

  @Override
  public Model<Integer> getHeadampGainMax() {
    return sofIndex;
  }

  /**
   * Reads combine two models while writes go only to sofState; the source handed to super is
   * selectedIndex.
   */
  static final class IndexState extends DelegatingModel {

    private final Model<Integer> sofState;

    public IndexState(Model<Integer> selectedIndex, Model<Integer> sofState) {
      super(selectedIndex);
      this.sofState = sofState;
    }

    /**
     * While attached it also listens to sofState, so sof changes reach this model's listeners;
     * detachSource removes both.
     */
    @Override
    public void attachSource() {
      super.attachSource();
      sofState.addListener(this);
    }

    @Override
    public void detachSource() {
      super.detachSource();
      sofState.removeListener(this);
    }

    private void setIndex(Integer value, Object origin) {
      sofState.setValue(value, origin);
    }

    /**
     * A sof value of 0 stays 0, -1 falls back to the selected index (sof -1 with selidx 5 gives
     * 5), and any other value is returned as it is.
     */
    private Integer resolveIndex() {
      int value = sofState.getValue();
      if (value == 0) {
        return 0;
      } else if (value == -1) {
        return (Integer) source.getValue();
      } else {
        return value;
      }
    }

    @Override
    public Object getValue() {
      return resolveIndex();
    }

    @Override
    public void setValue(Object value, Object origin) {
      setIndex((Integer) value, origin);
    }
  }
}
