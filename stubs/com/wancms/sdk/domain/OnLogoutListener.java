// Stand-in for the channel SDK, which no registry serves (see README).
package com.wancms.sdk.domain;

public interface OnLogoutListener {
	void logoutSuccess(LogoutcallBack logoutCallback);

	void logoutError(LogoutErrorMsg errorMsg);
}
