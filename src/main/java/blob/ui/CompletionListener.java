/*
 * Argument-free callback invoked to signal that something has completed.
 */
package blob.ui;

public interface CompletionListener
{
	void onComplete();
}
