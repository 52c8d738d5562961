/*
 * A snapshot of a DarkTheme converted into color type T. The constructor asks the base theme for
 * each palette once, passes it through the matching ColorConverter method and stores the result in
 * a public field. Every getter then returns that stored field. Nothing is recomputed later, so
 * values change only if code assigns the fields directly. The popup and top menu bar are converted
 * from the base theme's own derived palettes, not rebuilt from the converted button and area
 * fields.
 */
package blob.theme.impl;

import blob.devson.annotation.FieldInfo;
import blob.palette.ActivePalette;
import blob.palette.BasicPalette;
import blob.palette.BorderPalette;
import blob.palette.ChartPalette;
import blob.palette.LedPalette;
import blob.palette.MenuPalette;
import blob.palette.RegularDimPalette;
import blob.palette.SelectionPalette;
import blob.palette.ShapePalette;
import blob.palette.SliderPalette;
import blob.palette.SofBgPalette;
import blob.palette.StatePalette;
import blob.palette.StatusMenuPalette;
import blob.palette.TextPalette;
import blob.theme.ColorConverter;
import blob.theme.Theme;

public class ResolvedTheme<T> implements Theme<T> {

    @FieldInfo(label = "button")
    @Deprecated
    public StatePalette<T> button;

    @FieldInfo(label = "textInput")
    @Deprecated
    public TextPalette<T> textInput;

    @FieldInfo(label = "buttonRed")
    @Deprecated
    public StatePalette<T> buttonRed;

    @FieldInfo(label = "buttonYellow")
    @Deprecated
    public StatePalette<T> buttonYellow;

    @FieldInfo(label = "channelStrip")
    @Deprecated
    public SofBgPalette<T> channelStrip;

    @FieldInfo(label = "fader")
    @Deprecated
    public SliderPalette<T> fader;

    @FieldInfo(label = "meter")
    @Deprecated
    public LedPalette<T> meter;

    @FieldInfo(label = "knob")
    @Deprecated
    public ActivePalette<T> knob;

    @FieldInfo(label = "diagram")
    @Deprecated
    public ChartPalette<T> diagram;

    @FieldInfo(label = "routingMatrix")
    @Deprecated
    public SelectionPalette<T> routingMatrix;

    @FieldInfo(label = "onOffLed")
    @Deprecated
    public StatePalette<T> onOffLed;

    @FieldInfo(label = "sliderActive")
    @Deprecated
    public ShapePalette<T> sliderActive;

    @FieldInfo(label = "sliderInactive")
    @Deprecated
    public ShapePalette<T> sliderInactive;

    @FieldInfo(label = "text")
    @Deprecated
    public T text;

    /**
     * The only labeled field whose label differs from its name: background is labeled bg.
     */
    @FieldInfo(label = "bg")
    @Deprecated
    public RegularDimPalette<T> background;

    @FieldInfo(label = "scrollBar")
    @Deprecated
    public T scrollBar;

    @FieldInfo(label = "area")
    @Deprecated
    public BasicPalette<T> area;

    @FieldInfo(label = "popup")
    @Deprecated
    public StatusMenuPalette<T> popup;

    @FieldInfo(label = "table")
    @Deprecated
    public BorderPalette<T> table;

    @FieldInfo(label = "topMenuBar")
    @Deprecated
    public MenuPalette<T> topMenuBar;

    public ThemeFile themeFile;


