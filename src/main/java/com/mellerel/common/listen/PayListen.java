/*
 * Gets one payment outcome, forwarded by DoHandle's two pay send methods.
 */
package com.mellerel.common.listen;

public interface PayListen {
	void success(String data);

	void defeat(String data);
}
