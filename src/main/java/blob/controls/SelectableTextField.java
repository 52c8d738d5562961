package blob.controls;

import blob.scene5.Actor;
import blob.atlas.ControlPanel;
import blob.buttons.MenuButton;
import blob.clickable.ClickableWidget;
import blob.color.Colors;
import blob.geom.BoundingBox;
import blob.geom.IntPoint;
import blob.geom.Rect;
import blob.geom.Vector2;
import blob.textinput.ReturnKeyListener;
import blob.input.KeyModifierState;
import blob.keyboard.OnScreenKeyboard;
import com.badlogic.gdx.Gdx;
import blob.renderer.BatchRenderer;
import blob.screen2.ScreenManager;
import blob.dnscache.RecordCache;
import blob.ui.tabs.Spacer;
import blob.timing2.SyncRunnable;
import blob.ui.Metrics;
import blob.util.OsUtils;
import blob.util.StringUtils;
import blob.validation.Validator;
import blob.widget2.Label;
import blob.image.Widget;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

import java.util.List;

/**
 * A text field with cursor, mouse and keyboard selection, clipboard shortcuts and optional
 * masking. Character indexes are counted over the displayed text; every line contributes one entry
 * per glyph advance in lineWidths.
 */
public final class SelectableTextField extends MenuButton implements KeyModifierState.KeyChecker {

    /** The number of frames the cursor is shown per blink. */
    private static final int BLINK_TICKS = 15;

    /** The cursor index. */
    private int cursor;

    /** The selection start. */
    private int selectStart=0;
    /** The selection length. */
    private int selectLength=0;
    
    /** The character index where the press started. */
    private int pressIndex;

    /** The cursor position relative to the field corner. */
    private Vector2 cursorPos = new Vector2(0, 0);
    /** The line height. */
    private float lineHeight;

    /** The selection boxes, one per line. */
    private Rect[] lineBoxes;
    /** The glyph advances of each line. */
    private float[][] lineWidths;
    /** The lines top coordinates relative to the text top. */
    private float[] lineOffsets;
    /** The text top position. */
    private float textTop;

    /** The cursor blink timer. */
    private int blinkTimer = 0;

    /** Whether the text is shown masked. */
    private boolean masked;

    /** The cursor color. */
    private float cursorColor;
    /** The select color. */
    private float selectColor;

    /** The unmasked text. */
    String text;

    /** The validators. */
    List<Validator> validators;
    /** The on-screen keyboard button, or a spacer. */
    private Actor keyboardHandler = new Spacer(screenMgr);

    /** Whether Enter inserts a newline instead of submitting. */
    boolean enterBlocked = false;

    /** Called when Enter submits the text. */
    ReturnKeyListener submitListener;

    private final KeyModifierState inputHandler = new KeyModifierState(this);
    /**
     * Create a new instance.
     *
     * @param context the application context
     */
    public SelectableTextField(ScreenManager context) {
        super(context, "", "input");
        // Only on Windows is the spacer replaced by a button that opens the on-screen keyboard;
        // elsewhere it stays a spacer that takes up no room.
        if (OsUtils.isWindows()) {
            Widget keyboardIcon = new Widget(context, "keyboard");
            ClickableWidget keyboardButton = new ClickableWidget<>(context, keyboardIcon, 0);
            // show the on-screen keyboard
            keyboardButton.clickListener = id -> OnScreenKeyboard.showOnScreenKeyboard();
            keyboardHandler = keyboardButton;
        }
    }

    @Override
    public void applyValues(RecordCache.Values values) {
        super.applyValues(values);
        cursorColor = Colors.pack(values.getFirstItem("cursor-color"));
        selectColor = Colors.pack(values.getFirstItem("cursor-select-color"));
    }

    @Override
    public Label createPicker(ScreenManager context, String styleName) {
        Label label = new Label(context, "", 1, 0);
        label.setFontSize(ControlPanel.SIZE_SMALL);
        return label;
    }

    @Override
    public BoundingBox computePadding() {
        float padding = getPadding();
        // Left padding adds one spacing unit and right padding reserves the keyboard button width,
        // so text never runs under the button.
        return new BoundingBox(padding * 2 + Metrics.spacing, padding,
                padding * 2 + keyboardHandler.boundsWidth, padding);
    }

