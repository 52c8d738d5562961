/*
 * Tracks the current show and its snapshot list through string models registered with the
 * controller's event router. A change to the current show or an UPDATE_SHOWS message sends the
 * "rs" action keyed by the show name. The nested SnapshotList keeps its entries in step with the
 * SNAPSHOTLIST value and keeps the selected index on the entry whose name matches the current
 * snapshot. Its edit hooks send "s" actions whose key joins a command and the show name with
 * carets.
 */
package blob.show2;

import blob.adapter2.DataAdapter;
import blob.base2.DelimitedListBinding;
import blob.wingsettings.Config;
import blob.mixer37.MixerBase;
import blob.model3.DataListener;
import blob.model3.Model;
import blob.observable.ObservableList;
import blob.paths.EventRouter;
import blob.processor2.BaseProcessor;
import blob.scene2.BasicSlot;
import blob.scene2.SceneController;
import blob.scene2.SceneNavigator;
import blob.scene2.Slot;
import blob.util.ArrayUtils;

/**
 * Controller subview managing show file, snapshots
 *
 * **/
public final class ShowController extends SceneNavigator implements DataListener
{
  private final ObservableList<String> names = new ObservableList<String>();
  private final SnapshotList snapshots;

  private final EventRouter messenger;
  private final Model<String> currentShow;

  public ShowController(BaseProcessor w)
  {
    // The controller router is kept for sending actions, and every model below is registered with
    // it as a handler so incoming messages update them.
    messenger = w.getController();
    Model<String> m;
    // The update model is needed only for its listener, so it is not kept in a field.
    messenger.addHandler(m = w.adapterFactory.forString("UPDATE_SHOWS", null));
    m.addListener(this);

    currentShow = w.adapterFactory.forString("var.currentShow", "");
    currentShow.addListener(this);
    messenger.addHandler(currentShow);

    // Shares currentShow with the list, so snapshot commands use the show name held at call time.
    snapshots = new SnapshotList(w, currentShow);
  }

  private void sendState()
  {
    Config c;
    (c = new Config()).key = this.currentShow.getValue();
    // The key is the show name at send time.
    messenger.invokeAction("rs", c);
  }

  @Override
  @SuppressWarnings("unchecked")
  public final <T extends SceneController> T getScene(int index)
  {
    // Every index returns the same snapshot list.
    return (T) this.snapshots;
  }

  @Override
  public final void dataChanged(Object newVal, Object origin)
  {
    String code = (String) newVal;
    sendState();
  }

  public static final class SnapshotList implements SceneController
  {
    /**
     * Filled and updated element by element by the binding below; each new entry's index is the
     * list size at the moment it was created.
     */
    final ObservableList<BasicSlot> entries = new ObservableList<BasicSlot>();

    private final Model<String> currentSnapshot;
    /**
     * Both start at 0; within this class only selected is ever changed.
     */
    private final Model<Integer> selected = DataAdapter.of(0), highlighted = DataAdapter.of(0);
    private final Model<String> snapshotListKey;

    private final MixerBase<?> owner;
    private final Model<String> showName;

