package blob.events;

/**
 * Stand-in for the scene2d event listener of the libGDX fork
 * (com.badlogic.gdx.scenes.scene2d.EventListener under another name): handle(event) returns
 * whether the event was handled.
 */
public interface Listener extends com.badlogic.gdx.scenes.scene2d.EventListener {
}
