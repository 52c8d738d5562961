/*
 * Callback given the entered text that answers with a boolean.
 */
package blob.textinput;

public interface TextValidator
{
    boolean onTextEntered(String s);
}
