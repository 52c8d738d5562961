/*
 * Routes events keyed by an int id to subscribed callbacks. Subscriptions live in a DispatchQueue
 * and are added or dropped through the executor's runOnThread. notifyRemoved delivers at once to
 * every matching subscriber while holding the queue's lock, so a callback that subscribes or
 * unsubscribes takes effect only after delivery ends. notifyAdded instead hands that same delivery
 * to the executor as a task. WildcardSubscription matches every id.
 */
package blob.events;

import blob.util2.SerialExecutor;

public final class EventDispatcher implements EventSink {
   /**
    * onSubscribed is passed as the add callback and does nothing.
    */
   private final DispatchQueue<Subscription> subscribers = new DispatchQueue<>(this::onSubscribed);
   private final SerialExecutor executor;

   public EventDispatcher(SerialExecutor executor) {
      this.executor = executor;
   }

   @Override
   public final void notifyRemoved(int eventId, Object source, Object data) {
      // Locked so subscription changes made by a listener during delivery are queued and applied
      // when the guard closes.
      try(DispatchQueue.Guard<Subscription> guard = this.subscribers.lock()) {
         for(Subscription sub : guard.queue.items) {
            if(sub.matches(eventId)) {
               sub.listener.notifyAdded(eventId, source, data);
            }
         }
      }

   }

   @Override
   public final void notifyAdded(int eventId, Object source, Object data) {
      // The delivery is queued on the executor rather than run by the calling code.
      this.executor.offerTask(() -> {
         this.notifyRemoved(eventId, source, data);
      });
   }

   @Override
   public final void notifyRemovedCallback(int eventId, Callback callback) {
      this.executor.runOnThread(() -> {
         // Registers the callback for one event id.
         this.subscribers.add(new Subscription(eventId, callback, (byte)0));
      });
   }

   public final void onSelected(Callback screen) {
      this.executor.runOnThread(() -> {
         // Registers the callback for every event id.
         this.subscribers.add(new WildcardSubscription(screen));
      });
   }

   final void onSubscribed(Subscription item) {
   }

   @Override
   public final void notifyAddedCallback(int eventId, Callback callback) {
      this.executor.runOnThread(() -> {
         // A subscription is dropped when it matches the id and holds this very callback instance.
         // A wildcard subscription with the same callback also matches any id, so it is dropped
         // too.
         this.subscribers.removeIf(s -> {
            if(s.matches(eventId) && s.listener == callback) {
               return Boolean.valueOf(true);
            }

            return Boolean.valueOf(false);
         });
      });
   }

   public final void removeAllFor(Callback screen) {
      this.executor.runOnThread(() -> {
         // Drops every subscription for this callback instance, whatever its id.
         this.subscribers.removeIf(s -> {
            if(s.listener == screen) {
               return Boolean.valueOf(true);
            }

            return Boolean.valueOf(false);
         });
      });
   }

   public interface Callback {
      void notifyAdded(int eventId, Object source, Object data);
   }

   /**
    * Pairs an event id with its listener; the id is compared exactly.
    */
   static class Subscription {
      final int id;
      final Callback listener;

      private Subscription(int id, Callback listener) {
         this.id = id;
         this.listener = listener;
      }

      public boolean matches(int eventId) {
         if(this.id == eventId) {
            return true;
         }
         return false;
      }

      /**
       * The byte argument is ignored.
       */
      Subscription(int id, Callback listener, byte unused) {
         this(id, listener);
      }
   }

   // Receives every event id.
   static final class WildcardSubscription extends Subscription {
      /**
       * Id 0 is stored but never read, because matches is overridden.
       */
      public WildcardSubscription(Callback listener) {
         super(0, listener, (byte)0);
      }

      @Override
      public final boolean matches(int eventId) {
         return true;
      }
   }
}
