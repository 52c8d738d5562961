/*
 * Lays out a list of actors inside a rectangle. AbstractCellLayout drops the screen manager and
 * the rectangle, and hands its subclass only an iterator over the actors.
 */
package blob.page;

import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import java.util.Iterator;
import java.util.List;

/**
 * Cell layout instructions
 */
public interface CellLayout {
  void layoutItems(ScreenManager screenMgr, List<Actor> actors, float x, float y, float w, float h);

  abstract class AbstractCellLayout implements CellLayout {
    @Override public void layoutItems(ScreenManager screenMgr, List<Actor> actors,
                                      float x, float y, float w, float h) {
      layoutIterator(actors.iterator());
    }

    /**
     * Receives the actors in list order. Any placement must come from the actors themselves,
     * because no bounds are passed in.
     */
    protected abstract void layoutIterator(Iterator<Actor> actor);
  }
}
