/*
 * A list that holds back changes made while it is being walked. lock() raises a depth counter and
 * returns a Guard to close with try-with-resources. While the depth is above zero, add and
 * removeIf queue their changes in pendingAdds and pendingRemoves instead of touching items. When
 * the outermost Guard closes, exit replays the queued adds and then the queued removes, and onAdd
 * and onRemove fire as each change lands.
 */
package blob.events;

import blob.util.Action.Action1;
import blob.util.Supplier.Function2;

import java.io.Closeable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class DispatchQueue<T> {
   /**
    * Callers walk this list directly, so they should hold a lock while doing so; changes then wait
    * until the lock is released.
    */
   public final List<T> items = new LinkedList();
   private final List<T> pendingAdds = new LinkedList();
   private final List<T> pendingRemoves = new LinkedList();
   /**
    * Number of locks still open; zero means changes apply to items at once.
    */
   private final AtomicInteger depth = new AtomicInteger(0);
   private final Action1<T> onAdd;
   private final Action1<T> onRemove;

   public DispatchQueue() {
      this((Action1)null, (Action1)null);
   }

   public DispatchQueue(Action1<T> onAdd) {
      this(onAdd, (Action1)null);
   }

   public DispatchQueue(Action1<T> onAdd, Action1<T> onRemove) {
      this.onAdd = onAdd;
      this.onRemove = onRemove;
   }

   /**
    * While locked, onAdd is not called until the item is replayed in exit.
    */
   public final void add(T t) {
      if(this.isLocked()) {
         this.pendingAdds.add(t);
      } else {
         this.items.add(t);
         if(this.onAdd != null) {
            this.onAdd.exec(t);
         }
      }

   }

   public final void removeIf(Function2<Boolean, T> predicate) {
      // The lock state is read before removeIf takes its own lock. That way it reflects only outer
      // holders, while callbacks fired during the walk are still deferred.
      boolean locked = this.isLocked();
      this.enter();
      Iterator iter = this.items.iterator();

      while(iter.hasNext()) {
         Object t;
         if(predicate.get((T)(t = iter.next())).booleanValue()) {
            // Under an outer lock, matches stay in items and are queued for removal when that lock
            // closes.
            if(locked) {
               this.pendingRemoves.add((T)t);
            } else {
               iter.remove();
               if(this.onRemove != null) {
                  this.onRemove.exec((T)t);
               }
            }
         }
      }

      if(locked) {
         // Pending adds that match are dropped so they never land; e.g. add(x) and then
         // removeIf(matches x) inside one lock leaves x out entirely. A copy is walked because
         // pendingAdds is edited in the loop.
         for(T t : new LinkedList<T>(this.pendingAdds)) {
            if(predicate.get(t)) {
               this.pendingAdds.remove(t);
            }
         }
      }

      // If this was the last open level, exit applies whatever was queued meanwhile.
      this.exit();
   }

   /**
    * Same queue-or-apply rule as add, used when exit replays pending removals.
    */
   private void removeItem(T t) {
      if(this.isLocked()) {
         this.pendingRemoves.add(t);
      } else {
         this.items.remove(t);
         if(this.onRemove != null) {
            this.onRemove.exec(t);
         }
      }

   }

   /**
    * Each Guard must be closed once to undo this enter.
    */
   public final DispatchQueue.Guard<T> lock() {
      this.enter();
      return new DispatchQueue.Guard(this);
   }

   private boolean isLocked() {
      if(this.depth.get() != 0) {
         return true;
      }
      return false;
   }

   private void enter() {
      this.depth.incrementAndGet();
   }

   // Leaving the outermost lock applies the changes queued while it was held.
   final void exit() {
      if(this.depth.decrementAndGet() != 0) {
         return;
      } else {
         // Depth is zero here, so each replayed add goes straight into items and fires onAdd; adds
         // are applied before removes.
         Iterator t = this.pendingAdds.iterator();

         Object item;
         while(t.hasNext()) {
            item = t.next();
            this.add((T)item);
         }

         // Cleared only after the walk, so the list is not edited while it is being iterated.
         this.pendingAdds.clear();
         item = this.pendingRemoves.iterator();

         while(((Iterator)item).hasNext()) {
            Object removed = ((Iterator)item).next();
            this.removeItem((T)removed);
         }

         this.pendingRemoves.clear();
      }
   }

   /**
    * Closing the guard releases one level of the queue's lock.
    */
   public static final class Guard<T> implements Closeable {
      public final DispatchQueue<T> queue;

      public Guard(DispatchQueue<T> queue) {
         this.queue = queue;
      }

      @Override
      public final void close() {
         this.queue.exit();
      }
   }
}
