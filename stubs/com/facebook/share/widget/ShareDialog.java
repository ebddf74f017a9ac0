/* Stand-in for Facebook's share dialog: a "com.facebook.SHARE" intent for result. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) manager).register(CallbackManager.SHARE_REQUEST_CODE, "post_id", Sharer.Result::new, callback);
    }

    /**
     * Starts an activity for result with url and caption extras instead of showing Facebook's
     * dialog.
     */
    public void show(ShareContent content) {
        Intent intent = new Intent("com.facebook.SHARE")
                .putExtra("url", content.getUrl() == null ? null : content.getUrl().toString())
                .putExtra("caption", content.getCaption());
        activity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE);
    }
}
