package blob.events;

/**
 * Stand-in for the scene2d event of the libGDX fork (com.badlogic.gdx.scenes.scene2d.Event under
 * another name): the base of the focus and change events in blob/shapes. It is the real libGDX
 * Event, whose reset() clears the event for reuse from a pool.
 */
public class Event extends com.badlogic.gdx.scenes.scene2d.Event {
}
