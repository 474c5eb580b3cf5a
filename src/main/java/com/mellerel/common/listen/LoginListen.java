/*
 * DoHandle.login calls success with the session's JSON text.
 */
package com.mellerel.common.listen;

public interface LoginListen {
	void success(String data);
}
