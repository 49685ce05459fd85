package com.quasaro.wuchanlian.tools;

import app.core.common.AppUtils;

public final class MyExpandKt {

    public static final String onFormat(double onFormat, int decimal, boolean isFixedLength) {

        return AppUtils.formatNumber((onFormat + 0.000004), decimal, null, isFixedLength, 2);
    }

    public static final String onFormat(float onFormat, int decimal, boolean isFixedLength) {

        return AppUtils.formatNumber((onFormat + 0.000004), decimal, null, isFixedLength, 2);
    }
}
