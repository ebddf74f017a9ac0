/* Stand-in for a Facebook shared photo. */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Extends ShareContent here, whereas the SDK's SharePhoto is share media.
 */
public class SharePhoto extends ShareContent {
    public static class Builder {
        private final SharePhoto photo = new SharePhoto();

        public Builder setImageUrl(Uri imageUrl) {
            photo.url = imageUrl;
            return this;
        }

        public Builder setCaption(String caption) {
            photo.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return photo;
        }
    }
}
