/*
 * Tag used for warnings; tests read logs back under it.
 */
package com.mellerel.superutil;

public class Constant {
	public static final String tagWarn = "mellerel";
}
