/* Stand-in for Kalle's progress listener. */
package com.yanzhenjie.kalle;

public interface ProgressBar<T> {
    void progress(T origin, int progress);
}
