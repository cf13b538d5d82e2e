package com.aldara.mall.common.core;

/**
 * The application Robolectric uses in place of CoreApplication (its "Test" prefix convention).
 * Robolectric calls onTerminate at the end of every test, where CoreApplication ends the process;
 * on a device the system never calls it. Everything else is CoreApplication's own.
 */
public class TestCoreApplication extends CoreApplication {

    @Override
    public void onTerminate() {
    }
}
