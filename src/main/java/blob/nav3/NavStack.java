/*
 * Keeps the back stack of visited screens as screen ids, each with a JsonObject of saved state;
 * the top entry is the current screen. applyScreen uses the incoming screen's flags and kind to
 * decide how the stack is trimmed before the screen is pushed, and stores those flags in lastFlags
 * so a soft-removed screen is popped when the next one arrives. popScreen and goBack take entries
 * off the top and rebuild the screen through the DesktopScreen factory, falling back to screen id
 * 1 when nothing is left.
 */
package blob.nav3;

import blob.common.Pair;
import blob.devson.JsonObject;
import blob.devson.annotation.FieldInfo;
import blob.screen.DesktopScreen;
import blob.util.StringUtils;
import blob.util.Supplier;

import java.util.Collection;
import java.util.Stack;

public final class NavStack {
    @FieldInfo(label = "as")
    public final Stack<Entry> entries = new Stack<>();
    /**
     * Flags of the last applied screen; popScreen and goBack reset them to 0 so that the next
     * applyScreen does not pop for FLAG_REMOVE_SOFT.
     */
    @FieldInfo(label = "f")
    public int lastFlags;
    /**
     * Kind of the last applied screen. It starts at 0, and copyFrom sets it to -1, which skips the
     * repeat check on the next applyScreen.
     */
    @FieldInfo(label = "g")
    public int lastId;
    private final DesktopScreen factory;

    public NavStack(DesktopScreen factory) {
        this.factory = factory;
    }

    /**
     * Stack.peek throws EmptyStackException when the stack is empty.
     */
    public final JsonObject currentState() {
        return entries.peek().state;
    }

    /**
     * Searches from the top and pops everything above the first match, keeping the match itself:
     * [1,2,3,4] tested for 2 gives [1,2], and with no match the stack is unchanged.
     */
    public final void popUntil(Supplier.Function2<Boolean, Entry> t) {
        for (int index = entries.size() - 1; index >= 0; index--)
            if (t.get(entries.get(index))) {
                while (entries.size() > index + 1) entries.pop();
                break;
            }
    }

    public final boolean canGoBack() {
        return entries.size() > 1;
    }

    public final boolean isNotEmpty() {
        return !entries.isEmpty();
    }

    /**
     * Inserts an entry with id 6, the id containsSplash looks for, under the current top; on an
     * empty stack add(-1, ...) throws IndexOutOfBoundsException.
     */
    public final void pushBelowTop() {
        entries.add(entries.size() - 1, new Entry(6, new JsonObject()));
    }

    /**
     * Example: SplashScreen carries REMOVE_SOFT and CLEAR_HISTORY, so it clears the stack and
     * stands alone; applying a plain screen B then pops it because lastFlags has REMOVE_SOFT, and
     * B is pushed alone. An empty stack adds CLEAR_HISTORY, and a repeat of the previous kind
     * overwrites the screen's own flags with FLAG_REPLACE only, dropping even that added bit.
     */
    public final void applyScreen(Screen<?, ?, ?> screen) {
        if (entries.isEmpty()) screen.flags |= ScreenHandler.FLAG_CLEAR_HISTORY;

        final int kind = screen.getKind();
        if (lastId != -1 && lastId == kind) screen.flags = ScreenHandler.FLAG_REPLACE;

        lastId = kind;
        final int flags = screen.flags;
        // Runs before the flag checks below, so a REPLACE that follows a soft-removed screen takes
        // off two entries.
        if (hasFlag(lastFlags, ScreenHandler.FLAG_REMOVE_SOFT) && !entries.isEmpty()) entries.pop();
        if (hasFlag(flags, ScreenHandler.FLAG_REPLACE)) {
            if (!entries.isEmpty()) entries.pop();
        }
        else if (hasFlag(flags, ScreenHandler.FLAG_CLEAR_HISTORY)) {
            entries.clear();
        }
        else if (hasFlag(flags, ScreenHandler.FLAG_CLEAR_BELOW)) {
            // Finds the bottom-most entry with this screen's id and removes it and everything
            // above it, so the screen is pushed afresh at that depth: [A,B,C] with B gives [A],
            // then [A,B].
            int index = -1;
            for (int i = 0; i < entries.size(); i++) {
                if (screen.screenId == entries.get(i).screenId) {
                    index = i;
                    break;
                }
            }

            if (index != -1) while (index < entries.size()) entries.remove(entries.size() - 1);
        }

        // If the id is still on the stack, nothing is pushed and the entries above it stay.
        if (hasFlag(flags, ScreenHandler.FLAG_RESUME)) {
            for (Entry e : entries) {
                if (e.screenId == screen.screenId) {
                    lastFlags = flags;
                    return;
                }
            }
        }

        entries.push(new Entry(screen.screenId, new JsonObject()));
        lastFlags = flags;
    }

    /**
     * Takes the top entry off and rebuilds its screen, returned with the stored state; an empty
     * stack returns a new screen 1 with null state.
     */
    public final Pair<Screen<?, ?, ?>, JsonObject> popScreen() {
        if (!entries.isEmpty()) {
            lastFlags = 0;
            Entry entry = entries.pop();
            Screen screen = factory.create(entry.screenId);
            return new Pair<>(screen, entry.state);
        }

        return new Pair<>(factory.create(1), null);
    }

    /**
     * Removes the current entry, then the one below it through popScreen: [A,B,C] returns a
     * rebuilt B and leaves [A]. With one entry or none, the stack is untouched and screen 1 is
     * returned.
     */
    public final Pair<Screen<?, ?, ?>, JsonObject> goBack() {
        if (canGoBack()) {
            entries.pop();

            lastFlags = 0;
            return popScreen();
        }

        return new Pair<>(factory.create(1), null);
    }

    /**
     * True only when every bit of flag is set.
     */
    private static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    @Override
    public final String toString() {
        return describe(entries);
    }

    private static String describe(Collection<Entry> entries) {
        return StringUtils.joinMapped(", ", entries, t -> String.valueOf(t.screenId));
    }

    /**
     * The Entry objects are shared with other rather than copied, and lastFlags keeps its value.
     */
    public final void copyFrom(NavStack other) {
        lastId = -1;
        entries.clear();
        entries.addAll(other.entries);
    }

    /**
     * The copy shares the Entry objects and starts with lastFlags and lastId at 0.
     */
    public final NavStack copy() {
        NavStack cl;
        (cl = new NavStack(factory)).entries.addAll(entries);
        return cl;
    }

    public final boolean containsSplash() {
        for (Entry entry : entries)
            if (entry.screenId == 6) return true;

        return false;
    }

    public static final class Entry {
        @FieldInfo(label = "i")
        public int screenId;
        @FieldInfo(label = "s")
        public JsonObject state = new JsonObject();

        public Entry() {
        }

        public Entry(int screenId, JsonObject state) {
            this.screenId = screenId;
            this.state = state;
        }
    }

}
