/*
 * Callback receiving the Bitmap produced by an image download, with no error argument.
 */
package com.pridavik.pridavik_android_api_library.delegate;

import android.graphics.Bitmap;

public interface DownloadImageTaskDelegate {

    void onResult(Bitmap bitmap);

}
