package blob.ui;

/**
 * Shared UI sizes in pixels. {@link LayoutSizes} fills the mixer layout values below for the
 * current screen and then calls {@link #setScale(float)}, which sets every other size as a multiple
 * of an 8 pixel unit at that scale. Preferred sizes of -1 mean "take what is available".
 */
public final class Metrics {

    // Set by LayoutSizes for the large or the small layout.
    public static int ORIENTATION;
    public static float MIXER_BUTTONS_SILENCE_STRIP_COUNT;
    public static float LEFT_PAD;
    public static float RIGHT_PAD;
    public static float MIXER_BUTTONS_WIDTH;
    public static float MIXER_FADERS_HEIGHT;
    public static float MIXER_BUTTONS_HEIGHT;
    public static float MIXER_BUTTONS_STRIP_HEIGHT;
    public static float MIXER_BUTTONS_STRIP_WIDTH;
    public static float MIXER_TOP_BUTTONS_HEIGHT;
    public static float MEXER_MENUBUTTON_HEIGHT;
    public static float MIXER_TILELISTENER_SIZE;
    public static float MIXER_MENUBUTTON_ROW_HEIGHT;
    public static float MIXER_FILEBUTTON_WIDTH;
    public static float MIXER_FILEBUTTON_HEIGHT;
    public static float MIXER_BUTTONS_ONE_HALF_STRIP_HEIGHT;
    public static float MIXER_ENLARGED_BUTTONS_ONE_HALF_STRIP_HEIGHT;
    public static float LAYOUT_SCALE;
    public static float FLOW_BASESIZE;
    public static float MIXER_BUTTONS_TILE_WIDTH;
    public static float MIXER_POPUP_TILE_SPACER;
    public static float MIXER_BUTTONS_TILE_HEIGHT;
    public static float MIXER_ENLARGED_BUTTONS_TILE_HEIGHT;
    public static int FLOW_OFFSETX;
    public static int FLOW_OFFSETY;

    // Screen: set by the platform's LayoutSizes (displayScale, sizeClass) and by setScale.
    public static float displayScale = 1f;
    public static int sizeClass;
    public static float osScale;
    public static float rawScaling;
    public static float screenDensity;
    public static float screenInches;
    public static float diagonalInches;
    public static int screenWidth;
    public static int screenHeight;
    public static int pixelWidth;
    public static int pixelHeight;

    // Scale factors (1 at the default scale).
    public static float scale, density, dp, f;
    // Base unit and its multiples.
    public static float unit, UNIT, baseUnit, spacingUnit, smallUnit, largeUnit, wideUnit, tallUnit;
    // Gaps, spacing and padding.
    public static float gap, GAP, g, DEFAULT, skin, smallGap, spacing, SPACING, defaultSpacing, padding, pad, PAD, margin, inset, edgeInset, blockPad, labelGap, indent, indentUnit, stripOffset;
    // Lines.
    public static float line, lineWidth, STROKE;
    // Row and text heights.
    public static float rowHeight, ROW_HEIGHT, rowUnit, rowScale, minRowHeight, itemHeight, ITEM_HEIGHT, lineHeight, textHeight, labelHeight, labelSize, titleHeight, headerHeight, tabRowHeight, barHeight, sectionHeight, selectorHeight, selectionHeight, compactHeight, smallHeight, behaviorHeight, fieldHeight, tickHeight, i, defaultY;
    // Buttons, knobs and controls.
    public static float buttonHeight, buttonSize, buttonWidth, ICON_SIZE, BLOCK, ORIGIN_X, ORIGIN_Y, controlSize, controlWidth, controlRadius, iconSize, knobSize, knobUnit, knobWidth, knobHeight, width, height, sliderWidth, sliderSize, sliderHeight, sliderLength, faderWidth, faderUnit, meterWidth, meterUnit, maxMeterWidth;
    // Cells, columns and panels.
    public static float cellWidth, cellHeight, cellSize, size, ITEM_SIZE, baseSize, unitWidth, unitHeight, labelWidth, h, columnWidth, colWidth, COLUMN_WIDTH, itemWidth, ITEM_WIDTH, fieldWidth, tabWidth, navWidth, sideWidth, panelWidth, panelHeight, stripWidth, stripHeight, channelWidth, channelHeight, step, minWidth, minHeight, minSize;
    // Input.
    public static float DRAG_THRESHOLD, dragThreshold, WHEEL_X, WHEEL_Y;
    /** Unsized by default. */
    public static float baseX = -1f, baseY = -1f;

    static {
        setScale(1f);
    }

    private Metrics() {
    }

