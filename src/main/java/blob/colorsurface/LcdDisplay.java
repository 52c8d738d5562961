/*
 * Renders up to five 7-character LCD lines for one display slot from a newline-separated label
 * template, and sends each changed line as a SysEx message. updateValue expands the template
 * through each enabled binding of the single text slot, pads or truncates each result to 7
 * characters and compares it with the lines cache. Only lines that differ go to sendLine, which
 * updates the cache once it can actually send. onAttach clears the cache, so the next update
 * resends every line.
 */
package blob.colorsurface;

import blob.slots4.ActionSlot;
import blob.binding.Binding;
import blob.devson.JsonObject;
import blob.control3.Control;
import blob.device.MidiDevice2;
import blob.device.MidiSender;
import blob.model3.Model;
import blob.mixservice.ServiceContext;
import blob.util.StringUtils;
import blob.lcdpanel.Named;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class LcdDisplay extends Control implements Named {

    /**
     * One template line per enabled binding, in binding order.
     */
    protected String labelTemplate="[shortLabel]\n[chname]\n[value]\n[shortLabel]\n[value]";
    private final int slot;
    private final String tag;
    
    /**
     * Last text sent for each line; empty strings mean nothing is known to be on the display.
     */
    private final String[] lines=new String[5];

    public LcdDisplay(ServiceContext sc, MidiDevice2 owner, int slot, String tag) {
        super(sc, owner);
        this.type = -1;
        setEventType(-1);
        this.slot = slot;
        this.tag = tag;
        // The name is one-based, so slot 0 becomes "LCD-1".
        this.name="LCD-"+(slot+1);
        Arrays.fill(this.lines, "");
    }

    // Implementation

    @Override
    public final boolean load(JsonObject sett) {
        this.name = sett.getString("name", this.name);
        this.labelTemplate = sett.getString("label", this.labelTemplate);
        return loadActions(sett);
    }

    @Override
    public final void saveSettings(JsonObject sett) {
        sett.putString("label", this.labelTemplate);
    }

    @Override
    public final void createActions() {
        this.slots.add(new ActionSlot("main", "Text", 2, new int[] { 0 }, new int[] { 0 }, false));
    }

    // Trivial

    @Override
    public final Model<?> getModel() { return null; }
    @Override
    public final String getUid() { return this.tag; }
    @Override
    public final void notifyValue(Object source, int value, boolean fire) { }
    @Override
    public final void refresh() { updateValue(); }

    @Override
    public final void onAttach() {
        Arrays.fill(this.lines, "");
        super.onAttach();
    }

    // Text

    @Override
    public final void updateValue() {
        String[] formats = this.labelTemplate.split("\n");
        String[] cap = new String[this.lines.length];
        int index=0;
        // The nth enabled binding uses the nth template line, or "[value]" once the lines run out.
        // Enabled bindings beyond the size of the line array are not shown.
        for(blob.control4.Control c : this.slots.get(0).layers) {
            if(!c.isEnabled()) continue;
            if(index >= cap.length) break;
            String format = "[value]";
            if(index < formats.length) format = formats[index];
            // Only the first line of each expansion is shown, cut to 7 characters.
            String[] res = c.expandTemplate(format).split("\n");
            if(res.length == 0) cap[index++] = "";
            else cap[index++] = StringUtils.truncate(res[0], 7);
        }
        for(int i=0; i<cap.length; i++) {
            String txt = cap[i];
            if(txt == null) txt = StringUtils.padRight("", 7);
            else txt = StringUtils.padRight(txt, 7);
            if(!txt.equals(this.lines[i]))
                sendLine(txt, i);
        }
    }

    // Sends one 7-character LCD line as a SysEx message
    private void sendLine(String text, int line) {
        // Without a session or driver the cache is left unchanged, so the line is retried on the
        // next update.
        if(this.session == null) return;
        MidiSender ms = this.session.port;
        if(!ms.hasDriver()) return;
        this.lines[line]=text;
        // The message is 11 header bytes (the last two being the one-based slot and line), 7 text
        // bytes at positions 11 to 17, and the terminating 0xF7 at position 18.
        byte[] msg = new byte[19];
        int pos=0;
        msg[pos++] = (byte) 0xF0;
        msg[pos++] = 0x00;
        msg[pos++] = 0x00;
        msg[pos++] = 0x74;
        msg[pos++] = 0x3C;
        msg[pos++] = 0x1A;
        msg[pos++] = 0x01;
        msg[pos++] = 0x00;
        msg[pos++] = 0x09;
        msg[pos++] = (byte) (this.slot+1);
        msg[pos++] = (byte) (line+1);
        // Relies on the text being exactly 7 characters, which updateValue ensures by padding and
        // truncating.
        System.arraycopy(text.getBytes(StandardCharsets.US_ASCII), 0, msg, pos, text.length());
        msg[18] = (byte) 0xF7;
        ms.sendBytes(msg);
    }

    @Override
    public final void applyValue(int value) {}

    // Named

    @Override
    public final String getDisplayText() { return this.labelTemplate; }
    /**
     * Renaming through Named replaces the label template, not the control name.
     */
    @Override
    public final void setName(String name) { this.labelTemplate = name; }

}