    public void setMasked(boolean masked) {
        this.masked = masked;
        // make it change the text output
        setText(text);
    }

    public void setTextLater(String text) {
        // The text and cursor are updated on the synchronized runner and the call waits for it, so
        // it can be used from other threads.
        SyncRunnable runnable = new SyncRunnable(() -> {
            setText(text);
            setCursor(text.length());
        });
        runnable.runAndWait();
    }


    @Override
    public void onBoundsChanged() {
        // A spacer needs no layout; the real button is a square 50 density units wide, placed at
        // the right edge with the field's full height.
        if (!(keyboardHandler instanceof Spacer)) {
            float size = Metrics.density * 50;
            float width = size;
            float height = boundsHeight;
            float x = this.originX + boundsWidth - width;
            float y = this.originY;
            keyboardHandler.layout(x, y, width, height);
        }
        super.onBoundsChanged();
        // Relayout runs after the parent has updated the bounds, because textTop depends on the
        // label height.
        relayout();
    }

    @Override
    public void setText(String text) {
        this.text = text;
        // The real text is stored unmasked while the label shows one '*' per character, so
        // selection and the clipboard work on the real text.
        text = masked ? StringUtils.repeatChar('*', text.length()) : text;
        label.setText(text);
        relayout();
    }

    /**
     * Layout the text.
     */
    private void relayout() {
        SyncRunnable runnable = new SyncRunnable(() -> {
            // Before a font exists the line tables are emptied, so the cursor and hit tests see no
            // lines.
            if (label.bitmapFont == null) {
                // no font yet: no line data
                lineWidths = new float[0][];
                lineOffsets = new float[0];
                return;
            }
            GlyphLayout font = label.textLayout;
            String text = label.getText();
            this.textTop = (label.boundsHeight - label.textLayout.height) / 2 - Metrics.spacing;
            this.lineHeight = label.bitmapFont.getData().lineHeight;
            boolean trailingNewline = !text.isEmpty() && text.charAt(text.length() - 1) == '\n';

            int lines = font.runs.size;
            // A trailing newline gets no glyph run of its own, so an extra empty line is added for
            // the cursor to land on.
            if (trailingNewline) { lines += 1; }

            // create line widths
            lineWidths = new float[lines][];
            for (int i = 0; i < lineWidths.length; i++) {
                // Every line starts with a single zero advance, so lines without a run still have
                // a column 0.
                lineWidths[i] = new float[] { 0 };
            }
            lineOffsets = new float[lines];
            // copy width data from the layout
            Object[] runs = font.runs.items;
            for (int i = 0; i < font.runs.size; i++) {
                GlyphLayout.GlyphRun run = (GlyphLayout.GlyphRun) runs[i];
                float[] advances = run.xAdvances.items;
                float[] destination = new float[run.xAdvances.size];
                lineWidths[i] = destination;
                lineOffsets[i] = run.y;
                System.arraycopy(advances, 0, destination, 0, destination.length);
            }
            // The extra trailing line reuses the first line's leading advance and sits one line
            // height below the line before it.
            if (trailingNewline && lines > 1) {
                lineWidths[lineWidths.length - 1] = new float[] { lineWidths[0][0] };
                lineOffsets[lineOffsets.length - 1] = lineOffsets[lineOffsets.length - 2] + lineHeight;
            }
            // The cursor index is kept, but its pixel position is recomputed against the new
            // layout.
            setCursor(cursor);
        });
        runnable.runAndWait();
    }

