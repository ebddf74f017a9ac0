/* Stand-in for Facebook share content. */
package com.facebook.share.model;

import android.net.Uri;

/**
 * The SDK's ShareContent has getContentUrl, not getUrl or getCaption.
 */
public abstract class ShareContent {
    Uri url;
    String caption;

    public Uri getUrl() {
        return url;
    }

    public String getCaption() {
        return caption;
    }
}
