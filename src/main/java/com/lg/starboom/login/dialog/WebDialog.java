/*
 * Static show builds the dialog with the URL in its arguments and adds it to the current
 * activity's fragment manager under the tag web; onCreateView then loads that URL into a new
 * WebView.
 */
package com.lg.starboom.login.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lg.starboom.config.GameConfig;

/**
 * Shows one web page.
 */
public class WebDialog extends DialogFragment {
    private static final String URL = "url";

    public static WebDialog show(String url) {
        WebDialog dialog = new WebDialog();
        Bundle args = new Bundle();
        args.putString(URL, url);
        // Keeping the URL in the arguments lets onCreateView read it even after the fragment is
        // recreated.
        dialog.setArguments(args);
        dialog.show(GameConfig.getInstance().getActivity().getFragmentManager(), "web");
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.loadUrl(getArguments().getString(URL));
        return webView;
    }
}