    @Override
    public void draw(BatchRenderer canvas, float opacity) {
        drawSelf(canvas);
        // highlight the selected lines
        if (selectLength != 0) {
            canvas.a(selectColor);
            Rect[] boxes = this.lineBoxes;

            for (int i = 0; i < boxes.length; i++) {
                Rect box = boxes[i];
                canvas.a(pixelRegion, box.x, box.y, box.width, box.height);
            }
        }

        label.draw(canvas, opacity);
        keyboardHandler.draw(canvas, opacity);
        // draw the cursor
        blinkTimer++;
        // The cursor is drawn for BLINK_TICKS frames and hidden for the same number, so one blink
        // cycle is 30 frames.
        if (blinkTimer < BLINK_TICKS) {
            canvas.a(cursorColor);
            canvas.a(pixelRegion,
                    originX + cursorPos.x + Metrics.density, originY + cursorPos.y, Metrics.density, lineHeight);
        } else if (blinkTimer >= BLINK_TICKS * 2) {
            blinkTimer = 0;
        }
    }

    @Override
    public boolean onDown(int x, int y, int w, int h) {
        keyboardHandler.onDown(x, y, w, h);
        return super.onDown(x, y, w, h);
    }

    @Override
    public boolean onUp(int x, int y, int w, int h) {
        keyboardHandler.onUp(x, y, w, h);
        return super.onUp(x, y, w, h);
    }

    @Override
    public boolean onDragged(int x, int y, int w) {
        keyboardHandler.onDragged(x, y, w);
        return super.onDragged(x, y, w);
    }

    @Override
    public boolean touchDown(float x, float y, int button) {
        // A new press clears any selection and anchors both the selection and the cursor at the
        // pressed character.
        selectLength = 0;
        pressIndex = hitTest(x, y);
        selectStart = pressIndex;
        setCursor(pressIndex);
        return true;
    }

    @Override
    public void touchDragged(float x, float y) {
        // A negative press index means the press did not land on text, so dragging selects
        // nothing.
        if (pressIndex < 0) { return; }
        int target = hitTest(x, y);
        target = Math.max(0, target);
        int delta = target - pressIndex;
        // The selection length is capped at the text length, which keeps drags past the end inside
        // the string.
        int selectLen = Math.min(text.length(), Math.abs(delta));
        if (selectLen == 0) {
            selectLength = 0;
            return;
        }
        // Dragging left moves the selection start to the drag point; dragging right keeps the
        // press point as the start.
        if (delta < 0) {
            selectStart = pressIndex + delta;
        } else {
            selectStart = pressIndex;
        }
        setCursor(pressIndex + delta);
        selectRange(selectStart, selectLen);
    }

    /**
     * Select the given range.
     *
     * @param start the selection start
     * @param length the selection length
     */
    private void selectRange(int start, int length) {
        selectStart = start;
        IntPoint left = locate(start);
        IntPoint right = locate(start + length);
        // One box per line touched by the range, from the start line to the end line.
        Rect[] boxes = new Rect[right.y - left.y + 1];
        for (int i = 0; i < boxes.length; i++) {
            boxes[i] = new Rect();
        }
        Vector2 loc2 = positionOf(start);
        boxes[0].x = super.originX + loc2.x;
        boxes[0].y = super.originY + loc2.y;
        boxes[0].height = lineHeight;
        // The first box ends at the range end when the range stays on one line, otherwise at the
        // last column of the first line.
        Vector2 right2 = positionOf(boxes.length == 1 ? (start + length)
                : toIndex(new IntPoint(lineWidths[left.y].length - 1, left.y)));
        boxes[0].width = right2.x - (boxes[0].x - super.originX);

        if (boxes.length > 1) {
            // the middle ones
            for (int i = 1; i < boxes.length - 1; i++) {
                Rect box = boxes[i];
                box.x = super.originX;
                box.y = boxes[i - 1].y + lineHeight;
                // Middle lines are fully covered, so they span the whole field width.
                box.width = super.boundsWidth;
                box.height = lineHeight;
            }
            Vector2 loc = positionOf(start + length);
            Rect box = boxes[boxes.length - 1];
            box.x = super.originX;
            box.y = boxes[boxes.length - 2].y + lineHeight;
            box.width = loc.x;
            box.height = lineHeight;
        }
        lineBoxes = boxes;
        selectLength = length;
    }

    @Override
    public void touchUp(float x, float y, int button) {
        // nothing to do
    }

