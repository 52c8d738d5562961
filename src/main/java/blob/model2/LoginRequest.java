/*
 * Body posted by BackendApi.login; the constructor copies both credentials into Devson-mapped
 * fields.
 */
package blob.model2;

import blob.devson.annotation.FieldInfo;

public class LoginRequest {

    @FieldInfo public String user;

    @FieldInfo public String password;

    public LoginRequest(String user, String password) {
        this.user = user;
        this.password = password;
    }

}
