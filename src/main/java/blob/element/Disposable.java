/*
 * Single-method contract for objects that can be disposed of.
 */
package blob.element;

public interface Disposable
{
   void dispose();
}
