/*
 * Edits one gang configuration. load either takes an existing gang from the service backup by
 * linkIndex or builds a new GangConfig with default scopes. It then passes that config, with the
 * root console node's children, to a ChannelLinkEditor. The editor's name field and channel checks
 * are bound straight to the config, so edits change that object in place. unload writes it back
 * with setConfig, or adds it as a new gang, and then disposes the editor. The Scope button opens
 * ParameterScopePanel, whose toggles edit the config's scopeIds list.
 */
package blob.channellink;

import blob.bundles.SettingsManager;
import blob.abs.ColumnLayout;
import blob.abs.DockLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.abs.PaddedNode;
import blob.abs.PairLayout;
import blob.buttons.ActionButton;
import blob.anim.Button;
import blob.controls.TextInputDialog;
import blob.widget2.Label;
import blob.settings5.SettingBuilder;
import blob.settings5.SettingsGroup;
import blob.settings5.SettingsList;
import blob.afs.ProjectScreen;
import blob.pages4.SettingsGroupPanel;
import blob.popup.AbstractPopup;
import blob.bind.BoundValue;
import blob.channels2.GroupListPanel;
import blob.console6.ConsoleNode;
import blob.mixer37.MixerBase;
import blob.track.Track;
import blob.factory6.BaseComponent;
import blob.gang.Gang;
import blob.gang.GangConfig;
import blob.model3.Model;
import blob.observable.MembershipToggle;
import blob.screen.DesktopScreen;
import blob.screen2.ScreenManager;
import blob.selection2.LayoutGroup;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.util.StringUtils;
import blob.validation.Validator;
import blob.widget3.ActorPanel;

import java.util.List;

public final class ChannelLinkPage extends BaseComponent {
    /**
     * -1 means create a new link. Any non-negative value is used as a gang id for findGangById.
     * MsChannelLinksPage sets it before switching here for Edit.
     */
    public int linkIndex = -1;
    private ChannelLinkEditor editor;
    /**
     * The config under edit. The editor's controls write into this object directly.
     */
    private GangConfig link;
    /**
     * Null while the link is new. unload uses this to choose between setConfig and addGang.
     */
    private Gang linkEntry;


    public ChannelLinkPage(final DesktopScreen desktop) {
        // 63 is the screen id that MsChannelLinksPage passes to getScreen to reach this page.
        super(desktop, 63);
    }


    @Override
    public final void load() {
        layout.showMessage("Channel link");
        // Passing null clears any warning left by another page.
        layout.showWarning(null);

        if (linkIndex >= 0) {
            linkEntry = this.service.backup.findGangById(linkIndex);
            // The gang's own config object is edited, not a separate one.
            link = linkEntry.config;
        } else {
            linkEntry = null;
            link = new GangConfig();
            // A new link starts with the default scope ids already in scopeIds.
            link.addDefaultScopes();
        }

        final ConsoleNode dataModel;
        // The root's children supply the channel tree that the scope popup lists.
        dataModel = ConsoleNode.findRoot();

        editor = new ChannelLinkEditor(layout, mixer);
        // Bindings to the config are made here, before the editor is activated.
        editor.loadConfig(link, dataModel.children);
        layout.activate(editor);
    }


    /**
     * Builds a single "Channel" settings list with one toggle per console node and one per direct
     * child of that node. Nodes deeper than one level are not listed. Each toggle's help text is
     * the node's oscPath.
     */
    public static final class LinkChannelRows extends ActorPanel {
        private final SettingsGroupPanel panel;

        public LinkChannelRows(final ScreenManager context, final ConsoleNode[] dataModel, final List<Integer> ints) {
            super(context);

            final SettingsGroup settings;
            final SettingsList list;

            settings = new SettingsGroup();

            list = new SettingsList("Channel");
            settings.add(list);

            for (final ConsoleNode channel : dataModel) {
                final MembershipToggle model;
                SettingBuilder setupElement;

                // The toggle is tied to whether this node's id is in ints. Every row shares that
                // same list, so toggling a row changes the caller's list.
                model = new MembershipToggle(channel.id, ints);

                setupElement = SettingBuilder.toggle(channel.label);
                setupElement.converter = model;
                list.add(setupElement.withHelp(channel.oscPath));

                // Only one level of children is walked.
                for (final ConsoleNode sub : channel.children) {
                    final MembershipToggle subModel;
                    SettingBuilder subSetupElement;

                    subModel = new MembershipToggle(sub.id, ints);

                    subSetupElement = SettingBuilder.toggle(sub.label);
                    subSetupElement.converter = subModel;
                    list.add(subSetupElement.withHelp(sub.oscPath));
                }
            }

            panel = new SettingsGroupPanel(context, settings);
            addChild(panel);
        }


        @Override
        public final void onBoundsChanged() {
            // The settings panel fills the whole bounds of this panel.
            panel.layout(originX, originY, boundsWidth, boundsHeight);
        }
    }