    @Override
    public boolean keyDown(int keyCode, boolean shift, boolean ctrl) {
        if (ctrl) {
            // Key codes 50, 52, 31 and 29 are the V, X, C and A key codes of the platform's key
            // table.
            if (keyCode == 50) { // V
                String clipboard = Gdx.app.getClipboard().getContents();
                // A null clipboard is treated as handled so nothing is typed.
                if (clipboard == null) { return true; }
                // Each pasted character goes through keyTyped, so it replaces the selection, is
                // validated and advances the cursor like typed input.
                for (int i = 0; i < clipboard.length(); i++) {
                    // typing characters will append them at the set cursor position
                    keyTyped(clipboard.charAt(i));
                }
                return true;
            } else if (keyCode == 52) { // X
                String selected = selectedText();
                // The selection is read before it is deleted; otherwise the clipboard would get
                // the wrong text.
                StringBuilder builder = new StringBuilder(text);
                deleteSelection(builder);
                Gdx.app.getClipboard().setContents(selected);
                return true;
            } else if (keyCode == 31) { // C
                String selected = selectedText();
                Gdx.app.getClipboard().setContents(selected);
                return true;
            } else if (keyCode == 29) { // A
                // select everything
                selectRange(0, text.length());
                return true;
            }
        }

        if (keyCode == 3) { // home
            // move cursor to line start
            IntPoint location = locate(cursor);
            location.x = 0;
            int newPos = toIndex(location);
            if (shift) {
                int delta = Math.abs(cursor - newPos);
                if (delta > 0) {
                    selectRange(newPos, delta);
                }
            } else {
                selectLength = 0;
            }
            setCursor(newPos);
        } else if (keyCode == 123) { // end
            // move cursor to line end
            IntPoint location = locate(cursor);
            // On the extra trailing line, or with no layout, End has no column to move to.
            if (location.y >= lineWidths.length) { return true; }
            location.x = lineWidths[location.y].length - 1;
            int newPos = toIndex(location);
            if (shift) {
                int delta = Math.abs(cursor - newPos);
                if (delta > 0) {
                    selectRange(cursor, delta);
                }
            } else {
                selectLength = 0;
            }
            setCursor(newPos);
        } else if (keyCode == 19) { // up
            // move cursor up
            if (!shift) {
                selectLength = 0;
            }
            IntPoint location = locate(cursor);
            location.y -= 1;
            if (location.y < 0) { return true; }
            location.x = Math.min(lineWidths[location.y].length - 1, location.x);
            int newPos = toIndex(location);
            if (shift) {
                if (selectLength > 0) {
                    // extend the selection upward
                    selectRange(newPos, selectLength + cursor - newPos);
                } else {
                    // select from the new position to the cursor
                    selectRange(newPos, cursor - newPos);
                }
            }
            setCursor(newPos);
        } else if (keyCode == 20) { // down
            // move cursor down
            if (!shift) {
                selectLength = 0;
            }
            IntPoint location = locate(cursor);
            location.y += 1;
            if (location.y >= lineWidths.length) { return true; }
            location.x = Math.min(lineWidths[location.y].length - 1, location.x);
            int newPos = toIndex(location);
            if (shift) {
                if (selectLength > 0 && cursor == selectStart) {
                    // shrink the selection from its start
                    int end = selectStart + selectLength;
                    selectRange(Math.min(end, newPos), Math.abs(end - newPos));
                } else if (selectLength > 0) {
                    // extend the selection downward
                    selectRange(selectStart, selectLength + newPos - cursor);
                } else {
                    // select from the cursor to the new position
                    selectRange(cursor, newPos - cursor);
                }
            }
            setCursor(newPos);
        } else if (keyCode == 21) { // left
            if (!shift) {
                selectLength = 0;
            }
            // At index 0 Left does nothing, but without shift the selection has already been
            // cleared.
            if (cursor == 0) {
                return true;
            }
            if (shift) {
                if (selectLength > 0) {
                    if (selectStart + selectLength == cursor) {
                        // shrink left
                        selectRange(selectStart, selectLength - 1);
                    } else {
                        // expand left
                        selectRange(selectStart - 1, selectLength + 1);
                    }
                } else {
                    // start selecting left
                    selectRange(cursor - 1, 1);
                }
            }
            setCursor(cursor - 1);
        } else if (keyCode == 22) { // right
            if (!shift) {
                selectLength = 0;
            }
            IntPoint location = locate(cursor);
            if (location.y >= lineWidths.length) { return true; }
            int width = lineWidths[location.y].length;
            // Right stops at the last column of the last line.
            if (location.x + 1 >= width && location.y + 1 >= lineWidths.length) { return true; }
            if (shift) {
                if (selectLength > 0) {
                    if (selectStart == cursor) {
                        // shrink right
                        selectRange(selectStart + 1, selectLength - 1);
                    } else {
                        //  expand right
                        selectRange(selectStart, selectLength + 1);
                    }
                } else {
                    // start selecting right
                    selectRange(cursor, 1);
                }
            }
            setCursor(cursor + 1);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode) {
        // Restarting the blink timer keeps the cursor visible while keys are pressed.
        this.blinkTimer = 0;
        inputHandler.onKeyDown(keyCode);
        return true;
    }

    @Override
    public boolean keyUp(int keyCode) {
        inputHandler.onKeyUp(keyCode);
        return super.keyUp(keyCode);
    }

    @Override
    public boolean keyTyped(char c) {
        String current = text;
        StringBuilder builder = new StringBuilder(current);
        int cursor = this.cursor;
        // Character 127 (delete) removes the selection or the character after the cursor; at the
        // end of the text it does nothing.
        if (c == 127) {
            if (selectLength > 0) {
                deleteSelection(builder);
                return true;
            }
            if (cursor >= current.length()) { return true; }
            builder.deleteCharAt(cursor);
            setText(builder.toString());
            return true;
        } else if (c == '\b') {
            if (selectLength > 0) {
                deleteSelection(builder);
                return true;
            }
            // Backspace at index 0 does nothing; otherwise it removes the character before the
            // cursor and moves the cursor back.
            if (cursor <= 0) { return true; }
            // remove the char before the cursor
            try {
                builder.deleteCharAt(cursor - 1);
            } catch (final StringIndexOutOfBoundsException ignored) { }
            setText(builder.toString());
            setCursor(this.cursor - 1);
            return true;
        } else if (c == '\n') {
            // Enter submits unless enterBlocked is set; when blocked it falls through and is
            // inserted as a newline.
            if (!enterBlocked) {
                if (submitListener != null) { submitListener.returnPressed(0); }
                return true;
            }
        }
        // check if the label can render the character
        if (c != '\n' && !label.bitmapFont.getData().hasGlyph(c)) { c = ' '; }
        // Typing over a selection replaces it if the validators accept the result.
        if (selectLength > 0) {
            builder.replace(selectStart, selectStart + selectLength, String.valueOf(c));
            if (!passesValidators(builder.toString(), c)) { return true; }
            selectLength = 0;
            setText(builder.toString());
            setCursor(selectStart + 1);
            return true;
        }
        IntPoint loc = locate(cursor);
        builder.insert(cursor, c);
        String newText = builder.toString();

        // A character the validators reject is swallowed; the text and the cursor stay unchanged.
        if (!passesValidators(newText, c)) { return true; }

        setText(newText);
        loc = locate(this.cursor + 1);
        setCursor(this.cursor + 1);
        return true;
    }

    /**
     * Delete the marked area.
     *
     * @param builder  the current string builder
     */
    private void deleteSelection(StringBuilder builder) {
        // Both branches delete the same range; only the cursor adjustment below depends on where
        // the cursor was.
        if (cursor == selectStart + selectLength) {
            // cursor at end.
            builder.delete(selectStart, selectStart + selectLength);
            setText(builder.toString());
        } else {
            // cursor at start
            builder.delete(selectStart, selectStart + selectLength);
            setText(builder.toString());
        }
        // A cursor after the selection start moves back by the selection length, never below 0.
        setCursor(cursor > selectStart ? Math.max(0, cursor - selectLength) : cursor);
        selectLength = 0;
    }

    /**
     * Get the selected text.
     *
     * @return the text
     */
    private String selectedText() {
        if (selectLength <= 0) { return ""; }
        return text.substring(selectStart, selectStart + selectLength);
    }

    @Override
    public void dispose() {
    }

    /**
     * Convert a index to a location.
     *
     * @param index the index
     * @return the location
     */
    private IntPoint locate(int index) {
        // Indexes of 0 or below map to the first column of the first line.
        if (index <= 0) { return new IntPoint(0, 0); }
        String text = label.getText();
        int line = 0;
        int column = 0;
        for (int i = 0; i < text.length(); i++) {
            // Indexes past the end fall through and return the location just after the last
            // character.
            if (i == index) { return new IntPoint(column, line); }
            if (text.charAt(i) == '\n') {
                line++;
                column = 0;
            } else {
                column++;
            }
        }
        return new IntPoint(column, line);
    }

    /**
     * Get the position the cursor should have.
     *
     * @param index the position
     * @return the cursor position relative to the button corner
     */
    private Vector2 positionOf(int index) {
        // The x position starts at the left padding, one density unit to the left, and adds the
        // advances up to the column.
        float x = computePadding().minX - Metrics.density;
        IntPoint location = locate(index);
        if (location.y < lineWidths.length) {
            float[] row = lineWidths[location.y];
            int xEnd = Math.min(row.length - 1, location.x);
            for (int i = 0; i <= xEnd; i++) {
                x += row[i];
            }
        }
        float y = textTop;
        if (location.y < lineOffsets.length) {
            y += lineOffsets[location.y];
        }
        return new Vector2(x, y);
    }

    /**
     * Find the character index at the given position.
     *
     * @param x the x position relative to the button corner
     * @param y the y position relative to the button corner
     * @return the character index
     */
    private int hitTest(float x, float y) {
        y -= textTop;
        float lineCheck = y / lineHeight;
        // The line is clamped to the existing lines, so clicks above or below the text hit the
        // first or last line.
        lineCheck = Math.min(lineWidths.length - 1, lineCheck);
        lineCheck = Math.max(0, lineCheck);

        int line = (int) Math.floor(lineCheck);
        if (line >= lineWidths.length) { return 0; }
        int prefix = 0;
        for (int i = 0; i < line; i++) {
            prefix += lineWidths[i].length;
        }
        float[] lineWidth = lineWidths[line];
        // An empty line can only hit its own start.
        if (lineWidth.length == 0) { return prefix; }
        float leftEnd = positionOf(0).x;
        for (int i = 1; i < lineWidth.length - 1; i++) {
            // pick the character around whose middle point x lies
            float leftWidth = Math.max(0, lineWidth[i - 1]);
            float rightWidth = lineWidth[i];
            float midPoint = leftEnd + ((leftEnd + rightWidth - leftEnd) * 0.5f);
            // A click left of the first character's middle hits the line start.
            if (i == 1 && x < midPoint) {
                return prefix;
            }
            if (x >= midPoint - leftWidth && x <= midPoint + rightWidth) {
                return prefix + i;
            }
            // advance to the left of the next character
            leftEnd += Math.max(0, lineWidth[i]);
        }
        // A click past every middle point lands at the end of the line.
        return prefix + lineWidth.length - 1;
    }

    /**
     * Get the character index.
     *
     * @param position the position
     * @return the character index
     */
    private int toIndex(IntPoint position) {
        // Assumes position.y is a valid line; every earlier line adds its advance count.
        int prefix = 0;
        for (int i = 0; i < position.y; i++) {
            prefix += lineWidths[i].length;
        }
        prefix += position.x;
        return prefix;
    }

    /**
     * Update the cursor position.
     *
     * @param index the new cursor index
     */
    private void setCursor(int index) {
        this.cursor = index;
        this.cursorPos = positionOf(index);
    }

    @Override
    public boolean isHovered() {
        return false;
    }

    /**
     * Test whether all validators accept the current text.
     *
     * @param text the validated text
     * @param appended character to add
     * @return whether the text passed
     */
    private boolean passesValidators(String text, char appended) {
        // Without validators every character is accepted.
        if (validators == null) { return true; }
        for (Validator v : validators) {
            if (!v.acceptsChar(text, appended)) { return false; }
        }
        return true;
    }
}
