/*
 * Wraps a native OCR library to read identity cards from JPEG-style byte arrays or file paths and
 * fill an IdCardInfo. Each public recognize call runs optional gate checks first: an IMEI
 * whitelist, a CDMA phone-type test and a usage report. It then reads a license asset, starts the
 * engine, decodes the picture with ImageEngine and loads the pixels into the engine. After that it
 * runs card recognition and walks the resulting field list into the result object. The engine,
 * image and field handles live in instance fields and pass between the private helpers, so calls
 * must follow the order start, load image, recognize, free field, free image, close. A static
 * cancel flag is shared by every instance.
 */
package com.fenvatia.android.engine;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ym.idcard.reg.NativeOcr;
import com.fenvatia.android.idcard.IdCardInfo;
import com.fenvatia.android.other.UsageReporter;
import com.fenvatia.cc.idcard.controler.ByteStringUtils;
import com.fenvatia.cc.idcard.controler.FileUtils2;
import com.fenvatia.cc.idcard.controler.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Instances hold one engine session at a time in their handle fields, so one instance should not
 * run two recognitions at once.
 */
public class OcrEngine {
    /**
     * Result codes stored in IdCardInfo through setErrorCode; only RECOG_OK marks a fully
     * recognized card, and the others name the gate or native step that stopped the run.
     */
    public static final int RECOG_OK = 1;
    public static final int RECOG_NONE = 0;
    public static final int RECOG_SMALL = 2;
    public static final int RECOG_BLUR = 3;
    public static final int RECOG_LANGUAGE = 4;
    public static final int RECOG_IMEI_ERROR = 5;
    public static final int RECOG_FAIL_CDMA = 6;
    public static final int RECOG_TIME_OUT = 7;
    public static final int RECOG_LICENSE_ERROR = 8;
    public static final int RECOG_ENGINE_INIT_ERROR = 9;
    public static final int RECOG_CANCEL = -1;
    public static final int RECOG_FAIL = -2;
    public static final int RECOG_COPY = 10;

    /**
     * Single-element arrays act as out-parameters for the native calls, which write the new handle
     * into index 0; the long fields below mirror those values for later calls.
     */
    protected long[] handleRef = null;
    protected long[] imageRef = null;
    protected long[] fieldRef = null;

    /**
     * A zero handle means no engine, image or field list is held; helpers such as isFieldEnd
     * depend on that convention.
     */
    protected long engineHandle = 0;
    protected long imageHandle = 0;
    protected long fieldHandle = 0;
    protected NativeOcr nativeOcr = null;
    /**
     * Set by doImageBcr when the native recognizer returns status 3, and read through isBlur right
     * after that call.
     */
    protected boolean blurDetected = false;
    private TelephonyManager telephonyManager;
    /**
     * Filled inside isImeiAllowed on every call rather than at construction, so the list is empty
     * until the first IMEI check.
     */
    private List<String> imeiWhitelist = new ArrayList<String>();
    /**
     * Gate switches read by the recognize paths; with these defaults only the card-type check
     * runs.
     */
    private boolean checkImei = false;
    private boolean checkPhoneType = false;
    private boolean checkLicense = false;// 是否检验license
    private boolean checkCopyId = false; // 是否检测复印件
    private boolean checkCardType = true; // 是否检测身份证

    /**
     * Named integers compared against native return codes, field ids and modes; fieldTypeSix and
     * fieldTypeSix2 share the same value, as do fieldTypeSeven and fieldTypeSeven2.
     */
    private final static int fieldTypeZero = 0;
    private final static int fieldTypeOne = 1;
    private final static int modeZero = 0;
    private final static int statusOne = 1;
    private final static int fieldTypeTwo = 2;
    private final static int modeOne = 1;
    private final static int statusZero = 0;
    private final static int typeTwentyOne = 21;
    private final static int fieldTypeThree = 3;
    private final static int modeTwo = 2;
    private final static int fieldTypeFour = 4;
    private final static int fieldTypeFive = 5;
    private final static int maxImageWidth = 720;
    private final static int modeThree = 3;
    private final static int fieldTypeSix2 = 6;
    private final static int fieldTypeSix = 6;
    private final static int fieldTypeSeven2 = 7;
    private final static int fieldTypeSeven = 7;
    private final static int fieldTypeNine = 9;
    private final static int fieldTypeEleven = 11;
    /**
     * Byte size of the output buffer handed to the native line OCR in readLineText.
     */
    private final static int maxBufferSize = 1024;
    public final static int RECOG_TYPE = 11;
    private final static int fieldTypeNinetyNine = 99;
    private final static int statusThree = 3;
    private final static int statusFour = 4;

