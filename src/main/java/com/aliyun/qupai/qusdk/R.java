package com.aliyun.qupai.qusdk;

public final class R {

    private R() {
    }

    public static final class attr {

        private attr() {
        }

        public static final int minTextSize = 2130969390;
        public static final int precision = 2130969565;
        public static final int sizeToFit = 2130969687;
    }

    public static final class string {

        private string() {
        }

        public static final int app_name = 2131886556;
    }

    public static final class styleable {

        private styleable() {
        }

        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int[] AutofitTextView = new int[]{2130969390, 2130969565, 2130969687};
    }
}
