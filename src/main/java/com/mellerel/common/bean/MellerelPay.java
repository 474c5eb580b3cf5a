/*
 * Records one purchase request: the role, server and item name as text, and the amount as an int,
 * all fixed at construction.
 */
package com.mellerel.common.bean;

/** One purchase that the game asks for. */
public class MellerelPay {
	private String role_id;
	/**
	 * A whole number that DoHandle.pay puts into its order JSON as a number, so 6 goes out as 6,
	 * not "6".
	 */
	private int money;
	private String service_id;
	private String good_name;

	public MellerelPay(String role_id, int money, String service_id, String good_name) {
		this.role_id = role_id;
		this.money = money;
		this.service_id = service_id;
		this.good_name = good_name;
	}

	public String getRole_id() {
		return role_id;
	}

	public int getMoney() {
		return money;
	}

	public String getService_id() {
		return service_id;
	}

	public String getGood_name() {
		return good_name;
	}
}
