/*
 * Asks for a login before the connection proceeds. load builds a PasswordForm from the current
 * mixer, or navigates back when no mixer is selected. The form fills a user list from the mixer's
 * option source filtered by the mixer config, and binds the list selection and the password text
 * to models. On Login or submit, it checks the password against the selected entry: a match hands
 * off to AuthStateHandler, and a mismatch logs a message. Going back through isModal disconnects
 * the controller.
 */
package blob.connect2;

import blob.anim.Button;
import blob.filter3.Option;
import blob.filter3.OptionSource;
import blob.buttons.ActionButton;
import blob.slots2.Selection;
import blob.controller.ScreenController;
import blob.adapter2.DataAdapter;
import blob.screen.DesktopScreen;
import blob.auth2.AuthStateHandler;
import blob.selection2.LayoutGroup;
import blob.controls.TextInputDialog;
import blob.widget2.Label;
import blob.abs.AlignedLayout;
import blob.abs.ColumnLayout;
import blob.abs.HeaderFooterLayout;
import blob.abs.HorizontalLayout;
import blob.abs.LinearLayout;
import blob.tree.StringListView;
import blob.mixer37.MixerBase;
import blob.model3.Model;
import blob.log3.Log;
import blob.afs.ProjectScreen;
import blob.factory6.BaseComponent;
import blob.adapter3.Adapter;
import blob.ui.ClickListener;
import blob.ui.Metrics;
import blob.validation.MaxLengthValidator;
import blob.widget3.ActorPanel;
import blob.widget3.AssetRefs;
import blob.screen2.ScreenManager;

import java.util.List;

/**
 * Password prompt shown when the selected mixer requires authentication.
 */
public final class PasswordScreen extends BaseComponent {

    /**
     * Null until a load with a selection creates it, so unload disposes it only when it exists.
     */
    private PasswordForm passwordForm;

    public PasswordScreen(DesktopScreen screen) {
        super(screen, 21);
    }

    @Override
    public final void load() {
        Adapter selection = context.selection;
        if (selection == null) {
            layout.navigateBack();
            return;
        }

        passwordForm = new PasswordForm(layout, mixer);
        layout.showMessage("Password required");
        layout.showWarning(selection.getName());
        layout.handleSelectionOf(passwordForm);
    }

    @Override
    public final void unload() {
        if (passwordForm != null) {
            passwordForm.dispose();
        }
    }

    @Override
    public final boolean isModal() {
        // Going back disconnects the controller and always returns true.
        service.controller.disconnect();
        return true;
    }

    /** Login form: lets the user pick a user account entry and enter a password. */
    static final class PasswordForm extends ActorPanel implements ClickListener {

        private final Label titleLabel;
        private final Label hintLabel;
        private final Button passwordField;
        private final LayoutGroup userField;
        private final StringListView userList;
        private final LayoutGroup passwordInput;
        private final TextInputDialog passwordList;
        /**
         * Index into both the user list and entries. It starts at 0, so the first entry is
         * preselected.
         */
        private final Model<Integer> selectedIndex;
        /**
         * Holds the typed password, bound to the input field. It starts empty.
         */
        private final Model<String> passwordText;
        private final ActionButton loginButton;
        /**
         * The mixer's option source. It supplies the hint text, the password length limit, the
         * list of entries and the password check.
         */
        private final OptionSource loginSession;
        /**
         * Kept in the same order as the values added to userList, so one selected index addresses
         * both.
         */
        private final List<Option> entries;

        public PasswordForm(ScreenManager screenManager, MixerBase<?> mixer) {
            super(screenManager);
            this.titleLabel = new Label(screenMgr, "Password required");
            this.passwordField = new Button(screenMgr);
            this.userField = new LayoutGroup(screenMgr, "User");
            this.userList = new StringListView(screenMgr);
            this.passwordInput = new LayoutGroup(screenMgr, "Password");
            this.passwordList = new TextInputDialog(screenMgr, "Password");
            this.selectedIndex = DataAdapter.of(Integer.valueOf(0));
            this.passwordText = DataAdapter.ofString("");
            this.loginButton = new ActionButton(screenMgr, "Login", 0);
            this.loginButton.clickListener = this;

            Selection config = mixer.config;
            loginSession = mixer.scope;
            hintLabel = new Label(screenManager, loginSession.getLabel());
            // The count from the option source becomes the maximum password length enforced by the
            // validator.
            int maxRules = loginSession.getCount();
            passwordList.inputType = 1;
            passwordList.addValidator(new MaxLengthValidator(maxRules));
            entries = loginSession.filterOptions(config);

            // Adds each entry's text in order, which keeps list positions equal to entry indices.
            for (Option option : entries) {
                userList.addValue(option.getText());
            }

            userList.bindSelection(selectedIndex);
            passwordList.bindTo(passwordText);
            addChild(passwordField);
            addChild(titleLabel);
            addChild(hintLabel);
            userField.addChild(userList);
            addChild(userField);
            passwordInput.addChild(passwordList);
            addChild(passwordInput);
            addChild(loginButton);
            // Submitting from the text field goes through the same check as the Login button.
            passwordList.submitListener = this::onClick;
        }

        @Override
        public final void layout(float x, float y, float w, float h) {
            // Rebuilds the whole layout tree on every call. The user list is two columns wide and
            // four rows tall, and the password input and hint are stacked to its right above the
            // Login button.
            userList.setPreferredSize(Metrics.columnWidth * 2.0F, Metrics.rowHeight * 4.0F);
            passwordList.setPreferredWidth(Metrics.columnWidth * 2.0F);

            ColumnLayout columnLayout = new ColumnLayout(0, Metrics.spacing);
            LinearLayout linearLayout = new HorizontalLayout(0, Metrics.spacing);
            linearLayout.crossSizeMode = 1;
            linearLayout.addChild(userField);
            ColumnLayout buildLogin = new ColumnLayout(0, Metrics.spacing);
            buildLogin.crossSizeMode = 1;
            buildLogin.addChild(passwordInput);
            buildLogin.addChild(hintLabel);
            linearLayout.addChild(buildLogin.build());
            columnLayout.addChild(linearLayout.build());
            columnLayout.addChild(loginButton);

            HeaderFooterLayout headerLayout = new HeaderFooterLayout(
                    titleLabel, passwordField,
                    new AlignedLayout(columnLayout.build()).build());
            headerLayout.build().layout(x, y, w, h);
        }

        /** Continues once the password has been accepted. */
        private void openNextScreen() {
            // Passes the event queue reached through AssetRefs, together with this form, to
            // AuthStateHandler.handleState once the password has matched.
            AuthStateHandler.handleState(new AssetRefs(screenMgr).sounds.eventQueue, this);
        }

        @Override
        public final void onClick(int index) {
            // The button index is ignored; the entry comes from the bound selection. For example,
            // a selection of 1 checks against the second option.
            Option selected = entries.get(selectedIndex.getValue().intValue());
            if (!loginSession.matchesOption(passwordText.getValue(), selected)) {
                Log.log(screenMgr, "Password is incorrect", 1);
            } else {
                openNextScreen();
            }
        }
    }
}
