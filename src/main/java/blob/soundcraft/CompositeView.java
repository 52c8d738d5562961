package blob.soundcraft;

/**
 * A view made of parts that can be switched into an editing mode, where the parts can be changed.
 */
public interface CompositeView
{
	void setEditing(boolean editing);
}
