package com.syvora.game;

public final class R {
    private R() {}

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
