/*
 * Shows either a row of mute-group slot buttons or, when toggled from the menu, a soft-key color
 * bar list for a mixer device. An FxGroup of effect toggles is added below when the current preset
 * has FX enabled. A private Boolean model holds which view is active. Menu item 0 flips it and
 * then calls computeBounds. computeBounds sets visibility and the title, and relays out once the
 * popup has bounds. Effect toggles inside FxGroup call back through onChanged, which relays out
 * the whole popup.
 */
package blob.popup;

import blob.abs.ColumnLayout;
import blob.abs.FlowLayout;
import blob.abs.LinearLayout;
import blob.buttons.ButtonRow;
import blob.buttons.ColorBarList;
import blob.adapter2.DataAdapter;
import blob.scene5.Actor;
import blob.atlas.PathPrefix;
import blob.mixer37.MixerBase;
import blob.fx2.EffectSlotView;
import blob.controls2.SoftKeys;
import blob.menu3.MenuItem;
import blob.model3.Model;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;
import blob.widget2.Label;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.widget3.ValueListener;

public class SoftKeysPanel extends AbstractPopup implements ValueListener
{
    protected final ButtonRow slotPanel;

    protected final FxGroup fxGroup;
    private ColorBarList softKeyWidget;
    /**
     * This is fixed at construction, and decides whether fillMenu offers the Soft Keys item.
     */
    private final boolean hasSoftKeys;

    /**
     * It starts false, so the slot buttons are the first view shown.
     */
    private final Model<Boolean> softKeysEnabled = DataAdapter.of( false );


    public SoftKeysPanel(ScreenManager context, MixerBase<?> device )
    {
        super( context );

        AssetRefs assets = new AssetRefs( context );
        // The device may have no SoftKeys, in which case softKeyWidget stays null.
        final SoftKeys softKeys = device.locator.get(SoftKeys.class);
        this.hasSoftKeys = softKeys != null;
        if ( softKeys != null ) {
            softKeyWidget = new ColorBarList( context, softKeys );
            addChild( softKeyWidget );
        }

        slotPanel = new ButtonRow( context, device );
        slotPanel.onSelected( device );
        addChild( slotPanel );

        // fxGroup is final, so both branches assign it before computeBounds runs. computeBounds
        // reads it to build the title.
        if ( assets.sounds.currentPreset.fx.isEnabled() )
        {
            fxGroup = new FxGroup( context, device );
            // Setting the owner lets effect toggles in the group reach this panel's onChanged.
            fxGroup.owner = this;
            addChild( fxGroup );
            computeBounds();
        }
        else
        {
            fxGroup = null;
            computeBounds();
        }
    }

    private void computeBounds() {
        // This branch needs softKeyWidget. It is reached through menu item 0, which fillMenu adds
        // only when hasSoftKeys is true.
        if ( softKeysEnabled.getValue().booleanValue() ) {
            slotPanel.setVisible( false);
            softKeyWidget.setVisible( true);
            setTitle( "Soft Keys" );
        }
        else {
            slotPanel.setVisible( true);
            if ( softKeyWidget != null)
                softKeyWidget.setVisible( false );
            String title = "Mute Groups";
            if ( fxGroup != null ) {
                // For example, with FX enabled the title becomes "Mute Groups / FX".
                title = title + " / FX";
            }
            setTitle( title );
        }

        // relayout once the panel already has bounds
        if ( boundsWidth > 0f ) {
            onBoundsChanged();
        }
    }

    @Override
    public final void fillMenu(MenuItem rootMenu)
    {
        if ( hasSoftKeys ) {
            // The item is given the softKeysEnabled model as its enabledBinding.
            MenuItem softMixItem = rootMenu.addItem( 0, "Soft Keys", PathPrefix.PREFIX, 0 );
            softMixItem.enabledBinding = softKeysEnabled;
        }
    }

    @Override
    public void menuItemSelected( int id, Actor target )
    {
        switch ( id )
        {
            case 0:
            {
                // Toggling the model alone does not swap the views. The following computeBounds
                // call is what changes visibility, the title and the layout.
                softKeysEnabled.setValue( !softKeysEnabled.getValue().booleanValue(), this );
                computeBounds();
            }
            break;
        }
    }

