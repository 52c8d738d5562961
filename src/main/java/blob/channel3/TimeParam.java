/*
 * Shows the current time and date as a control value. onStart builds a DateFormat from the stored
 * date and time keys and starts the periodic clock. Each timeout notifies listeners, who then read
 * getValueText, which formats the current time. Because the formatter is built only in onStart,
 * changed keys take effect on the next start; onStop cancels the clock.
 */
package blob.channel3;

import blob.settings3.ItemList;
import blob.control4.Control;
import blob.menu.MenuNode;
import blob.devson.JsonObject;
import blob.mixservice.ServiceContext;
import blob.press.PressTimer;
import blob.timeout.PeriodicTask;
import blob.timeout.TimeoutListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class TimeParam extends Control implements TimeoutListener {
    private final PeriodicTask clock = new PressTimer(0, 1000);
    private DateFormat formatter;
    /**
     * "tcl" uses the locale style and "off" hides that part; the other keys select fixed patterns
     * below.
     */
    private String timeFormatKey = "tcl";
    private String dateFormatKey = "off";
    private boolean showSeconds = true;

    public TimeParam(ServiceContext context) {
        super("device", context);
        clock.listener = this;
    }

    @Override
    public final String getDefaultLabel() {
        return "Time";
    }

    @Override
    public final String getValueText() {
        if (formatter == null)
            return "";

        return formatter.format(System.currentTimeMillis());
    }

    @Override
    public final String getVarName() {
        return "Time";
    }

    @Override
    public final void toggle(Object cookie) {
    }

    @Override
    public final boolean applyTrigger(boolean reset, Object cookie) {
        return false;
    }

    @Override
    public final void onStart() {
        this.formatter = createFormatter();
        clock.start();
        super.onStart();
    }

    private DateFormat createFormatter() {
        // The three locale-style combinations: both "tcl" gives short date with medium time, and
        // "off" on one side with "tcl" on the other gives only the "tcl" part.
        if (timeFormatKey.equals("tcl") && dateFormatKey.equals("tcl")) {
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        } else if (timeFormatKey.equals("off") && dateFormatKey.equals("tcl")) {
            return DateFormat.getDateInstance(DateFormat.SHORT);
        } else if (dateFormatKey.equals("off") && timeFormatKey.equals("tcl")) {
            return DateFormat.getTimeInstance(DateFormat.MEDIUM);
        }

        // Date key "tcl" combined with a fixed time key matches no case here, so only the time is
        // shown.
        String format = "";
        switch (dateFormatKey) {
            case "ymdSl":
                format = "dd/MM/yyyy";
                break;
            case "mdy":
                format = "MM/dd/yyyy";
                break;
            case "dmy":
                format = "dd.MM.yyyy";
                break;
            case "md":
                format = "MM/dd";
                break;
            case "ymd":
                format = "yyyy-MM-dd";
                break;
            case "dm":
                format = "dd.MM";
                break;
        }

        // With time off, only the date pattern is used; with both keys off the pattern is empty.
        if (timeFormatKey.equals("off")) {
            // Locale.US fixes digits and the am/pm text regardless of device locale.
            return new SimpleDateFormat(format, Locale.US);
        }
        if (!format.isEmpty()) {
            format += " ";
        }
        // For example, date "dmy" with time "t12" and seconds on gives "dd.MM.yyyy hh:mm:ss a".
        // "t12n" drops the marker.
        if (timeFormatKey.equals("t12n") || timeFormatKey.equals("t12")) {
            format += "hh:mm";
        } else {
            format += "HH:mm";
        }
        if (showSeconds) {
            format += ":ss";
        }
        if (timeFormatKey.equals("t12")) {
            format += " a";
        }

        return new SimpleDateFormat(format, Locale.US);
    }

    @Override
    public final void onStop() {
        clock.cancel();
        super.onStop();
    }

    @Override
    public final ItemList<MenuNode> createResults() {
        ItemList<MenuNode> results = super.createResults();
        MenuNode dateFormats = MenuNode.create("Date Format").setKey("dateFormat");

        // Labels are shown to the user, and values are the keys that createFormatter reads; for
        // example, "Day/Month/Year" stores "ymdSl", which maps to dd/MM/yyyy.
        dateFormats.add(MenuNode.create("Current Locale").setValue("tcl"));
        dateFormats.add(MenuNode.create("Day.Month.Year").setValue("dmy"));
        dateFormats.add(MenuNode.create("Day/Month/Year").setValue("ymdSl"));
        dateFormats.add(MenuNode.create("Day.Month").setValue("dm"));
        dateFormats.add(MenuNode.create("Year-Month-Day").setValue("ymd"));
        dateFormats.add(MenuNode.create("Month/Day/Year").setValue("mdy"));
        dateFormats.add(MenuNode.create("Month/Day").setValue("md"));
        dateFormats.add(MenuNode.create("Off").setValue("off"));
        results.add(dateFormats);

        MenuNode timeFormats = MenuNode.create("Time Format").setKey("timeFormat");
        timeFormats.add(MenuNode.create("Current Locale").setValue("tcl"));
        timeFormats.add(MenuNode.create("12h").setValue("t12n"));
        timeFormats.add(MenuNode.create("12h+am/pm").setValue("t12"));
        timeFormats.add(MenuNode.create("24h").setValue("t24"));
        timeFormats.add(MenuNode.create("Off").setValue("off"));
        results.add(timeFormats);

        results.add(MenuNode.create("Show seconds").setKey("sec"));
        return results;
    }

    @Override
    public final void writeConfig(JsonObject root) {
        root.putString("dateFormat", this.dateFormatKey);
        root.putString("timeFormat", this.timeFormatKey);
        root.putBoolean("sec", this.showSeconds);
    }

    @Override
    public final void readConfig(JsonObject root, boolean byNumber) {
        // Missing keys fall back to the same values as the field initialisers.
        this.dateFormatKey = root.getString("dateFormat", "off");
        this.timeFormatKey = root.getString("timeFormat", "tcl");
        this.showSeconds = root.getBoolean("sec", true);
    }

    @Override
    public final float getNormalizedValue() {
        return 0;
    }

    @Override
    public final void applyNormalized(float value, Object cookie) {
    }

    @Override
    public final void step(int offset) {
    }

    @Override
    public final boolean isOn() {
        return false;
    }

    @Override
    public final void timeout() {
        // Each clock tick asks listeners to redraw, so the displayed text advances.
        notifyListeners(false, true, false, this, 0);
    }
}
