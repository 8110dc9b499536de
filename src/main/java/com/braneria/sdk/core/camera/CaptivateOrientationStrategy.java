package com.braneria.sdk.core.camera;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Turns a photo taken in portrait upright: the back camera's a quarter turn clockwise, the front
 * camera's a quarter turn the other way. A landscape photo stays as it is.
 */
public class CaptivateOrientationStrategy implements CameraOrientationStrategy
{
    @Override
    public Bitmap reorient(Bitmap photo, boolean frontFacing, int orientation)
    {
        if (orientation != Configuration.ORIENTATION_PORTRAIT)
        {
            return photo;
        }
        Matrix matrix = new Matrix();
        // postRotate turns clockwise in degrees: 90 for the back camera, 270 for the front camera.
        matrix.postRotate(frontFacing ? 270 : 90);
        // Returns a new bitmap with width and height swapped: a 640x480 photo comes out 480x640.
        // The true flag filters the pixels.
        return Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
    }
}
