/*
 * Output router variant whose insert points add a "+M" form after each base point. The constructor
 * only passes its arguments on to OutputRouter.
 */
package blob.output2;

import blob.mixerapp.CoreMixerApp;
import blob.paths.EventRouter;

public final class InputRouter extends OutputRouter {

  public InputRouter(CoreMixerApp engine, EventRouter router, int priority) {
    super(engine, router, priority);
  }

  @Override
  public final String[] getInsertNames() {
    // Nine names whose order lines up with the tap values 0 to 8 that RoutingPort.itemParsed sets,
    // from IN/LC up to POST.
    return new String[] {
        "IN/LC", "IN/LC +M", "Pre EQ", "Pre EQ +M", "Post EQ", "Post EQ +M", "Pre Fader", "Pre Fader +M", "Post Fader",
    };
  }
}
