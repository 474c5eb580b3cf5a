package com.caldavel.base;

public final class R {

	private R() {
	}

	public static final class drawable {

		public static int ic_launcher;

		private drawable() {
		}
	}

	public static final class id {

		public static int rl_content;
		public static int tv_hide_float_util;
		public static int tv_show_float_util;
		public static int tv_info_float_util;
		public static int tv_clear_float_util;
		public static int tv_check_master;
		public static int tv_message;
		public static int tv_check_master_btn;
		public static int tv_message_btn;
		public static int tv_logcat_btn;

		private id() {
		}
	}

	public static final class layout {

		public static int view_float_util;

		private layout() {
		}
	}
}
