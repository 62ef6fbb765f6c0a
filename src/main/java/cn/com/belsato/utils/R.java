package cn.com.belsato.utils;

public final class R {
	public static final class drawable {
		public static final int fillet=0x7f020050;
		public static final int ic_launcher=0x7f020053;
	}
	public static final class id {
		public static final int offline_down=0x7f090161;
		public static final int offline_down_pic=0x7f090162;
		public static final int offline_down_title=0x7f090163;
		public static final int offline_down_percent=0x7f090164;
		public static final int offline_down_pb=0x7f090165;
	}
	public static final class layout {
		public static final int main=0x7f030039;
		public static final int offline_down_noti=0x7f030055;
	}
	public static final class string {
		public static final int hello=0x7f0a0018;
		public static final int open_file_error=0x7f0a0019;
		public static final int app_update_text=0x7f0a001a;
		public static final int update_warnning_text=0x7f0a001b;
		public static final int watting_update_text=0x7f0a001c;
		public static final int net_wrok_unconnetion_text=0x7f0a001d;
		public static final int load_success=0x7f0a001e;
		
	}
}
