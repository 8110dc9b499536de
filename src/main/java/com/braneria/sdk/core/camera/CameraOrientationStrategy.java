package com.braneria.sdk.core.camera;

import android.graphics.Bitmap;

/**
 * Turns a camera photo the way the screen shows it.
 */
public interface CameraOrientationStrategy
{
    /**
     * @param orientation the configuration's orientation, portrait or landscape
     */
    Bitmap reorient(Bitmap photo, boolean frontFacing, int orientation);
}
