/*
 * Flags shared by SurroundLinker and BindingManager that shape each new chain.
 */
package blob.link4;

final class LinkOptions {
    boolean inPlace;
    boolean mirror;
    boolean relative;
    boolean invert;
    int mode = 0;
    boolean smooth;
    boolean dirty;
}
