/*
 * The exit dialog calls success only when the player confirms.
 */
package com.mellerel.common.listen;

public interface LogoutGameListen {
	void success();
}
