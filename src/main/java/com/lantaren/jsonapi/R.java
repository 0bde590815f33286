package com.lantaren.jsonapi;

public final class R {
    private R() {}

    public static final class string {
        public static final int app_name = 0x7f130025;

        private string() {}
    }
}
