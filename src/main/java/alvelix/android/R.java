package alvelix.android;

public final class R {
    public static final class array {
        public static final int slideshow_speed_entries=0x7f060001;
        public static final int slideshow_speed_entry_values=0x7f060000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icon2=0x7f020001;
        public static final int pause=0x7f020002;
        public static final int pause2=0x7f020003;
        public static final int pause_blue=0x7f020004;
        public static final int play_blue=0x7f020005;
        public static final int stars=0x7f020006;
    }
    public static final class id {
        public static final int gallery=0x7f070002;
        public static final int imageSwitcher=0x7f070003;
        public static final int pause_and_play=0x7f070004;
        public static final int relativeLayout=0x7f070001;
        public static final int textView1=0x7f070000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int main2=0x7f030001;
    }
    public static final class string {
        public static final int about_text=0x7f050002;
        public static final int app_name=0x7f050000;
        public static final int showSlideShowMenuItemKey=0x7f050001;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
