// Stand-in for Yunmai's ID-card recognition engine NativeOcr.
package com.ym.idcard.reg;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeOcr {
    private static final int OK = 1;
    private static final int FAILED = 0;
    private static final int ENGINE_UNAVAILABLE = -1;

    private static final int ID_CARD_TYPE = 17;
    private static final long ENGINE_HANDLE = 1;
    private static final long IMAGE_HANDLE = 1;
    private static final Charset GBK = Charset.forName("GBK");

    private static Map<Integer, String> suppliedFields;
    private static String suppliedLineText;

    private final List<Integer> fieldIds = new ArrayList<Integer>();
    private final List<String> fieldTexts = new ArrayList<String>();
    private int lastError;

    public static synchronized void setFieldTexts(Map<Integer, String> fields) {
        suppliedFields = fields;
    }

    public static synchronized void setLineText(String text) {
        suppliedLineText = text;
    }

    public static synchronized void reset() {
        suppliedFields = null;
        suppliedLineText = null;
    }

    public int startOCR(long[] engine, byte[] user, byte[] language, int recoType, int mode) {
        return start(engine, lineText() != null);
    }

    public int startBCR(long[] engine, byte[] user, byte[] language, int recoType, byte[] license) {
        return start(engine, fields() != null);
    }

    private int start(long[] engine, boolean supplied) {
        if (!supplied) {
            lastError = ENGINE_UNAVAILABLE;
            return ENGINE_UNAVAILABLE;
        }
        engine[0] = ENGINE_HANDLE;
        return OK;
    }

    public void closeBCR(long[] engine) {
        engine[0] = 0;
    }

    public long loadImageMem(long engine, long pixels, int width, int height, int component) {
        return engine != 0 && pixels != 0 ? IMAGE_HANDLE : 0;
    }

    public int doImageBCR(long engine, long image, long[] field, byte[] license, byte[] picInfo) {
        Map<Integer, String> fields = fields();
        fieldIds.clear();
        fieldTexts.clear();
        if (engine == 0 || image == 0 || fields == null) {
            lastError = FAILED;
            return FAILED;
        }
        for (Map.Entry<Integer, String> entry : fields.entrySet()) {
            fieldIds.add(entry.getKey());
            fieldTexts.add(entry.getValue());
        }
        field[0] = fieldIds.isEmpty() ? 0 : 1;
        return OK;
    }

    public int doLineOCR(long engine, long image, long[] field, byte[] buffer, int length) {
        String text = lineText();
        if (engine == 0 || image == 0 || text == null) {
            lastError = FAILED;
            return FAILED;
        }
        writeText(text, buffer, length);
        field[0] = 0;
        return OK;
    }

    public void freeImage(long engine, long[] image) {
        image[0] = 0;
    }

    public void freeBField(long engine, long field, int mode) {
        fieldIds.clear();
        fieldTexts.clear();
    }

    public int imageChecking(long engine, long image, int mode) {
        return 0;
    }

    public int checkingCopyID(long image) {
        return 0;
    }

    public int GetCardType(long engine, long image) {
        return fields() != null ? ID_CARD_TYPE : 0;
    }

    public int getFieldId(long field) {
        return field > 0 && field <= fieldIds.size() ? fieldIds.get((int) field - 1) : 0;
    }

    public void getFieldText(long field, byte[] buffer, int length) {
        if (field > 0 && field <= fieldTexts.size()) {
            writeText(fieldTexts.get((int) field - 1), buffer, length);
        }
    }

    public void codeConvert(long engine, byte[] buffer, int language) {
    }

    public void getFieldRect(long field, int[] rect) {
    }

    public long getNextField(long field) {
        return field > 0 && field < fieldIds.size() ? field + 1 : 0;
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

    private static synchronized Map<Integer, String> fields() {
        return suppliedFields;
    }

    private static synchronized String lineText() {
        return suppliedLineText;
    }

    private static void writeText(String text, byte[] buffer, int length) {
        int room = Math.min(length, buffer.length) - 1;
        if (room < 0) {
            return;
        }
        byte[] bytes = (text == null ? "" : text).getBytes(GBK);
        int count = Math.min(bytes.length, room);
        System.arraycopy(bytes, 0, buffer, 0, count);
        buffer[count] = 0;
    }
}
