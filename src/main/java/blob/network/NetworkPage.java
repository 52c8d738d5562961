/*
 * Shows the Network tab of the settings menu, where LAN, access point and Wifi settings are edited
 * and then applied after confirmation. On load the page fetches NetworkSettings from the mixer's
 * locator and builds its NetworkMenu if none exists. It then binds the menu's NetworkForm to those
 * settings, with the page as click receiver. A click on the form's Apply button passes through
 * NetworkForm.onClick to NetworkPage.onClick, which opens a Yes/No dialog whose Yes calls
 * applyUpdate. The form also listens to the Wifi security value to show or hide the Wifi key
 * field, and stops listening when disposed.
 */
package blob.network;

import blob.element.LayoutItem;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.buttons.ActionButton;
import blob.controls.TextInputDialog;
import blob.selectors.SignalBase;
import blob.tabpanel.LayoutPanel;
import blob.anim.Button;
import blob.popup.MessageDialog;
import blob.choice.Holder;
import blob.factory6.BaseComponent;
import blob.mixer23.NetworkSettings;
import blob.model3.DataListener;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.validation.ExactLengthValidator;
import blob.validation.MaxLengthValidator;
import blob.validation.Validator;
import blob.widget2.BoxedWidget;
import blob.widget2.Label;
import blob.widget3.ActorPanel;

/**
 * Страница сетевых настроек. По нажатию "Apply" спрашивает
 * подтверждение и применяет настройки.
 */
public final class NetworkPage extends BaseComponent implements ClickListener {
    /**
     * Created on the first load after construction or unload, and reused by later loads until
     * unload clears it.
     */
    private NetworkMenu menu;
    /**
     * Fetched again from the locator on every load.
     */
    private NetworkSettings settings;

    public NetworkPage(DesktopScreen screen) {
        // 202 is the same id the Network tab carries in SystemPage.createSettingsMenu.
        super(screen, 202);
    }

    @Override
    public final void load() {
        layout.showMessage("Network");
        if (menu == null) {
            menu = new NetworkMenu(layout);
        }
        settings = mixer.locator.get(NetworkSettings.class);
        // Binding runs on every load, so the form fields reflect the settings instance just
        // fetched and Apply clicks reach this page.
        menu.bind(settings, this);
        layout.handleSelectionOf(menu);
    }

    @Override
    public final void unload() {
        if (menu != null) {
            // Nulling the menu makes the next load build a new one and bind it again.
            menu.dispose();
            menu = null;
        }
    }

    @Override
    public final void onClick(int id) {
        // The button id is ignored, so any click forwarded by the form asks for the same
        // confirmation.
        MessageDialog dialog = new MessageDialog(layout);
        dialog.setTitle("Apply network settings");
        dialog.setMessage("Do you want to apply the network settings?\nThis may cause a short connection loss");
        dialog.setNegativeButton("No", null);
        // The lambda reads the settings field when Yes is pressed, so it applies the settings from
        // the latest load; the choice argument is unused.
        dialog.setPositiveButton("Yes", choice -> settings.applyUpdate());
        dialog.show();
    }

    /**
     * Панель меню настроек с формой сетевых настроек.
     */
    static final class NetworkMenu extends LayoutPanel {
        /**
         * The menu's only child; layoutBounds hands it the menu's whole bounds.
         */
        private final NetworkForm form = new NetworkForm(screenMgr);

        NetworkMenu(ScreenManager parent) {
            // The tabs come from SystemPage.createSettingsMenu, so this panel shares its tab bar
            // with General, Monitor and Security.
            super(parent, SystemPage.createSettingsMenu());
            addChild(form);
        }

        /**
         * Привязывает форму к настройкам и передаёт ей получателя нажатия "Apply".
         *
         * @param modelData сетевые настройки
         */
        public final void bind(NetworkSettings modelData, NetworkPage clickListener) {
            form.loadSettings(modelData);
            // Apply clicks are forwarded to this listener, so bind must run before the form can be
            // clicked.
            form.listener = clickListener;
        }

        @Override
        public final void layoutBounds(float x, float y, float w, float h) {
            form.layout(x, y, w, h);
        }
    }                                 // end NetworkMenu

    /**
     * Форма сетевых настроек: LAN, точка доступа и Wifi, а также кнопка "Apply".
     */
    static final class NetworkForm extends ActorPanel implements ClickListener, DataListener {
        