    /**
     * Accepts only a DarkTheme, and takes ColorConverter as a raw type. Each convertX call
     * therefore returns a raw palette that is assigned to a T-typed field through an unchecked
     * conversion. A converter that produces something other than T fails only where a value is
     * later used as T.
     */
    public ResolvedTheme(DarkTheme baseTheme, ColorConverter converter) {
        themeFile = baseTheme.getThemeFile();
        textInput = converter.convertTextInput(
                baseTheme.getTextInput());
        button = converter.convertButton(
                baseTheme.getButton()
        );
        buttonRed = converter.convertButton(
                baseTheme.getButtonRed()
        );
        buttonYellow = converter.convertButton(
                baseTheme.getButtonYellow()
        );
        // onOffLed is a StatePalette, so it goes through convertButton like the three button
        // palettes.
        onOffLed = converter.convertButton(
                baseTheme.getOnOffLed()
        );
        channelStrip = converter.convertChannelStrip(
                baseTheme.getChannelStrip()
        );
        fader = converter.convertFader(
                baseTheme.getFader()
        );
        meter = converter.convertMeter(
                baseTheme.getMeter()
        );
        knob = converter.convertKnob(
                baseTheme.getKnob()
        );
        diagram = converter.convertDiagram(
                baseTheme.getDiagram()
        );
        routingMatrix = converter.convertRoutingMatrix(
                baseTheme.getRoutingMatrix()
        );
        sliderActive = converter.convertSlider(
                baseTheme.getSliderActive()
        );
        sliderInactive = converter.convertSlider(
                baseTheme.getSliderInactive()
        );
        // The cast is required because convertColor on the raw converter returns Object.
        text = (T) converter.convertColor(
                baseTheme.getText()
        );

        background = converter.convertBackground(
                baseTheme.getBackground()
        );

        scrollBar = (T) converter.convertColor(
                baseTheme.getScrollBar()
        );

        area = converter.convertArea(baseTheme.getArea());

        table = converter.convertTable(baseTheme.getTable());

        // getPopup calls getButton() again inside the base theme, so the converted popup shares no
        // objects with the button field even though its active colors match.
        popup = converter.convertPopup(baseTheme.getPopup());

        // Built from getArea() and getButton() read again from the base theme, not from the area
        // and button fields above, so later changes to those fields do not reach topMenuBar.
        topMenuBar = converter.convertTopMenuBar(baseTheme.getTopMenuBar());
    }


    @Override
    public final ThemeFile getThemeFile() {
        return themeFile;
    }


    /**
     * Each getter returns the stored object itself, so every caller receives the same palette
     * instance.
     */
    @Override
    public final MenuPalette<T> getTopMenuBar() {
        return topMenuBar;
    }

    @Override
    public final BasicPalette<T> getArea() {
        return area;
    }

    @Override
    public final StatusMenuPalette<T> getPopup() {
        return popup;
    }

    @Override
    public final BorderPalette<T> getTable() {
        return table;
    }

    @Override
    public final TextPalette<T> getTextInput() {
        return textInput;
    }

    @Override
    public final StatePalette<T> getButton() {
        return button;
    }

    @Override
    public final SliderPalette<T> getFader() {
        return fader;
    }

    @Override
    public final StatePalette<T> getButtonRed() {
        return buttonRed;
    }

    @Override
    public final StatePalette<T> getButtonYellow() {
        return buttonYellow;
    }

    @Override
    public final SofBgPalette<T> getChannelStrip() {
        return channelStrip;
    }

    @Override
    public final LedPalette<T> getMeter() {
        return meter;
    }

    @Override
    public final ActivePalette<T> getKnob() {
        return knob;
    }

    @Override
    public final ChartPalette<T> getDiagram() {
        return diagram;
    }

    @Override
    public final SelectionPalette<T> getRoutingMatrix() {
        return routingMatrix;
    }

    @Override
    public final T getText() {
        return text;
    }

    @Override
    public final RegularDimPalette<T> getBackground() {
        return background;
    }

    @Override
    public final StatePalette<T> getOnOffLed() {
        return onOffLed;
    }

    @Override
    public final ShapePalette<T> getSliderActive() {
        return sliderActive;
    }

    @Override
    public final ShapePalette<T> getSliderInactive() {
        return sliderInactive;
    }

    @Override
    public final T getScrollBar() {
        return scrollBar;
    }
}
