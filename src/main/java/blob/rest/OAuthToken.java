/*
 * Holds OAuth access and refresh tokens with expiry fields, each tagged with a FieldInfo label.
 */
package blob.rest;

import blob.devson.annotation.FieldInfo;

public class OAuthToken {

	@FieldInfo(label = "access_token")
	public String accessToken;
	@FieldInfo(label = "refresh_token")
	public String refreshToken;

	@FieldInfo(label = "expires_in")
	public int expiresIn;

	@FieldInfo(label = "expiresAt")
	public long expiresAt;
}