    @Override
    public final void unload() {
        // An existing gang gets its edited config pushed back. A new link is added only when a
        // backup manager exists. The gang that addGang returns is stored, so a later unload
        // updates it instead of adding it again.
        if (linkEntry != null) {
            linkEntry.setConfig(link);
        } else if (link != null && this.service.backup != null) {

            linkEntry = this.service.backup.addGang(link);
        }

        // The editor is nulled after dispose, so a repeated unload skips this step.
        if (editor != null) {
            editor.dispose();
            editor = null;
        }
    }


    /**
     * A popup titled "Parameter scope". Its LinkChannelRows is given link.scopeIds, so toggles
     * edit the config's scope list directly while the popup is open.
     */
    static final class ParameterScopePanel extends AbstractPopup {
        private final LinkChannelRows scope;

        public ParameterScopePanel(final ScreenManager context, final ConsoleNode[] dataModel, final GangConfig link) {
            super(context);

            setTitle("Parameter scope");
            scope = new LinkChannelRows(context, dataModel, link.scopeIds);
            addChild(scope);
        }

        @Override
        public final void layoutContent(final float x,
                                        final float y,
                                        final float w,
                                        final float h) {
            scope.layout(x, y, w, h);
        }
    }


    /**
     * The edit form. It has a config group (Scope button and name field), a "Target channels"
     * label, and a GroupListPanel of the mixer's channels with one check per track. loadConfig
     * must be called before the bindings and the scope popup have data.
     */
    public static final class ChannelLinkEditor extends ActorPanel implements ClickListener {
        /**
         * The mixer's channel array. Its length sets how many check models loadConfig builds.
         */
        private final Track[] tracks;
        public final GroupListPanel channelList;
        private final LayoutGroup configField = new LayoutGroup(screenMgr, "Config", 1);
        private final TextInputDialog nameField = new TextInputDialog(screenMgr, "Name");
        private final ActionButton scopeField = new ActionButton(screenMgr, "Scope", 0);
        private final Label targetField = new Label(screenMgr, "Target channels", 1);
        private final Button footer = new Button(screenMgr);
        /**
         * The console nodes from loadConfig, handed to the scope popup on click.
         */
        private ConsoleNode[] specs;
        private GangConfig config;


        public ChannelLinkEditor(final ScreenManager context, final MixerBase<?> mixer) {
            super(context);

            tracks = mixer.channels;
            channelList = new GroupListPanel(context, mixer);

            configField.addChild(scopeField);
            nameField.setPreferredWidth(Metrics.unit * 2f);
            configField.addChild(nameField);

            addChild(configField);
            addChild(footer);
            addChild(scopeField);
            addChild(channelList);
            addChild(targetField);

            // The Scope button was created with index 0, which is the value onClick checks for.
            scopeField.clickListener = this;
        }


        public final void loadConfig(final GangConfig cfg, final ConsoleNode[] nodes) {
            config = cfg;
            specs = nodes;

            // only the first default filter is applied to the name field
            final Validator filter = SettingsManager.defaultFilters()[0];
            nameField.addValidator(filter);

            // A null or empty name becomes "Link" before binding, so the field never starts blank.
            if (StringUtils.isNullOrEmpty(cfg.name)) {
                cfg.name = "Link";
            }

            // Getter and setter lambdas over cfg.name, so text typed into the field is written
            // straight into the config.
            nameField.bindTo(new BoundValue<String>(() -> cfg.name, v -> cfg.name = v));

            final Model<Boolean>[] selections;
            // One model per mixer track, with the array index used as the channel id. For example,
            // checking the fourth track (i = 3) ties that check to id 3 in cfg.channelIds.
            selections = new Model[tracks.length];
            for (int i = 0; i < tracks.length; ++i) {
                selections[i] = new MembershipToggle(i, cfg.channelIds);
            }
            channelList.bindChecks(selections);
        }


        @Override
        public final void onBoundsChanged() {
            final ColumnLayout column;
            // The layout tree is rebuilt on every bounds change. The config row docks on top, and
            // below it the target label sits above the channel list paired with the footer.
            column = new ColumnLayout(0, Metrics.padding);
            column.addChild(scopeField);

            final LinearLayout settings;
            settings = new HorizontalLayout(0, Metrics.padding);
            settings.addChild(configField);

            final DockLayout settingsOrScope;
            settingsOrScope = new DockLayout(Metrics.padding);
            settingsOrScope.setTop(settings.build());

            final DockLayout targetAndChannels;
            targetAndChannels = new DockLayout(Metrics.padding);
            targetAndChannels.setTop(targetField);
            targetAndChannels.center = new PairLayout(new PaddedNode(channelList).build(), footer).build();

            settingsOrScope.center = targetAndChannels.build();

            // The whole tree is laid out into this panel's current bounds.
            settingsOrScope.build().layout(originX, originY, boundsWidth, boundsHeight);
        }


        @Override
        public final void onClick(final int clickIndex) {
            // 0 is the Scope button's index. Each click creates and shows a new popup for the
            // current specs and config.
            if (clickIndex == 0) {
                new ParameterScopePanel(screenMgr, specs, config).show();
            }
        }
    }
}
