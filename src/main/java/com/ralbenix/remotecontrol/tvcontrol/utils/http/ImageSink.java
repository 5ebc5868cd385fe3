/*
 * Contract for a receiver that takes bitmaps one at a time and can be closed.
 */
package com.ralbenix.remotecontrol.tvcontrol.utils.http;

import android.graphics.Bitmap;

public interface ImageSink {
    void send(Bitmap bitmap) throws Exception;
    void close();
}
