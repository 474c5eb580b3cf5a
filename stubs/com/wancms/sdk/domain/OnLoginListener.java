// Stand-in for the channel SDK, which no registry serves (see README).
package com.wancms.sdk.domain;

public interface OnLoginListener {
	void loginSuccess(LogincallBack logincallback);

	void loginError(LoginErrorMsg errorMsg);
}
