package com.syvora.game.app;

public final class R {
    private R() {}

    public static final class drawable {
        public static int splash_icon = 2131230863;

        private drawable() {}
    }

    public static final class mipmap {
        public static int icon = 2131558400;
        public static int icon_background = 2131558401;
        public static int icon_foreground = 2131558402;

        private mipmap() {}
    }

    public static final class string {
        public static int godot_project_name_string = 2131624010;

        private string() {}
    }

    public static final class style {
        public static int GodotAppMainTheme = 2131689640;
        public static int GodotAppSplashTheme = 2131689641;

        private style() {}
    }
}