    @Override
    protected float contentWidthFor(float maxContentHeight)
    {
        // The content is six units plus four gaps wide.
        return 6 * Metrics.unitWidth +
                4 * Metrics.gap ;
    }

    @Override
    protected float contentHeightFor(float contentWidth, float maxHeight)
    {
        // measure the active view at the content width with unbounded height
        final ActorPanel active = activeView();
        active.setPreferredSize( 0,0 );
        active.layout( originX, originY, this.contentWidth, 2.1474836E9f );

        final float fxGroupHeight = fxGroup == null ? 0 : fxGroup.measureHeight();
        // The height is the active view's measured y, plus padding, plus the FX group's height, or
        // 0 without FX.
        return active.getBytes().y + Metrics.padding + fxGroupHeight;
    }

    @Override
    protected void layoutContent(float x, float y, float width, float height) {
        LinearLayout rows = new ColumnLayout( 2, 0 );
        rows.crossSizeMode = 1;
        // Only the active view is placed. The hidden one is kept as a child but gets no layout.
        rows.addChild( activeView() );
        if ( fxGroup != null )
            rows.addChild( fxGroup );
        rows.build().layout( x, y, width, height );
    }

    private ActorPanel activeView() {
        // When soft keys are on, this returns softKeyWidget, which is null on devices without
        // SoftKeys.
        return softKeysEnabled.getValue().booleanValue() ? softKeyWidget : slotPanel;
    }

    @Override
    public final void onChanged(boolean value)
    {
        // A changed effect toggle can change how many effect views are visible, so the popup
        // relays out.
        onBoundsChanged();
    }

    /**
     * Lays out an "FX Tap" label above a flow of one EffectSlotView per device effect slot, and
     * reports toggle changes to its owner.
     */
    public final static class FxGroup extends ActorPanel implements ValueListener {

        private final EffectSlotView[] fxItems;
        private final Label tapLabel = new Label( screenMgr, "FX Tap", 1 );

        /**
         * The owner must be set before any effect toggle fires, because onChanged calls it without
         * a null check.
         */
        ValueListener owner;

        FxGroup(ScreenManager context, MixerBase<?> device )
        {
            super( context );

            addChild( this.tapLabel );
            // With no effects, the group keeps only its label, has an empty item array and is
            // hidden.
            if ( device.effects == null) {
                fxItems = new EffectSlotView[0];
                setVisible( false);
                return;
            }
            fxItems = new EffectSlotView[device.effects.count()];
            for ( int i = 0; i < fxItems.length; i++ ) {
                EffectSlotView fx  = new EffectSlotView( context );
                // Each view is bound to the device and its own slot index i, from 0 to count minus
                // 1.
                fx.bind( device, i);
                fx.valueListener = this;
                addChild( fx );
                fxItems[i] = fx;
            }
        }

        /**
         * Lays it out in its bounds.
         */
        @Override
        public final void onBoundsChanged()
        {
            LinearLayout rows = new ColumnLayout( 0, Metrics.gap );
            rows.crossSizeMode = 1;
            rows.addChild( this.tapLabel );

            FlowLayout fxs = new FlowLayout();
            // Only visible effect views are placed, so hidden slots take no room in the flow.
            for ( EffectSlotView item : fxItems ) {
                if ( item.isVisible() )
                    fxs.addChild( item );
            }
            rows.addChild( fxs.build() );
            rows.build().layout( originX, originY, boundsWidth, boundsHeight );
        }

        public final float measureHeight() {
            float RATIO = 5.0f;

            FlowLayout fxs = new FlowLayout();
            for ( EffectSlotView item : fxItems ) {
                if ( item.isVisible() )
                    fxs.addChild( item );
            }
            // The flow is split at five units plus five gaps. That is narrower than the popup's
            // six units plus four gaps whenever a unit is wider than a gap.
            fxs.splitIntoRows( RATIO * Metrics.unitWidth + 5 * Metrics.gap );
            // This stores the height in position.y as well as returning it.
            position.y = fxs.getSize().y + Metrics.padding + Metrics.gap;
            return position.y;
        }

        /**
         * For toggle fx button listener
         *
         * @param value new toggle state
         */
        @Override
        public final void onChanged(boolean value)
        {
            owner.onChanged( value );
        }
    }
}
