// Stand-in for Yunmai's ID-card recognition engine NativeOcr. The project holds no licence file, so every start
// refuses the licence (200, which the app shows as "身份证识别授权无效") and no card is ever read.
package com.ym.idcard.reg;

public class NativeOcr {
    private static final int FAILED = 0;
    private static final int LICENSE_REFUSED = 200;

    private static final long IMAGE_HANDLE = 1;

    private int lastError;

    public int startOCR(long[] engine, byte[] user, byte[] language, int recoType, int mode) {
        return refuse(engine);
    }

    public int startBCR(long[] engine, byte[] user, byte[] language, int recoType, byte[] license) {
        return refuse(engine);
    }

    private int refuse(long[] engine) {
        engine[0] = 0;
        lastError = LICENSE_REFUSED;
        return LICENSE_REFUSED;
    }

    public void closeBCR(long[] engine) {
        engine[0] = 0;
    }

    public long loadImageMem(long engine, long pixels, int width, int height, int component) {
        return engine != 0 && pixels != 0 ? IMAGE_HANDLE : 0;
    }

    public int doImageBCR(long engine, long image, long[] field, byte[] license, byte[] picInfo) {
        field[0] = 0;
        lastError = FAILED;
        return FAILED;
    }

    public int doLineOCR(long engine, long image, long[] field, byte[] buffer, int length) {
        field[0] = 0;
        lastError = FAILED;
        return FAILED;
    }

    public void freeImage(long engine, long[] image) {
        image[0] = 0;
    }

    public void freeBField(long engine, long field, int mode) {
    }

    public int imageChecking(long engine, long image, int mode) {
        return 0;
    }

    public int checkingCopyID(long image) {
        return 0;
    }

    public int GetCardType(long engine, long image) {
        return 0;
    }

    public int getFieldId(long field) {
        return 0;
    }

    public void getFieldText(long field, byte[] buffer, int length) {
    }

    public void codeConvert(long engine, byte[] buffer, int language) {
    }

    public void getFieldRect(long field, int[] rect) {
    }

    public long getNextField(long field) {
        return 0;
    }

    public void setProgressFunc(long engine, boolean enable) {
    }

    public void SaveImage(long image, byte[] path) {
    }

    public void getheadImg(long image, long field, byte[] path) {
    }

    public long DupImage(long image, int[] rect) {
        return 0;
    }

    public void getheadImgRect(long field, int[] rect) {
    }

    public int getLastErr(long engine, byte[] buffer, int length) {
        return lastError;
    }

    public int LicenseStr(byte[] buffer) {
        return FAILED;
    }
}
