// Stand-in for Umeng's ShareAction.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    public enum Result { SUCCESS, ERROR, CANCEL }

    private static final List<ShareAction> shared = new ArrayList<ShareAction>();
    private static ShareAction openBoard;
    private static Result nextResult;

    private List<SHARE_MEDIA> displayList = new ArrayList<SHARE_MEDIA>();
    private ShareBoardlistener boardListener;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = Arrays.asList(platforms);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open() {
        synchronized (ShareAction.class) {
            openBoard = this;
        }
    }

    public void close() {
        synchronized (ShareAction.class) {
            if (openBoard == this) {
                openBoard = null;
            }
        }
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA media) {
        platform = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        Result result;
        synchronized (ShareAction.class) {
            shared.add(this);
            result = nextResult == null ? Result.CANCEL : nextResult;
            nextResult = null;
        }
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        if (result == Result.SUCCESS) {
            callback.onResult(platform);
        } else if (result == Result.ERROR) {
            callback.onError(platform, new Exception("share failed"));
        } else {
            callback.onCancel(platform);
        }
    }

    public List<SHARE_MEDIA> getDisplayList() {
        return displayList;
    }

    public UMWeb getMedia() {
        return media;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public static synchronized ShareAction getOpenBoard() {
        return openBoard;
    }

    public static void chooseOnOpenBoard(SHARE_MEDIA media) {
        ShareAction board;
        synchronized (ShareAction.class) {
            board = openBoard;
            openBoard = null;
        }
        if (board == null) {
            throw new IllegalStateException("no share board is open");
        }
        if (board.boardListener != null) {
            board.boardListener.onclick(new SnsPlatform(), media);
        }
    }

    public static synchronized List<ShareAction> getShared() {
        return new ArrayList<ShareAction>(shared);
    }

    public static synchronized void setNextResult(Result result) {
        nextResult = result;
    }

    public static synchronized void reset() {
        shared.clear();
        openBoard = null;
        nextResult = null;
    }
}
