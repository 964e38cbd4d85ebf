package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for Umeng share's ShareAction: the sharing service can't be had here. open() shows a
 * share board (a dialog listing the display list) and hands the picked platform to the board
 * listener; share() hands the text or the web link, title and description to Android's share
 * chooser and reports to the UMShareListener.
 */
public class ShareAction {

    private final Activity activity;
    private String text;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = displayList[i].toString();
        }
        // A plain list dialog of names, while the SDK's board shows the platforms' icons.
        new AlertDialog.Builder(activity)
                .setTitle(text)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SHARE_MEDIA media = displayList[which];
                        boardListener.onclick(new SnsPlatform(media.toString(), media), media);
                    }
                })
                .show();
    }

    public void share() {
        callback.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (web != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getDescription() + "\n" + web.getUrl());
        } else {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(Intent.createChooser(send, platform.toString()));
            // Reported as soon as the chooser opens, whether or not the user shares, and onCancel
            // is never called, while the SDK reports the platform's real outcome.
            callback.onResult(platform);
        } catch (ActivityNotFoundException e) {
            callback.onError(platform, e);
        }
    }
}
