package blob.login;

import blob.abs.ColumnLayout;
import blob.adapter2.DataAdapter;
import blob.api3.ApiException;
import blob.api3.BackendApi;
import blob.backend.AsyncCall;
import blob.buttons.ActionButton;
import blob.controls.TextInputDialog;
import blob.model2.SessionInfo;
import blob.model3.Model;
import blob.popup.AbstractPopup;
import blob.popup.MessageDialog;
import blob.screen2.ScreenManager;
import blob.ui.Metrics;

import java.io.IOException;
import java.util.function.Consumer;

/**
 * Sign-in popup for the cloud account: user name and password are sent to the backend's login
 * call, and the session it returns goes to the listener. The popup closes with a positive result
 * only after the backend accepted the login; closing it otherwise reports a negative one.
 */
public final class LoginDialog extends AbstractPopup {

    private final BackendApi api;
    private final Consumer<SessionInfo> onLogin;
    private final Model<String> user = DataAdapter.ofString("");
    private final Model<String> password = DataAdapter.ofString("");
    private final TextInputDialog userInput;
    private final TextInputDialog passwordInput;
    private final ActionButton loginButton;

    public LoginDialog(ScreenManager context, BackendApi api, Consumer<SessionInfo> onLogin) {
        super(context);
        this.api = api;
        this.onLogin = onLogin;

        setTitle("Login");

        userInput = new TextInputDialog(context, "User");
        userInput.bindTo(user);
        passwordInput = new TextInputDialog(context, "Password");
        // Input type 1 masks the text.
        passwordInput.inputType = 1;
        passwordInput.bindTo(password);
        loginButton = new ActionButton(context, "Login", 0);
        loginButton.clickListener = id -> login();

        addChild(userInput);
        addChild(passwordInput);
        addChild(loginButton);
    }

    private void login() {
        final String name = user.getValue();
        final String secret = password.getValue();
        AsyncCall.execute(() -> api.login(name, secret), new AsyncCall.Callback<SessionInfo>() {
            @Override
            public void success(SessionInfo session) {
                onLogin.accept(session);
                // Closes the popup with a positive result.
                requestFocus();
            }

            @Override
            public void onNetworkError(IOException error) {
                MessageDialog.createError(screenMgr, "Network error", error.getMessage()).show();
            }

            @Override
            public void onApiError(ApiException error) {
                MessageDialog.createError(screenMgr, "Login failed", error.getMessage()).show();
            }
        });
    }

    @Override
    protected float contentHeightFor(float contentWidth, float maxHeight) {
        return 3.0f * Metrics.rowHeight + 2.0f * Metrics.spacing;
    }

    @Override
    protected void layoutContent(float x, float y, float width, float height) {
        final ColumnLayout layout = new ColumnLayout(0, Metrics.spacing);
        layout.crossSizeMode = 1;
        layout.addChild(userInput);
        layout.addChild(passwordInput);
        layout.addChild(loginButton);
        layout.build().layout(x, y, width, height);
    }
}
