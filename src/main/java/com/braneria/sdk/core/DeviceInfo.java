/*
 * Reports whether the device has a front-facing camera, using the platform's camera info.
 */
package com.braneria.sdk.core;

import android.content.Context;
import android.hardware.Camera;

/**
 * What the device has.
 */
public class DeviceInfo
{
    public static DeviceInfo getDeviceInfoController(Context context)
    {
        return new DeviceInfo();
    }

    public boolean hasFrontCamera()
    {
        // Checks the cameras one by one and stops at the first front-facing one. With zero cameras
        // the loop never runs and the result is false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                return true;
            }
        }
        return false;
    }
}
