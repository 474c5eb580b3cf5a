/*
 * DoHandle.send_logout_listen_success forwards logout data here as text.
 */
package com.mellerel.common.listen;

public interface LogoutListen {
	void success(String data);
}
