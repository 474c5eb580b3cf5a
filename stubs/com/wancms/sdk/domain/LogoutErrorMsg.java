// Stand-in for the channel SDK, which no registry serves (see README).
package com.wancms.sdk.domain;

public class LogoutErrorMsg {
	public String msg;

	public LogoutErrorMsg(String msg) {
		this.msg = msg;
	}
}