        private final Button lanToggle = new Button(screenMgr);
        private final Label lanLabel = new Label(screenMgr, "LAN");
        private final BoxedWidget<SignalBase> mode = new BoxedWidget<SignalBase>(screenMgr, "Mode", new SignalBase(screenMgr));
        private final BoxedWidget<TextInputDialog> ip = new BoxedWidget<TextInputDialog>(screenMgr, "IP", new TextInputDialog(screenMgr, "IP"));
        private final BoxedWidget<TextInputDialog> subnet = new BoxedWidget<TextInputDialog>(screenMgr, "Subnet", new TextInputDialog(screenMgr, "Subnet"));
        private final BoxedWidget<TextInputDialog> gateway = new BoxedWidget<TextInputDialog>(screenMgr, "Gateway", new TextInputDialog(screenMgr, "Gateway"));

        private final Label accessPointLabel = new Label(screenMgr, "Access Point");
        private final BoxedWidget<SignalBase> channel = new BoxedWidget<SignalBase>(screenMgr, "Channel", new SignalBase(screenMgr));
        private final BoxedWidget<SignalBase> accessSecurity = new BoxedWidget<SignalBase>(screenMgr, "Security", new SignalBase(screenMgr));
        private final BoxedWidget<TextInputDialog> ssid = new BoxedWidget<TextInputDialog>(screenMgr, "SSID", new TextInputDialog(screenMgr, "SSID"));
        private final BoxedWidget<TextInputDialog> key = new BoxedWidget<TextInputDialog>(screenMgr, "Key", new TextInputDialog(screenMgr, "Key (min 8 char)"));
        private final Button accessPointToggle = new Button(screenMgr);

        private final Button wifiToggle = new Button(screenMgr);
        private final Label wifiLabel = new Label(screenMgr, "Wifi");

        private final BoxedWidget<SignalBase> wifiSecurity = new BoxedWidget<SignalBase>(screenMgr, "Security", new SignalBase(screenMgr));
        private final BoxedWidget<TextInputDialog> wifiSsid = new BoxedWidget<TextInputDialog>(screenMgr, "SSID", new TextInputDialog(screenMgr, "SSID"));
        private final BoxedWidget<SignalBase> wifiMode = new BoxedWidget<SignalBase>(screenMgr, "Mode", new SignalBase(screenMgr));
        private final BoxedWidget<TextInputDialog> wifiKey = new BoxedWidget<TextInputDialog>(screenMgr, "Key", new TextInputDialog(screenMgr, "Key"));
        private final BoxedWidget<TextInputDialog> wifiIp = new BoxedWidget<TextInputDialog>(screenMgr, "IP", new TextInputDialog(screenMgr, "IP"));
        private final BoxedWidget<TextInputDialog> wifiSubnet = new BoxedWidget<TextInputDialog>(screenMgr, "Subnet", new TextInputDialog(screenMgr, "Subnet"));
        private final BoxedWidget<TextInputDialog> wifiGateway = new BoxedWidget<TextInputDialog>(screenMgr, "Gateway", new TextInputDialog(screenMgr, "Gateway"));

        private final ActionButton applyButton = new ActionButton(screenMgr, "Apply", 0);

        /**
         * Kept so dispose can remove the listener that loadSettings registers on the Wifi security
         * value.
         */
        private NetworkSettings settings;
        /**
         * Receives every Apply click; set by NetworkMenu.bind.
         */
        ClickListener listener;

        NetworkForm(ScreenManager parent) {
            super(parent);
            // Limits the access point SSID to at most 32 characters; the Wifi SSID field gets no
            // such validator.
            ssid.content.addValidator(new MaxLengthValidator(32));
            // The form handles Apply itself and passes the click on to listener.
            applyButton.clickListener = this;

            // Children are registered here; their on-screen arrangement is built separately in
            // createScene.
            addChild(lanToggle);
            addChild(lanLabel);
            addChild(mode);
            addChild(ip);
            addChild(gateway);
            addChild(subnet);

            addChild(accessPointToggle);
            addChild(accessPointLabel);
            addChild(accessSecurity);
            addChild(channel);
            addChild(ssid);
            addChild(key);

            addChild(wifiToggle);
            addChild(wifiLabel);
            addChild(wifiSecurity);
            addChild(wifiKey);
            addChild(wifiSsid);
            addChild(wifiMode);
            addChild(wifiIp);
            addChild(wifiSubnet);
            addChild(wifiGateway);

            addChild(applyButton);
        }
        
