/* Stand-in for Kalle's request method. */
package com.yanzhenjie.kalle;

public enum RequestMethod {
    GET, POST
}
