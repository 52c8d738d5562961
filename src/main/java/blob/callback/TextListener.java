/*
 * A callback with the single method onText, so a lambda can implement it.
 */
package blob.callback;

public interface TextListener
{
	void onText(String text);
}