        /**
         * Привязывает поля формы к сетевым настройкам.
         */
        public final void loadSettings(NetworkSettings settings) {
            this.settings = settings;

            // The LAN mode offers three labelled choices, while the Wifi mode below offers only
            // Static and DHCP.
            mode.content.bindSource(settings.lan.mode, new String[] {"Static", "DHCP", "DHCP-Server"} );
            ip.content.bindTo(settings.lan.addr);
            gateway.content.bindTo(settings.lan.gateway);
            subnet.content.bindTo(settings.lan.mask);

            // wifi channels 1..11
            Holder[] holders = new Holder[11];
            // Each choice uses the channel number as both label and value: i = 0 gives ("1", 1),
            // and i = 10 gives ("11", 11).
            for (int i = 0; i < holders.length; i++) {
                holders[i] = Holder.of(String.valueOf(i + 1), i + 1);
            }
            // The Access Point column binds to settings.clientNet, and the Wifi column below binds
            // to settings.netStatus.
            channel.content.bindItems(settings.clientNet.channel, holders);

            accessSecurity.content.bindSource(settings.clientNet.security);
            ssid.content.bindTo(settings.clientNet.ssid);
            key.content.bindTo(settings.clientNet.key);

            wifiSecurity.content.bindSource(settings.netStatus.security);
            wifiSsid.content.bindTo(settings.netStatus.ssid);
            wifiMode.content.bindSource(settings.netStatus.mode, new String[] {"Static", "DHCP"});
            wifiIp.content.bindTo(settings.netStatus.address);
            wifiSubnet.content.bindTo(settings.netStatus.netmask);
            wifiGateway.content.bindTo(settings.netStatus.gateway);
            wifiKey.content.bindTo(settings.netStatus.key);
            // Registered so Wifi security changes reach dataChanged; dispose removes it again.
            settings.netStatus.security.addListener(this);
            // Applies the current security value once now, so the key field matches it before any
            // change arrives.
            updateKeyInput(settings.netStatus.security.getValue());
        }

        @Override
        public final void dispose() {
            // The parent is disposed first, then the form unregisters from the same security value
            // it registered on in loadSettings.
            super.dispose();
            settings.netStatus.security.removeListener(this);
        }

        @Override
        public final LayoutItem createScene() {
            // outer vertical layout with button at bottom
            LinearLayout root = new ColumnLayout(0, Metrics.gap);
            // This row holds the three columns side by side and is then stacked above the Apply
            // button in root.
            LinearLayout layout = new HorizontalLayout(4, Metrics.gap);
            layout.crossSizeMode = 1;

            // LAN column
            LinearLayout lanLayout = new ColumnLayout(0, Metrics.gap);
            lanLayout.addChild(mode);
            lanLayout.addChild(ip);
            lanLayout.addChild(subnet);
            lanLayout.addChild(gateway);
            // Each column pairs its label and toggle with the built field column in one
            // HeaderFooterLayout item; the other two columns repeat this pattern.
            LayoutItem lanItem = new HeaderFooterLayout(lanLabel, lanToggle, lanLayout.build()).build();
            layout.addChild(lanItem);

            // Access point column
            LinearLayout accessPointLayout = new ColumnLayout(0, Metrics.gap);
            accessPointLayout.addChild(accessSecurity);
            accessPointLayout.addChild(ssid);
            accessPointLayout.addChild(key);
            accessPointLayout.addChild(channel);
            LayoutItem accessPointItem = new HeaderFooterLayout(accessPointLabel, accessPointToggle, accessPointLayout.build()).build();
            layout.addChild(accessPointItem);

            // Wifi column
            LinearLayout wifiLayout = new ColumnLayout(0, Metrics.gap);
            wifiLayout.addChild(wifiSecurity);
            wifiLayout.addChild(wifiSsid);
            wifiLayout.addChild(wifiKey);
            wifiLayout.addChild(wifiMode);
            wifiLayout.addChild(wifiIp);
            wifiLayout.addChild(wifiSubnet);
            wifiLayout.addChild(wifiGateway);
            LayoutItem wifiItem = new HeaderFooterLayout(wifiLabel, wifiToggle, wifiLayout.build()).build();
            layout.addChild(wifiItem);

            root.addChild(layout.build());
            // Apply is added after the row, so it sits below all three columns.
            root.addChild(applyButton);
            return root.build();
        }
        
        @Override
        public final void onClick(int id) {
            // Forwards the button id unchanged to NetworkPage, which opens the confirmation
            // dialog.
            listener.onClick(id);
        }

        // security mode 0 hides the key field; other modes show it with their own validators
        private void updateKeyInput( Integer val ) {
            // Value 0 hides the field and leaves its validators as they were. Value 1 sets a
            // single ExactLengthValidator(5, 13) and shows the field. Any other value, for example
            // 2, clears the validators and shows it. The Integer is unboxed here, so it must not
            // be null.
            if (val == 0) {
                wifiKey.setVisible(false);
            } else {
                if (val == 1) {
                    wifiKey.content.setValidators(new Validator[] {new ExactLengthValidator(5, 13)});
                } else {
                    wifiKey.content.setValidators();
                }
                wifiKey.setVisible(true);
            }
        }

        @Override
        public final void dataChanged( Object val, Object detail ) {
            // The new value is cast to Integer, so a non-Integer security value would throw
            // ClassCastException.
            updateKeyInput((Integer)val);
        }
}
}
