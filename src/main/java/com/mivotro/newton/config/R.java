package com.mivotro.newton.config;

public final class R {

    private R() {
    }

    public static final class layout {

        public static final int main = 2131362065;

        private layout() {
        }
    }

    public static final class string {

        public static final int app_name = 2131558451;

        private string() {
        }
    }
}