    /**
     * The reference arrays and the native bridge are created once per instance and reused by every
     * session.
     */
    public OcrEngine() {
        super();
        handleRef = new long[1];
        imageRef = new long[1];
        fieldRef = new long[1];
        nativeOcr = new NativeOcr();
    }

    /**
     * Drops references and zeroes two handles but makes no native release call, so a started
     * engine must be shut through closeBcr before the object is dropped.
     */
    @Override
    public void finalize() {
        handleRef = null;
        imageRef = null;
        fieldRef = null;
        nativeOcr = null;
        engineHandle = 0;
        imageHandle = 0;
    }

    /**
     * Starts the engine in OCR mode with NUL-terminated name and language bytes; only a return of
     * 1 copies the new handle into engineHandle, and other codes such as 100 or 200 are passed
     * back for the caller to map.
     */
    private int startOcr(String language, String userName, int recoType, int mode) {
        int ret = nativeOcr.startOCR(handleRef, ByteStringUtils.toNullTerminatedBytes(userName),
                ByteStringUtils.toNullTerminatedBytes(language), recoType, mode);
        Log.d("engine", ret + "<----engine--->>");
        if (ret == statusOne) {
            engineHandle = handleRef[0];
        }
        return ret;
    }

    /**
     * Same as startOcr, but the BCR entry point also takes the raw license bytes read from the
     * assets.
     */
    private int startBcr(String language, String userName, int recoType, byte[] lisenceBuf) {
        int ret = nativeOcr.startBCR(handleRef, ByteStringUtils.toNullTerminatedBytes(userName),
                ByteStringUtils.toNullTerminatedBytes(language), recoType, lisenceBuf);
        LogUtils.log("--startBCR-ret->" + ret);
        if (ret == statusOne) {
            engineHandle = handleRef[0];
        }
        return ret;
    }

    /**
     * Closes the native engine and zeroes both copies of the handle; it does nothing if the
     * instance has already been finalized.
     */
    private void closeBcr() {
        if (handleRef != null && nativeOcr != null) {
            nativeOcr.closeBCR(handleRef);
            handleRef[0] = 0;
            engineHandle = 0;
        }
        return;
    }

