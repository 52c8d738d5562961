package blob.events;

/**
 * Stand-in for the scene2d actor an input event relates to in the libGDX fork (the "related
 * actor" of a focus event: com.badlogic.gdx.scenes.scene2d.Actor under another name).
 */
public class EventSource extends com.badlogic.gdx.scenes.scene2d.Actor {
}
