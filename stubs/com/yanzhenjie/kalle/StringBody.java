/* Stand-in for Kalle's text body. */
package com.yanzhenjie.kalle;

public class StringBody {
    final String content;
    final String contentType;
    private ProgressBar<StringBody> progressBar;

    public StringBody(String content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    public void onProgress(ProgressBar<StringBody> progressBar) {
        this.progressBar = progressBar;
    }

    void sent() {
        if (progressBar != null) progressBar.progress(this, 100);
    }
}
