package com.fenvatia.android.other;

import android.content.Context;

import com.fenvatia.cc.idcard.controler.LogUtils;

/**
 * Reports one use of the recognition engine with the licence text and licence code it was started under.
 */
public class UsageReporter {
    private final String packageName;
    private final String license;
    private final String licenseCode;

    public UsageReporter(Context context, String license, String licenseCode) {
        this.packageName = context.getPackageName();
        this.license = license == null ? "" : license.trim();
        this.licenseCode = licenseCode;
    }

    public void report() {
        LogUtils.logWithTag("usage", "package=" + packageName + " license=" + license + " code=" + licenseCode);
    }
}
