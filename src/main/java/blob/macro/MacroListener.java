/*
 * Callback told after a macro's setActive has run.
 */
package blob.macro;

public interface MacroListener {
    void onSelected(Macro macro);
}
