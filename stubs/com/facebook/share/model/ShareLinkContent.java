/* Stand-in for a Facebook link share. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    public static class Builder {
        private final ShareLinkContent content = new ShareLinkContent();

        public Builder setContentUrl(Uri url) {
            content.url = url;
            return this;
        }

        /**
         * Unlike Facebook's builder, build() returns one shared instance.
         */
        public ShareLinkContent build() {
            return content;
        }
    }
}