    /**
     * Hands a decoded pixel buffer to the engine; a zero pointer or a zero returned image handle
     * yields false, and the image is then never freed by the callers because they skip their
     * freeImage branch.
     */
    private boolean loadImageMem(long pImage, int width, int height,
                                 int component) {
        boolean ret = false;
        if (pImage != 0) {
            imageHandle = nativeOcr.loadImageMem(engineHandle, pImage, width,
                    height, component);
            if (imageHandle != 0) {
                imageRef[0] = imageHandle;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Runs full card recognition on the loaded image. Return 1 stores the head of the field list,
     * 3 flags blur and fails, and any other code fails with no field handle set.
     */
    private boolean doImageBcr(String lisence, String picInfo) {
        boolean ret = true;
        blurDetected = false;
        byte[] lisenceBuf = ByteStringUtils.toNullTerminatedBytes(lisence);
        byte[] picBuf = ByteStringUtils.toNullTerminatedBytes(picInfo);
        int code = nativeOcr.doImageBCR(engineHandle, imageHandle, fieldRef,
                lisenceBuf, picBuf);
        if (code == statusOne) {
            fieldHandle = fieldRef[0];
        } else if (code == statusThree) {
            /* blur image */
            blurDetected = true;
            ret = false;
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Reads a single text line from the image; the text is decoded even when the native status is
     * not 1, so callers judge success by whether the string is empty.
     */
    private String readLineText() {
        byte[] tbuff = new byte[maxBufferSize];
        int ret = nativeOcr.doLineOCR(engineHandle, imageHandle, fieldRef,
                tbuff, tbuff.length);
        Log.d("engine", "----getNum---ret--->>" + ret);
        if (ret == statusOne) {
            fieldHandle = fieldRef[0];
        }
        String ss = "";
        try {
            ss = new String(tbuff, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // The unused tail of the 1024-byte buffer decodes to NUL characters, which trim strips
        // because they fall below the space character, so an untouched buffer comes back as "".
        return ss.trim();
    }

    private boolean isBlur() {
        return blurDetected;
    }

    /**
     * Releases the engine image and clears both handle copies; it must run after freeField for the
     * same image.
     */
    private void freeImage() {
        if (nativeOcr != null) {
            nativeOcr.freeImage(engineHandle, imageRef);
            imageRef[0] = 0;
            imageHandle = 0;
        }
    }

    /**
     * Releases the field list starting at fieldRef[0] and clears the handle, so after this
     * fillFields sees an empty list.
     */
    private void freeField() {
        if (nativeOcr != null) {
            nativeOcr.freeBField(engineHandle, fieldRef[0], 0);
            fieldRef[0] = 0;
            fieldHandle = 0;
        }
    }

    /**
     * Treats a native imageChecking result of 2 as an unusable image; with no native bridge it
     * reports the image as valid.
     */
    private boolean isImageInvalid() {
        if (nativeOcr != null) {
            if (nativeOcr.imageChecking(engineHandle, imageHandle, 0) == fieldTypeTwo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when checkingCopyID returns 1, and callers then reject the card with
     * RECOG_COPY; a missing native bridge returns false, which lets recognition go on.
     */
    private boolean checkCopyIdValid() {
        boolean flag = true;
        if (nativeOcr != null) {
            int ret = nativeOcr.checkingCopyID(imageHandle);
            Log.d("tag", "<ret>" + ret);
            if (ret == statusOne) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Card types 16 through 24 count as an identity card; for example 20 returns false (valid) and
     * 25 or 15 return true.
     */
    private boolean isCardTypeInvalid() {
        boolean flag = false;
        if (nativeOcr != null) {
            int ret = nativeOcr.GetCardType(engineHandle, imageHandle);
            Log.d("tag", engineHandle + "<ret>" + ret);
            if (ret < 16 || ret > 24) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    private int currentFieldId() {
        long handle = fieldHandle;
        return nativeOcr.getFieldId(handle);
    }

    /**
     * Copies up to 256 bytes of the current field's text and decodes it as GBK.
     */
    private String fieldText(int language) {
        long handle = fieldHandle;
        byte[] buffer = new byte[256];
        nativeOcr.getFieldText(handle, buffer, 256);
        String ret;
        // For language 3, which recognizeBcr passes as its mode when recogType is 21, the engine
        // converts the bytes in place before decoding.
        if (language == fieldTypeThree) {
            nativeOcr.codeConvert(engineHandle, buffer, language);
            ret = ByteStringUtils.toGbkString(buffer);
        } else {
            ret = ByteStringUtils.toGbkString(buffer);
        }
        return ret;

    }

    /**
     * The native call fills the array in left, top, right, bottom order, which maps straight onto
     * the Rect fields.
     */
    private Rect currentFieldRect() {
        Rect rc = new Rect();
        long handle = fieldHandle;
        int[] rect = new int[4];
        nativeOcr.getFieldRect(handle, rect);
        rc.left = rect[0];
        rc.top = rect[1];
        rc.right = rect[2];
        rc.bottom = rect[3];
        return rc;
    }

    /**
     * Moves to the next field; getNextField returning 0 ends the walk, since isFieldEnd tests for
     * a zero handle.
     */
    private void advanceField() {
        if (!isFieldEnd()) {
            fieldHandle = nativeOcr.getNextField(fieldHandle);
        }
    }

    private boolean isFieldEnd() {
        if (fieldHandle == 0)
            return true;
        else
            return false;

    }

    /**
     * Turns the native progress callback on or off, but only while an engine is open.
     */
    private void setProgress(boolean progressFuncEnable) {
        if (engineHandle != 0 && nativeOcr != null) {
            nativeOcr.setProgressFunc(engineHandle, progressFuncEnable);
        }
        return;
    }

    /**
     * Walks the whole field list from fieldHandle and copies each known field id into the matching
     * setter; unknown ids are skipped, and a later duplicate id overwrites an earlier one. The
     * list is consumed by this walk, so fieldHandle is 0 afterwards.
     */
    private boolean fillFields(IdCardInfo person, int language) {
        boolean ret = false;
        if (person != null) {
            while (!isFieldEnd()) {
                int id = currentFieldId();
                switch (id) {
                    case fieldTypeOne:
                        person.setName(fieldText(language));
                        break;
                    case fieldTypeThree:
                        String tmpCardId = fieldText(language);
                        // The marker text is removed so only the digits the engine read are kept
                        // as the card number.
                        person.setCardNo(tmpCardId.replace("(wrong number)", ""));
                        break;
                    case fieldTypeFour:
                        person.setSex(fieldText(language));
                        break;
                    case fieldTypeFive:
                        person.setBirthday(fieldText(language));
                        break;
                    case fieldTypeSix:
                        person.setAddress(fieldText(language));
                        break;
                    case fieldTypeSeven:
                        person.setIssueAuthority(fieldText(language));
                        break;
                    case fieldTypeNine:
                        person.setValidPeriod(fieldText(language));
                        break;
                    case fieldTypeEleven:
                        person.setFolk(fieldText(language));
                        break;
                    case fieldTypeNinetyNine:
                        person.setPortrait(fieldText(language));
                        break;
                }
                advanceField();
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Reads only the field currently at fieldHandle as the card number, without walking the list.
     */
    private boolean fillWholeNumber(IdCardInfo person, int language) {
        boolean ret = false;
        if (person != null) {
            String tmpCardId = fieldText(language);
            person.setCardNo(tmpCardId.replace("(wrong number)", ""));
            ret = true;
        }
        return ret;
    }

    /**
     * Static, so doCancel on any instance affects all of them; each recognize path clears it at
     * the start.
     */
    static private boolean cancelled = false;

    public static void doCancel() {
        cancelled = true;
    }

    /**
     * These overloads pass recogType 2, so recognizeBcr keeps mode 1 and fields are decoded
     * without code conversion.
     */
    public IdCardInfo recognize(Context ctx, byte[] pc, String bsn) {
        return recognizeBcr(ctx, 2, pc, null, bsn, "");
    }

    public IdCardInfo recognize(Context ctx, byte[] pc, byte[] copyPc, String bsn) {
        return recognizeBcr(ctx, 2, pc, copyPc, bsn, "");
    }

    public IdCardInfo recognize(Context ctx, byte[] pc, byte[] copyPc, String bsn, String btype) {
        return recognizeBcr(ctx, 2, pc, copyPc, bsn, btype);
    }

    /**
     * File-path variant of recognizeBcr that repeats the same gates but loads the image straight
     * from disk through recognizeImagePath.
     */
    public IdCardInfo recognize(Context ctx, String file_path, String bsn, String btype) {
        IdCardInfo person = new IdCardInfo();
        // 检查imei是否是允许的IMEI
        if (checkImei) {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            }
            // getDeviceId is trimmed before the exact string comparison in isImeiAllowed.
            String imei = telephonyManager.getDeviceId().trim();
            Log.d("imei", "----imei------->>" + imei);
            if (!isImeiAllowed(imei)) {
                person.setErrorCode(RECOG_IMEI_ERROR);
                return person;
            }
        }
        // check PhoneType
        if (checkPhoneType && !isCdmaPhone(ctx)) {
            person.setErrorCode(RECOG_FAIL_CDMA);
            return person;
        }

        // The license string and native code from getLicense go to UsageReporter; any exception,
        // including a short list, is ignored so reporting never blocks recognition.
        if (checkLicense) {
            try {
                List<String> licenseList = getLicense();
                UsageReporter ur = new UsageReporter(ctx, licenseList.get(0), licenseList.get(1));
                ur.report();
            } catch (Exception e) {
            }
        }
        cancelled = false;

        // The asset is read once into a fixed 256-byte buffer; if it cannot be opened, the
        // exception is ignored and the untouched buffer is still passed to startBcr, which then
        // decides the outcome.
        byte[] lisenceBuf = new byte[256];
        AssetManager am = ctx.getAssets();
        try {
            InputStream abpath = am.open("license.info");
            abpath.read(lisenceBuf);
            abpath.close();
        } catch (IOException e) {
        }
        // Engine return 1 is success, 100 maps to time-out, 200 to a license error, and any other
        // code to an engine init error.
        int code = startBcr("", "", 2, lisenceBuf);
        switch (code) {
            case statusOne:
                if (file_path != null)
                    person = recognizeImagePath(file_path, false, statusOne, btype, bsn);
                // closeBcr runs only on the success branch, because the other branches never got a
                // handle.
                closeBcr();
                break;
            case 100:
                person.setErrorCode(RECOG_TIME_OUT);
                break;
            case 200:
                person.setErrorCode(RECOG_LICENSE_ERROR);
                break;
            default:
                person.setErrorCode(RECOG_ENGINE_INIT_ERROR);
                break;
        }
        return person;
    }

    /**
     * Reads only the card number line: the engine starts in OCR mode with type 1 and mode 2, and
     * the result's error code becomes RECOG_OK only if some text was read.
     */
    public IdCardInfo getCardNum(byte[] pc) {
        IdCardInfo person = new IdCardInfo();
        int code = startOcr("", "", 1, 2);
        switch (code) {
            case 1:
                if (pc != null)
                    person = recognizeNumber(pc, 1);
                closeBcr();
                break;
            case 100:
                person.setErrorCode(RECOG_TIME_OUT);
                break;
            case 200:
                person.setErrorCode(RECOG_LICENSE_ERROR);
                break;
            default:
                person.setErrorCode(RECOG_ENGINE_INIT_ERROR);
                break;
        }
        return person;
    }

    // Reads the image file and recognizes its bytes.
    private IdCardInfo recognizeFile(Context ctx, int recogType, String file_path, String file_back_path) throws IOException {
        // The whole file is read into memory before the engine starts, so an IOException from
        // reading reaches the caller and no engine is opened.
        IdCardInfo idCardInfo = recognizeBcr(ctx, recogType, FileUtils2.readBytes(new File(file_path)), null, file_back_path, "");
        return idCardInfo;
    }

    /**
     * Recognizes a front image and an optional back image within one engine session; the gates and
     * error mapping match the file-path recognize.
     */
    private IdCardInfo recognizeBcr(Context ctx, int recogType,
                                    byte[] pc, byte[] copyPc, String bsn, String btype) {
        IdCardInfo person = new IdCardInfo();
        if (checkImei) {
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            }
            String imei = telephonyManager.getDeviceId().trim();
            Log.d("imei", "----imei------->>" + imei);
            if (!isImeiAllowed(imei)) {
                person.setErrorCode(RECOG_IMEI_ERROR);
                return person;
            }
        }
        // check PhoneType
        if (checkPhoneType && !isCdmaPhone(ctx)) {
            person.setErrorCode(RECOG_FAIL_CDMA);
            return person;
        }

        if (checkLicense) {
            try {
                List<String> licenseList = getLicense();
                UsageReporter ur = new UsageReporter(ctx, licenseList.get(0), licenseList.get(1));
                ur.report();
            } catch (Exception e) {
            }
        }


        // Mode selects both the native recognition mode and, through fillFields, the text
        // conversion; recogType 21 gives 3 and everything else gives 1.
        int mode = statusOne;
        if (recogType == typeTwentyOne) {
            mode = modeThree;
        }
        cancelled = false;

        byte[] lisenceBuf = new byte[256];
        AssetManager am = ctx.getAssets();
        try {
            InputStream abpath = am.open("license.info");
            abpath.read(lisenceBuf);
            abpath.close();
        } catch (IOException e) {
        }
        LogUtils.log("--startBCR-s->");
        int code = startBcr("", "", recogType, lisenceBuf);
        switch (code) {
            case 1:
                if (pc != null)
                    person = recognizeImage(pc, false, mode, bsn, btype);
                // The back image is read with empty name and number; only its issuing authority
                // and valid period are copied onto the front result, and its own error code is
                // dropped. If pc was null this still writes onto the fresh result object.
                if (copyPc != null) {
                    //背面
                    IdCardInfo mcopy = recognizeImage(copyPc, false, mode, "", "");
                    person.setIssueAuthority(mcopy.getIssueAuthority());
                    person.setValidPeriod(mcopy.getValidPeriod());
                }

                closeBcr();
                break;
            case 100:
                person.setErrorCode(RECOG_TIME_OUT);
                break;
            case 200:
                person.setErrorCode(RECOG_LICENSE_ERROR);
                break;
            default:
                person.setErrorCode(RECOG_ENGINE_INIT_ERROR);
                break;
        }
        return person;
    }

    /**
     * Matches the whole trimmed IMEI exactly against the listed values; any other device,
     * including one with surrounding differences beyond whitespace, fails with RECOG_IMEI_ERROR.
     */
    private boolean isImeiAllowed(String currentImei) {

        imeiWhitelist.add("860486020187290");
        imeiWhitelist.add("860173019034341");
        imeiWhitelist.add("353945053659693");
        imeiWhitelist.add("863020013522333");
        Iterator<String> i = imeiWhitelist.iterator();
        for (; i.hasNext(); ) {
            if (currentImei.equals(i.next().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Phone type 2 is TelephonyManager.PHONE_TYPE_CDMA; the manager is created lazily and cached
     * for later checks.
     */
    private boolean isCdmaPhone(Context ctx) {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (telephonyManager.getPhoneType() == 2) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Decodes the bytes, loads them into the open engine and runs recognition, freeing the field
     * list and image on every path that loaded an image. The result's error code stays unset when
     * decoding or loading fails.
     */
    private IdCardInfo recognizeImage(byte[] pc, boolean isPaper, int recogType, String userName, String regNumber) {
        IdCardInfo person = new IdCardInfo();
        ImageEngine ime = new ImageEngine();
        if (ime.init(1, 100)) {
            LogUtils.log("--imageEngine.load-s->");
            if (ime.load(pc) == true) {
                int width = ime.getWidth();
                int height = ime.getHeight();
                int component = ime.getComponent();
                long dataExPtr = ime.getDataEx();
                // The pixel pointer comes from ImageEngine, which is finalized right after this
                // call and before recognition, so the engine must not rely on that buffer later.
                boolean LoadImageMem = loadImageMem(dataExPtr, width, height, component);

                ime.finalize();
                if (LoadImageMem) {
                    // The copy check runs first and returns early after freeing the image, so a
                    // photocopy never reaches recognition.
                    if (checkCopyId && checkCopyIdValid()) {
                        freeImage();
                        person.setErrorCode(RECOG_COPY);
                        return person;
                    }
                    // The card-type verdict is recorded but does not stop recognition.
                    if (checkCardType) {
                        person.setIdCard(!isCardTypeInvalid());
                    }

                    // This blur gate only runs when isPaper is true; both image paths here pass
                    // false.
                    if (isPaper && isImageInvalid() && !cancelled) {
                        freeImage();
                        person.setErrorCode(RECOG_BLUR);
                        return person;
                    }
                    LogUtils.log("--doImageBCR.start-s->");
                    // On success the field list is always freed, even if fillFields returns false.
                    if (doImageBcr(userName, regNumber) == true) {
                        LogUtils.log("--fields2Object.START-s->");
                        if (fillFields(person, recogType) == true) {
                            person.setErrorCode(RECOG_OK);
                            LogUtils.log("--fields2Object.ok->");
                        } else {
                            LogUtils.log("--fields2Object.faild->");
                        }
                        freeField();
                    } else {
                        // A blur result from the recognizer is reported as RECOG_CANCEL, not
                        // RECOG_BLUR; other failures leave the error code unset.
                        if (isBlur() == true) {
                            person.setErrorCode(RECOG_CANCEL);
                            freeField();
                        } else {
                            LogUtils.log("--fields2Object.faild-end->");
                        }
                    }
                    // The image is freed last, after any field list built from it.
                    freeImage();
                }
            }
        }
        return person;
    }

    /**
     * Same pipeline as recognizeImage, except ImageEngine loads the picture from a file path
     * instead of a byte array.
     */
    private IdCardInfo recognizeImagePath(String filePath, boolean isPaper, int recogType, String userName, String regNumber) {
        IdCardInfo person = new IdCardInfo();
        ImageEngine ime = new ImageEngine();

        if (ime.init(1, 100)) {

            if (ime.load(filePath) == true) {
                int width = ime.getWidth();
                int height = ime.getHeight();
                int component = ime.getComponent();
                long dataExPtr = ime.getDataEx();
                boolean LoadImageMem = loadImageMem(dataExPtr, width, height, component);

                ime.finalize();
                if (LoadImageMem) {
                    if (checkCopyId && checkCopyIdValid()) {
                        freeImage();
                        person.setErrorCode(RECOG_COPY);
                        return person;
                    }
                    if (checkCardType) {
                        person.setIdCard(!isCardTypeInvalid());
                    }

                    if (isPaper && isImageInvalid() && !cancelled) {
                        freeImage();
                        person.setErrorCode(RECOG_BLUR);
                        return person;
                    }
                    Log.d("engine", "----doImageBCR---start-----ocr--->>");
                    if (doImageBcr(userName, regNumber) == true) {
                        Log.d("engine", "----fields2Object---START-----ocr--->>");
                        if (fillFields(person, recogType) == true) {
                            person.setErrorCode(RECOG_OK);
                            Log.d("engine", "----fields2Object---OK-----ocr--->>");
                        } else {
                            Log.d("engine", "----fields2Object---faild-----ocr--->>");
                        }
                        freeField();
                    } else {
                        if (isBlur() == true) {
                            person.setErrorCode(RECOG_CANCEL);
                            freeField();
                        } else {
                            Log.d("engine", "----doImageBCR--faild-end-----ocr--->>");
                        }
                    }
                    freeImage();
                }
            }
        }
        return person;
    }

    /**
     * Any existing destination file is deleted first, and the result is whatever
     * FileUtils2.copyFile returns.
     */
    private boolean copyFileTo(String from, String to) {
        boolean ok = false;
        File toFile = new File(to);
        if (toFile.exists()) {
            toFile.delete();
        }
        ok = FileUtils2.copyFile(from, to);
        return ok;
    }

    /**
     * Runs single-line OCR on the image instead of full card recognition; ImageEngine is
     * initialised with 90 rather than the 100 used by the card paths.
     */
    private IdCardInfo recognizeNumber(byte[] pc, int recogType) {
        IdCardInfo person = new IdCardInfo();
        ImageEngine ime = new ImageEngine();
        if (ime.init(1, 90)) {
            if (ime.load(pc) == true) {
                int width = ime.getWidth();
                int height = ime.getHeight();
                int component = ime.getComponent();
                long dataExPtr = ime.getDataEx();
                boolean LoadImageMem = loadImageMem(dataExPtr, width, height, component);
                ime.finalize();
                if (LoadImageMem) {
                    Log.d("engine", "----doLineOCR---start-----ocr--->>");
                    person.setCardNo(readLineText());
                    // An empty string, including a buffer the engine never wrote, counts as
                    // failure and leaves the error code unset.
                    if (person.getCardNo().equals("")) {
                        Log.d("engine", "----getNum---faild-----ocr--->>");
                    } else {
                        person.setErrorCode(RECOG_OK);
                        Log.d("engine", "----getNum---ok-----ocr--->>" + person.getCardNo());
                    }
                    // readLineText may have stored a field handle, so the field is freed before
                    // the image it came from.
                    freeField();
                    freeImage();
                }
            }
        }
        return person;
    }

    /**
     * Saves the given native image to a GBK-encoded path.
     */
    public void saveImg(long ImageHandler_imgGB2312, String headImageName) {
        if (nativeOcr != null) {
            StringBuffer path = new StringBuffer(headImageName).append('0');
            byte[] headPath = null;
            try {
                headPath = path.toString().getBytes("gbk");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // The appended '0' character only reserves a final byte, which is then overwritten
            // with 0 so the native side gets a NUL-terminated path; for example "a.jpg" becomes
            // the GBK bytes of "a.jpg" followed by a zero byte.
            headPath[headPath.length - 1] = 0;
            nativeOcr.SaveImage(ImageHandler_imgGB2312, headPath);
        }
    }

    /**
     * Uses the current image and field handles, so it must be called while both are still held,
     * before freeField and freeImage.
     */
    public void getheadImg(String headImageName) {
        if (nativeOcr != null) {
            StringBuffer path = new StringBuffer(headImageName).append('0');
            byte[] headPath = null;
            try {
                headPath = path.toString().getBytes("gbk");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            headPath[headPath.length - 1] = 0;
            nativeOcr.getheadImg(imageHandle, fieldHandle, headPath);
        }
    }

    /**
     * Duplicates a region of the current image; a null rect sends four zeros as the region, and
     * with no native bridge the non-null branch returns -1.
     */
    public long dupImageOnly(Rect rect) {

        if (rect == null) {
            return nativeOcr.DupImage(imageHandle, new int[4]);
        } else {
            if (nativeOcr != null) {
                int[] rc = new int[4];
                rc[0] = rect.left;
                rc[1] = rect.top;
                rc[2] = rect.right;
                rc[3] = rect.bottom;
                return nativeOcr.DupImage(imageHandle, rc);
            } else {
                return -1;
            }

        }
    }

    /**
     * Returns the portrait rectangle for the current field, or four zeros when no native bridge is
     * present.
     */
    public int[] getheadImgRect() {
        int[] rc = new int[4];

        if (nativeOcr != null) {


            nativeOcr.getheadImgRect(fieldHandle, rc);
        }
        return rc;

    }

    /**
     * The imageHandle parameter here shadows the field, so the caller's handle is duplicated, not
     * the one held by this instance.
     */
    public long getheadImg(long imageHandle, int[] rect) {

        if (nativeOcr != null) {


            return nativeOcr.DupImage(imageHandle, rect);
        } else {
            return -1;
        }

    }

    /**
     * Passes a zero-length buffer, so only the native error number comes back and no message text.
     */
    private int lastError() {
        byte[] err = new byte[0];
        return nativeOcr.getLastErr(engineHandle, err, 0);
    }

    //获取license
    public List<String> getLicense() {
        // Decodes the whole 1024-byte buffer as GBK without trimming, so the first entry keeps
        // trailing NUL characters; the second entry is the native return code as text.
        byte[] infos = new byte[1024];
        int code = nativeOcr.LicenseStr(infos);
        String ss = "";
        try {
            ss = new String(infos, "gbk");
        } catch (UnsupportedEncodingException e1) {
            ss = e1.toString();
            e1.printStackTrace();
        }
        List<String> infoList = new ArrayList<String>();
        infoList.add(ss);
        // Callers read index 0 as the license text and index 1 as the code; if GBK is unsupported,
        // the exception text stands in as index 0.
        infoList.add(String.valueOf(code));
        return infoList;
    }

}
