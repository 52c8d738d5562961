/*
 * Contract for delivering int-id events and for registering and unregistering callbacks by id.
 */
package blob.events;

public interface EventSink {
   void notifyAdded(int eventId, Object source, Object data);

   void notifyRemoved(int eventId, Object source, Object data);

   void notifyAddedCallback(int eventId, EventDispatcher.Callback callback);

   void notifyRemovedCallback(int eventId, EventDispatcher.Callback callback);
}
