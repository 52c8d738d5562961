/*
 * Receives touch down, drag and up events in integer coordinates, along with a pointer id and, for
 * down and up, a button; `ScrollPane` forwards its shifted touch events to one of these.
 */
package blob.scroll;

public interface InputSink {
	void touchDown(int x, int y, int pointer, int button);
	void touchDragged(int x, int y, int pointer);
	void touchUp(int x, int y, int pointer, int button);
}
