package com.norbenex.fleetbattle.resources;

public final class R {
    private R() {}

    public static final class style {
        public static final int AppTheme = 2131623941;

        private style() {}
    }

    public static final class string {
        public static final int app_id = 2131558427;
        public static final int app_name = 2131558428;
        public static final int title_activity_main = 2131558455;

        private string() {}
    }

    public static final class menu {
        public static final int activity_main = 2131427328;

        private menu() {}
    }

    public static final class layout {
        public static final int activity_main = 2131361820;

        private layout() {}
    }

    public static final class integer {
        public static final int google_play_services_version = 2131230724;

        private integer() {}
    }

    public static final class id {
        public static final int free_or_premium = 2131165300;
        public static final int gas_gauge = 2131165301;
        public static final int infinite_gas_button = 2131165309;
        public static final int menu_settings = 2131165320;
        public static final int screen_main = 2131165344;
        public static final int screen_wait = 2131165345;
        public static final int upgrade_button = 2131165398;

        private id() {}
    }

    public static final class drawable {
        public static final int buy_gas = 2131099742;
        public static final int drive = 2131099767;
        public static final int free = 2131099768;
        public static final int gas0 = 2131099769;
        public static final int gas1 = 2131099770;
        public static final int gas2 = 2131099771;
        public static final int gas3 = 2131099772;
        public static final int gas4 = 2131099773;
        public static final int gas_inf = 2131099774;
        public static final int ic_action_search = 2131099775;
        public static final int ic_launcher = 2131099776;
        public static final int infinite_gas = 2131099777;
        public static final int premium = 2131099790;
        public static final int title = 2131099791;
        public static final int upgrade_app = 2131099794;
        public static final int wait = 2131099795;

        private drawable() {}
    }
}
