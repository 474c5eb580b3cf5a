/*
 * Holds five strings about a player's role and server, set once by the constructor and only read
 * back through getters, since no field has a setter.
 */
package com.mellerel.common.bean;

/** The player's role, as the game reports it. */
public class GameInfor {
	private String role_id;
	private String role_name;
	/**
	 * The level is text like the ids, so a caller passes "9", not 9.
	 */
	private String role_level;
	private String service_id;
	private String service_name;

	public GameInfor(String role_id, String role_name, String role_level, String service_id,
			String service_name) {
		this.role_id = role_id;
		this.role_name = role_name;
		this.role_level = role_level;
		this.service_id = service_id;
		this.service_name = service_name;
	}

	public String getRole_id() {
		return role_id;
	}

	public String getRole_name() {
		return role_name;
	}

	public String getRole_level() {
		return role_level;
	}

	public String getService_id() {
		return service_id;
	}

	public String getService_name() {
		return service_name;
	}
}