    public SnapshotList(BaseProcessor w, Model<String> showName)
    {
      this.showName = showName;
      this.owner = w;
      EventRouter messenger = w.getController();
      messenger.addHandler(currentSnapshot = w.adapterFactory.forString("var.currentSnapshot", ""));
      messenger
          .addHandler(snapshotListKey = w.adapterFactory.forString("SNAPSHOTLIST", ""));
      // Converts each field of the SNAPSHOTLIST value to a BasicSlot, reusing existing slots and
      // renaming them only when the text differs.
      new DelimitedListBinding<BasicSlot>(
          this.snapshotListKey, this.entries, "\\^",
          new DelimitedListBinding.ElementConverter()
          {
            private BasicSlot createEntry(String item)
            {
              BasicSlot result;
              (result = new BasicSlot(entries.size())).nameProperty.setValue(item, null);
              selectMatching();
              return result;
            }

            private BasicSlot updateEntry(BasicSlot existing, String s)
            {
              if (!s.equals(existing.nameProperty.getValue()))
              {
                existing.nameProperty.setValue(s, null);
                selectMatching();
              }
              return existing;
            }

            @Override
            public final Object updateElement(Object existing, String text)
            {
              return updateEntry((BasicSlot) existing, text);
            }

            @Override
            public final Object fromText(String text)
            {
              return createEntry(text);
            }
          })
      {
        @Override
        public final void syncList(String[] loadEvents)
        {
          // The first field is dropped before syncing, so fields x, A, B become entries A and B;
          // the selection is then refreshed once for the whole list.
          super.syncList(ArrayUtils.removeAt(loadEvents, 0));
          SnapshotList.this.selectMatching();
        }
      };
      // A new current snapshot name moves the selection even when the list itself does not change.
      currentSnapshot.addListener((value, origin) -> selectMatching());
    };

    /**
     * The first enabled entry whose name equals the current snapshot becomes selected; with no
     * match, selected keeps its old value.
     */
    final void selectMatching()
    {
      int scene;
      String cur = currentSnapshot.getValue();
      BasicSlot scan;
      for (scene = 0; scene < entries.size(); scene++)
        if ((scan = entries.get(scene)).isEnabled())
          if (cur.equals(scan.nameProperty.getValue()))
          {
            selected.setValue(scene, null);
            break;
          }
    }

    @Override
    public final String getTypeName()
    {
      return "Snapshot";
    }

    @Override
    public final String getPluralName()
    {
      return "Snapshots";
    };

    @Override
    public final Model<Integer> getStartIndexProperty()
    {
      return selected;
    }

    @Override
    public final Model<Integer> getEndIndexProperty()
    {
      return highlighted;
    }

    @Override
    public final ObservableList<? extends Slot> getSlots()
    {
      return entries;
    }

    @Override
    public final int getCount()
    {
      return entries.size();
    }

    @Override
    public final Slot getSlot(int index)
    {
      return entries.get(index);
    }

    @Override
    public final boolean isReadOnly()
    {
      return true;
    };

    @Override
    public final boolean isRepeatable()
    {
      return true;
    };

    @Override
    public final void setName(int index, String newName)
    {

    };

    @Override
    public final void renameSlot(Slot slot, String newName)
    {
      Config c;
      String oldName = slot.getTitleProperty().getValue();
      (c = new Config()).key = "RENAMESNAPSHOT^" + showName.getValue() + "^" + oldName
          + "^" + showName.getValue() + "^" + newName;
      owner.getController().invokeAction("s", c);
    }

    @Override
    public final void addSlot(Slot slot)
    {
      Config c;
      // A null slot saves under the default name "new-scene".
      String name = "new-scene";
      if (slot != null)
        name = slot.getTitleProperty().getValue();
      (c = new Config()).key = "SAVESNAPSHOT^" + showName.getValue() + "^" + name;
      owner.getController().invokeAction("s", c);
    };

    @Override
    public final void removeSlot(int index)
    {
      Config c;
      String name = entries.get(index).nameProperty.getValue();
      (c = new Config()).key = "LOADSNAPSHOT^" + showName.getValue() + "^" + name;
      owner.getController().invokeAction("s", c);
    };

    @Override
    public final void selectSlot(int index)
    {
      Config c;
      String name = entries.get(index).nameProperty.getValue();
      (c = new Config()).key = "DELETESNAPSHOT^" + showName.getValue() + "^" + name;
      owner.getController().invokeAction("s", c);
    };

    @Override
    public final Slot duplicateSlot(int index)
    {
      return SceneNavigator.findNext(entries, index);
    }

    @Override
    public final Slot createSlot(int index)
    {
      return SceneNavigator.findPrevious(entries, index);
    }
  }
}
