/*
 * Renders a text template on a character display of fixed width, one controller message per
 * changed character. The template in `text` is expanded by the first slot's control, upper-cased,
 * then cut or padded to the width. It is compared with the cached `shown` string so only differing
 * positions are sent. Characters are encoded as their index in charTable, and Named exposes the
 * template for editing.
 */
package blob.lcdpanel;

import blob.slots4.ActionSlot;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.devson.JsonObject;
import blob.controls3.MixerControl;
import blob.mixservice.ServiceContext;
import blob.model3.Model;
import blob.util.StringUtils;

final public class LcdText extends Control implements Named {
    public LcdText(ServiceContext context, MidiDevice2 device, int columns, int width, String name, String label) {
        super(context, device);
        type = -1;
        setEventType(-1);
        shown = StringUtils.repeatChar('_',width);
        this.columns = columns;
        this.uid = label;
        this.name = name;
        this.width = width;
    }

    @Override
    public boolean load(JsonObject c) {
        name = c.getString("name", name);
        // "label" holds the template, not the name; saveSettings writes back only this field.
        text = c.getString("label", text);
        return loadActions(c);
    }

    @Override
    public void saveSettings(JsonObject c) {
        c.putString("label", text);
    }

    @Override
    public void createActions() {
        slots.add(new ActionSlot("main", "Main", 100, new int[]{0}, new int[]{0}, false));
    }

    @Override
    public Model<?> getModel() {
        return null;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void notifyValue(Object data, int slotID, boolean render) {
    }

    @Override
    public void refresh() {
        updateValue();
    }

    public static final char[] charTable = new char[]{
            '@', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '[', '\\', ']', '^', '_', ' ', '!',
            '\"', '#', '$', '%', '&', '\'', '(', ')', '°', '+', ',', '-', '.', '/',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', ':', ';', '<', '=', '>', '?'};

    /**
     * Characters missing from the table map to 32, the position of the space.
     */
    private static int charIndex(char c) {
        for (int i = 0; i < charTable.length; i++) {
            if (charTable[i] == c) {
                return i;
            }
        }
        return 32;
    }

    @Override
    public void updateValue() {
        if ((session == null) || (!session.port.hasDriver())) {
            // Resetting the cache to underscores makes every position holding another character
            // resend once a driver is present.
            shown = StringUtils.repeatChar('_',width);
            return;
        }

        blob.control4.Control key = slots.get(0).layers.firstLayer();
        String value = "";
        if (key!=null) {
            value = key.expandTemplate(text);
        }
        // Upper-casing is needed because the table has no lower-case letters.
        value=value.toUpperCase();
        value=StringUtils.truncate(value,width);
        value=StringUtils.padRight(value, width);
        // only characters that changed are sent
        int min = Math.min(shown.length(),value.length());
        for (int i=0; i<min; i++) {
            if (shown.charAt(i)!=value.charAt(i)) {
                updateChar(i, value.charAt(i));
            }
        }
        shown=value;
    }

    private void updateChar(int index, char c) {
        int code = charIndex(c);
        // Positions are addressed downwards from `columns`: with columns 75, position 0 uses
        // controller 75 and position 1 uses 74.
        sendMidi(2, 0,columns- index, code);
    }

    @Override
    public void applyValue(int value) {
    }

    public String text = "[value]";
    private final int columns;
    private final String uid;
    private String shown;
    private final int width;

    @Override
    public String getDisplayText() {
        return text;
    }

    /**
     * Editing through Named changes the template text, not the control name.
     */
    @Override
    public void setName(String value) {
        text = value;
    }
}
