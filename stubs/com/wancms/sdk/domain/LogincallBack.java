// Stand-in for the channel SDK, which no registry serves (see README).
package com.wancms.sdk.domain;

public class LogincallBack {
	public String sign;
	public String username;
	public long logintime;
}