    /**
     * Sets every derived size for scale s, and the screen values from the monitor size and diagonal
     * that LayoutSizes recorded (FLOW_OFFSETX/Y in pixels, FLOW_BASESIZE in inches).
     */
    public static void setScale(final float s) {
        scale = s;
        density = s;
        dp = s;
        f = s;
        // One density-independent pixel: Label.setFontSizeDp turns dp into pixels with it.
        unit = 1f * s;
        UNIT = 1f * s;
        // The row unit of the lists: GridTable.resetRowHeight makes a row 1.6 of it, 32 at scale 1.
        baseUnit = 20f * s;
        spacingUnit = 8f * s;
        smallUnit = 0.25f * s;
        largeUnit = 16f * s;
        wideUnit = 16f * s;
        tallUnit = 16f * s;
        gap = 4f * s;
        GAP = 4f * s;
        g = 4f * s;
        DEFAULT = 4f * s;
        skin = 4f * s;
        smallGap = 2f * s;
        spacing = 8f * s;
        SPACING = 8f * s;
        defaultSpacing = 8f * s;
        padding = 8f * s;
        pad = 4f * s;
        PAD = 4f * s;
        margin = 8f * s;
        inset = 4f * s;
        // The width a fader (percent/FaderView) asks for, a fader's (faderWidth).
        edgeInset = 48f * s;
        blockPad = 80f * s;
        labelGap = 4f * s;
        indent = 16f * s;
        indentUnit = 16f * s;
        stripOffset = 80f * s;
        line = 1f * s;
        lineWidth = 1f * s;
        STROKE = 2f * s;
        rowHeight = 40f * s;
        ROW_HEIGHT = 40f * s;
        rowUnit = 40f * s;
        rowScale = 40f * s;
        minRowHeight = 32f * s;
        itemHeight = 40f * s;
        ITEM_HEIGHT = 40f * s;
        lineHeight = 20f * s;
        textHeight = 40f * s;
        labelHeight = 16f * s;
        labelSize = 16f * s;
        titleHeight = 24f * s;
        headerHeight = 32f * s;
        tabRowHeight = 40f * s;
        barHeight = 32f * s;
        sectionHeight = 32f * s;
        selectorHeight = 40f * s;
        selectionHeight = 40f * s;
        compactHeight = 32f * s;
        smallHeight = 24f * s;
        behaviorHeight = 40f * s;
        fieldHeight = 40f * s;
        tickHeight = 4f * s;
        i = 40f * s;
        defaultY = 40f * s;
        buttonHeight = 40f * s;
        buttonSize = 40f * s;
        buttonWidth = 80f * s;
        // The icon unit of a popup's title bar (AbstractPopup: its buttons 1.6 of it square); a button
        // without its icon shows its caption, which keeps its words whole at 32.
        ICON_SIZE = 32f * s;
        BLOCK = 80f * s;
        ORIGIN_X = 80f * s;
        ORIGIN_Y = 40f * s;
        controlSize = 40f * s;
        controlWidth = 80f * s;
        controlRadius = 20f * s;
        iconSize = 24f * s;
        knobSize = 48f * s;
        knobUnit = 48f * s;
        knobWidth = 56f * s;
        knobHeight = 72f * s;
        width = 56f * s;
        height = 72f * s;
        sliderWidth = 40f * s;
        sliderSize = 40f * s;
        sliderHeight = 40f * s;
        sliderLength = 40f * s;
        faderWidth = 48f * s;
        faderUnit = 1f * s;
        meterWidth = 8f * s;
        meterUnit = 8f * s;
        maxMeterWidth = 16f * s;
        cellWidth = 80f * s;
        cellHeight = 80f * s;
        // A meter cell: the I/O meters page (device2/MetersPage, whose example takes 30) sets 24
        // across a row, the mixer setup's meters are half of it.
        cellSize = 30f * s;
        size = 80f * s;
        ITEM_SIZE = 80f * s;
        baseSize = 80f * s;
        unitWidth = 80f * s;
        unitHeight = 40f * s;
        labelWidth = 80f * s;
        h = 80f * s;
        columnWidth = 120f * s;
        colWidth = 120f * s;
        COLUMN_WIDTH = 120f * s;
        itemWidth = 120f * s;
        ITEM_WIDTH = 120f * s;
        fieldWidth = 160f * s;
        tabWidth = 100f * s;
        navWidth = 200f * s;
        sideWidth = 240f * s;
        panelWidth = 320f * s;
        panelHeight = 240f * s;
        stripWidth = 80f * s;
        stripHeight = 80f * s;
        channelWidth = 80f * s;
        channelHeight = 48f * s;
        step = 24f * s;
        minWidth = 40f * s;
        minHeight = 40f * s;
        minSize = 40f * s;
        DRAG_THRESHOLD = 8f * s;
        dragThreshold = 8f * s;
        WHEEL_X = 40f * s;
        WHEEL_Y = 40f * s;

        osScale = displayScale;
        screenDensity = displayScale;
        rawScaling = s / displayScale;
        screenWidth = pixelWidth = FLOW_OFFSETX;
        screenHeight = pixelHeight = FLOW_OFFSETY;
        screenInches = diagonalInches = FLOW_BASESIZE;
    }
}
