/* Stand-in for Kalle's JSON body. */
package com.yanzhenjie.kalle;

public class JsonBody extends StringBody {
    public JsonBody(String json) {
        super(json, "application/json; charset=utf-8");
    }
}
