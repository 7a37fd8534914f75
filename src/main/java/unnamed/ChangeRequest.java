/*
 * Sends a password change request ("act" = "change") for a login and turns the server's reply, a
 * numeric code before the first space, into a result or a localized error.
 */
package unnamed;

/**
 * Change password request
 */
public final class ChangeRequest extends ServerRequest {


	/**
	 * Handle change password response
	 * 
	 * @param response
	 */
	public final void handleResponse(String response) {
		try {
			// A reply with no space makes indexOf return -1 and substring throw, as does a
			// non-numeric code; both end in the "unexpected" error with the raw reply appended.
			String resp = response.substring(0, response.indexOf(" "));
			int code = Integer.parseInt(resp);
			if (code == 1) {
				notifyResult("changed");
			} else if (code == -1) {
				notifyError(Localization.localize("no_login"));
			} else if (code == -2) {
				notifyError(Localization.localize("wrong_pass"));
			}
		} catch (Exception ex) {
			notifyError(Localization.localize("unexpected") + response);
		}
	}


	public ChangeRequest(String loginName) {
		super(loginName);
		params.put("act", "change");
	}

}
