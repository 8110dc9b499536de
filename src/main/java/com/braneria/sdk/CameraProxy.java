/*
 * Opens a device camera for the fullscreen activity and takes still pictures from it. openCamera
 * chooses front or back from the SDK level and device support, stores the chosen id in cameraId
 * and keeps the opened Camera; getCameraId and takePicture read that shared state, so openCamera
 * must return a camera before a picture can be taken. check only logs each camera's facing.
 */
package com.braneria.sdk;

import android.hardware.Camera;
import android.os.Build;

import com.braneria.sdk.core.DeviceInfo;
import com.braneria.sdk.core.Log;

class CameraProxy {
   /**
    * Ids given to Camera.open(int); back is also the id held before any open.
    */
   private static final int BACK_CAMERA = 0;
   private static final int FRONT_CAMERA = 1;
   final GSFullscreenActivity activity;
   private Camera camera;
   private int cameraId;


   public CameraProxy(GSFullscreenActivity activity) {
      this.activity = activity;
      this.cameraId = BACK_CAMERA;
   }

   public void check() {
      int numCams = Camera.getNumberOfCameras();

      for(int i = 0; i < numCams; ++i) {
         Camera.CameraInfo info = new Camera.CameraInfo();
         Camera.getCameraInfo(i, info);
         if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Log.d("Has front camera");
         } else if(info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            Log.d("Has back camera");
         } else {
            Log.d("Has no camera?");
         }
      }

   }

   /**
    * Logs an error when no camera is open but still returns the last chosen id, which is
    * BACK_CAMERA until openCamera runs.
    */
   public int getCameraId() {
      if(this.camera == null) {
         Log.e("Camera is null");
      }

      return this.cameraId;
   }

   public Camera openCamera(boolean frontCamera) {
      DeviceInfo deviceInfoController = DeviceInfo.getDeviceInfoController(this.activity.getApplicationContext());

      try {
         // Camera.open(int) exists only from API 9, so older devices use the no-argument open,
         // which gives the back camera.
         if(Integer.parseInt(Build.VERSION.SDK) >= 9) {
            // A front request on a device without a front camera falls back to the back camera,
            // e.g. frontCamera true there gives cameraId 0.
            if(frontCamera && deviceInfoController.hasFrontCamera()) {
               this.cameraId = FRONT_CAMERA;
            } else {
               this.cameraId = BACK_CAMERA;
            }

            this.camera = Camera.open(this.cameraId);
         } else {
            this.camera = Camera.open();
            this.cameraId = BACK_CAMERA;
            if(this.camera == null) {
               return null;
            }
         }

         return this.camera;
      } catch (Exception e) {
         Log.e("CameraProxy.openCamera() failed due to " + e.getMessage());
         return null;
      }
   }

   public void takePicture(Camera.PictureCallback callback) {
      // Without an open camera the call does nothing, so the callback never fires.
      if(this.camera != null) {
         this.camera.takePicture(null, null, callback);
      }

   }
}
