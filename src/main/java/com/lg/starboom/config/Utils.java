/*
 * Keeps one shared instance that signs request parameter maps with MD5, URL-encodes strings as
 * UTF-8, and holds the open-service web dialog so that a later clearTimeTips call can close the
 * dialog that showWebDialog opened.
 */
package com.lg.starboom.config;

import com.lg.starboom.bean.OpenServiceBean;
import com.lg.starboom.login.dialog.WebDialog;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class Utils {
    private static Utils utils;
    /**
     * The open-service tip, kept so clearTimeTips can close it.
     */
    private WebDialog tipsDialog;

    public static Utils getInstance() {
        if (utils == null) {
            utils = new Utils();
        }
        return utils;
    }

    /**
     * MD5 (hex) of the entries sorted by key as k=v joined with &, followed by the app key.
     */
    public String getSign(Map<String, Object> map) {
        StringBuilder builder = new StringBuilder();
        // The TreeMap copy orders entries by key, so the signature does not depend on the caller's
        // map order; {b=2, a=1} becomes a=1&b=2, and the app key is then appended with no
        // separator.
        for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(entry.getKey()).append("=").append(entry.getValue());
        }
        builder.append(GameConfig.getInstance().getBaseKeyBean().getAppKey());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x left-pads with zeros, so a digest with
            // leading zero bytes still gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String stringEncode(String str) {
        return URLEncoder.encode(str, StandardCharsets.UTF_8);
    }

    public void showWebDialog(OpenServiceBean openServiceBean) {
        tipsDialog = WebDialog.show(openServiceBean.getUrl());
    }

    public void clearTimeTips() {
        // isAdded skips a dialog that is no longer attached; the field is cleared either way, so a
        // second call does nothing.
        if (tipsDialog != null && tipsDialog.isAdded()) {
            tipsDialog.dismissAllowingStateLoss();
        }
        tipsDialog = null;
    }
}
