/*
 * Callback told when the return key is pressed, given the key code.
 */
package blob.textinput;

public interface ReturnKeyListener
{
   void returnPressed(int keyCode);
}
