/*
 * Shows a fullscreen ad taken from the static GSFullscreenAd.adToDisplay, hosting its view and
 * video controller in a frame layout, and can place a hidden camera preview behind the ad to
 * compose photos. onCreate binds the ad, its video controller and the view, or finishes at once
 * when no ad is set; onStop lets the ad close itself when there was no interaction, then tears
 * everything down in closeActivity. openCameraPreview opens a camera through CameraProxy and
 * starts a repeating auto-focus timer; takeScreenshot asks for a picture, and onPictureTaken draws
 * the ad's view over the reoriented photo and stores the result in the media store. Orientation
 * changes reach the ad's web view as a JavaScript event.
 */
package com.braneria.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.braneria.sdk.core.FullscreenAdView;
import com.braneria.sdk.core.Log;
import com.braneria.sdk.core.UiThreadHandler;
import com.braneria.sdk.core.camera.CameraOrientationStrategy;
import com.braneria.sdk.core.camera.CameraPreview;
import com.braneria.sdk.core.camera.CaptivateOrientationStrategy;
import com.braneria.sdk.core.video.FullscreenAdVideoController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public final class GSFullscreenActivity extends Activity implements Camera.PictureCallback {
   /**
    * Repeating timer that asks the preview to auto-focus; openCameraPreview creates it, and back,
    * close or a new preview cancel it.
    */
   private Timer autoFocusTimer;
   CameraPreview cameraPreview;
   private CameraProxy cameraProxy;
   private GSFullscreenAd fullscreenAdToDisplay;
   FrameLayout mainLayout;
   FullscreenAdView mainView;
   private CameraOrientationStrategy orientationStrategy;
   /**
    * Last orientation sent to the web view; -1 until the first broadcast, so the first differing
    * value is always sent.
    */
   private int savedOrientation = -1;
   private FullscreenAdVideoController videoController;
   /**
    * Whether the open camera faces front; passed to the orientation strategy when a photo is
    * reoriented.
    */
   private boolean frontFacing = false;

   /**
    * Stops the focus timer, hides and detaches the ad view, clears the video and ad controller
    * state, blanks the web view through both the static and the held reference, drops both
    * references and finishes. It needs fullscreenAdToDisplay set, which onCreate does only when an
    * ad exists.
    */
   private void closeActivity() {
      if(this.autoFocusTimer != null) {
         this.autoFocusTimer.cancel();
         // purge removes the cancelled tasks from the timer's queue.
         this.autoFocusTimer.purge();
      }

      this.mainView.unlinkAd();
      this.mainView.setVisibility(View.GONE);
      this.videoController.clearReferences();
      this.fullscreenAdToDisplay.clearControllerState();
      this.fullscreenAdToDisplay.stopAccelerometer();
      // This goes through the static field and must run before it is set to null below, or it
      // throws a NullPointerException.
      GSFullscreenAd.adToDisplay.getWebView().setVisibility(View.GONE);
      GSFullscreenAd.adToDisplay.getWebView().clearView();
      GSFullscreenAd.adToDisplay = null;
      this.fullscreenAdToDisplay.getWebView().setVisibility(View.GONE);
      this.fullscreenAdToDisplay.getWebView().clearView();
      this.fullscreenAdToDisplay = null;
      this.finish();
   }

   /**
    * Sends an 'orientationchange' event only when the ad's orientation differs from the last one
    * sent, so repeated configuration changes with the same value send nothing. Example: saved 1,
    * ad reports 2, so the event carries 2 and savedOrientation becomes 2.
    */
   private void detectOrientationChange() {
      if(this.fullscreenAdToDisplay != null) {
         int newOrientation = this.fullscreenAdToDisplay.getOrientation();
         if(newOrientation != this.savedOrientation) {
            this.fullscreenAdToDisplay.getWebView().execJavascript("EventHandler.broadcastEvent('orientationchange', " + this.fullscreenAdToDisplay.getOrientation() + ");");
            this.savedOrientation = newOrientation;
         }

      }
   }

   /**
    * Maps the display rotation to an ActivityInfo orientation constant, using the pixel aspect to
    * tell portrait-natural from landscape-natural devices. Example: rotation 90 with width 1920
    * and height 1080 enters the first branch, passes the inner check and gives
    * SCREEN_ORIENTATION_LANDSCAPE.
    */
   private int getScreenOrientation() {
      int rotation = this.getWindowManager().getDefaultDisplay().getRotation();
      DisplayMetrics dm = new DisplayMetrics();
      this.getWindowManager().getDefaultDisplay().getMetrics(dm);
      int width = dm.widthPixels;
      int height = dm.heightPixels;
      int orientation;
      // True unless rotation is 0 or 180 with height greater than width, the upright
      // portrait-natural case handled by the last else.
      if(!(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) || height <= width) {
         // A rotation of 90 or 270 with a wider screen is a portrait-natural device turned
         // sideways.
         if((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height) {
            switch(rotation) {
            case Surface.ROTATION_90:
               orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
               break;
            case Surface.ROTATION_180:
               orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
               break;
            case Surface.ROTATION_270:
               orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
               break;
            default:
               orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
         } else {
            // Here rotation and aspect disagree (a landscape-natural device), so rotation 0 gives
            // landscape and rotation 1 portrait.
            switch(rotation) {
            case Surface.ROTATION_0:
               orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
               break;
            case Surface.ROTATION_90:
               orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
               break;
            case Surface.ROTATION_180:
               orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
               break;
            case Surface.ROTATION_270:
               orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
               break;
            default:
               orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
         }
      } else {
         // Portrait-natural device held upright: rotation 0 gives portrait, rotation 2 reverse
         // portrait.
         switch(rotation) {
         case Surface.ROTATION_90:
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            break;
         case Surface.ROTATION_180:
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            break;
         case Surface.ROTATION_270:
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            break;
         case Surface.ROTATION_0:
         default:
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
         }
      }

      return orientation;
   }

   /**
    * Inserts the bitmap into the media store and, when insertion returns a URL, broadcasts a media
    * scan of the external storage directory.
    */
   private void saveImage(Bitmap toSave) {
      String url = MediaStore.Images.Media.insertImage(this.getContentResolver(), toSave, "conversant-sdk", "hello");
      if(url != null) {
         Uri storageUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
         Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storageUri);
         this.sendBroadcast(mediaScanIntent);
      }

   }

   /**
    * Saves like saveImage, then reads the saved picture's EXIF orientation and, for 90, 180 or 270
    * degrees, saves a rotated copy as well. The ad hears fireImageSaved after any successful
    * insert, even when reading the EXIF data fails.
    */
   private void saveImageWithExifInterfaceFix(Bitmap toSave) {
      String url = MediaStore.Images.Media.insertImage(this.getContentResolver(), toSave, "conversant-sdk", "hello");
      if(url != null) {
         Uri storageUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
         Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, storageUri);
         this.sendBroadcast(mediaScanIntent);

         try {
            // insertImage answers a content URI, not a file path: the picture's EXIF data is read
            // through the resolver where the platform can (API 24 and later).
            InputStream picture = this.getContentResolver().openInputStream(Uri.parse(url));
            ExifInterface exif = Build.VERSION.SDK_INT >= 24 ? new ExifInterface(picture) : new ExifInterface(url);
            picture.close();
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotate;
            switch(exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
               rotate = 180;
               break;
            case ExifInterface.ORIENTATION_ROTATE_90:
               rotate = 90;
               break;
            case ExifInterface.ORIENTATION_ROTATE_270:
               rotate = 270;
               break;
            default:
               rotate = 0;
            }

            // Example: ORIENTATION_ROTATE_90 gives rotate 90, and the matrix turns a 640x480
            // bitmap into 480x640 before it is copied into a mutable ARGB_8888 bitmap and saved.
            if(rotate != 0) {
               int width = toSave.getWidth();
               int height = toSave.getHeight();
               Matrix mtx = new Matrix();
               mtx.preRotate(rotate);
               Bitmap rotatedBitmap = Bitmap.createBitmap(toSave, 0, 0, width, height, mtx, false);
               this.saveImage(rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true));
            }
         } catch (IOException ex) {
            Log.e(ex.getMessage());
         }

         this.fullscreenAdToDisplay.fireImageSaved();
      }

   }

   private void setUpCameraLayout() {
      // Runs on the UI thread because it changes views: it adds the preview as a hidden 1x1 child
      // and makes the ad view's background transparent. It needs API 11 and an existing preview;
      // otherwise it only logs.
      UiThreadHandler.post(new Runnable() {
         public void run() {
            if(Build.VERSION.SDK_INT >= 11 && GSFullscreenActivity.this.cameraPreview != null) {
               GSFullscreenActivity.this.cameraPreview.setVisibility(View.GONE);
               FrameLayout.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(1, 1);
               GSFullscreenActivity.this.mainLayout.addView(GSFullscreenActivity.this.cameraPreview, previewLayoutParams);
               GSFullscreenActivity.this.mainView.setBackgroundColor(Color.TRANSPARENT);
            } else {
               Log.e("Camera calls not supported");
            }

         }
      });
   }

   /**
    * Called from onPause, handing orientation back to the sensor and undoing any lock.
    */
   private void unlockOrientation() {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
   }

   /**
    * Pins the activity to the orientation the screen shows now, as computed by
    * getScreenOrientation.
    */
   public void lockOrientation() {
      this.setRequestedOrientation(this.getScreenOrientation());
   }

   @Override
   public void onBackPressed() {
      // Back stops the focus timer and the video and lets the ad close itself through
      // closeThroughRAC instead of finishing here.
      if(this.autoFocusTimer != null) {
         this.autoFocusTimer.cancel();
         this.autoFocusTimer.purge();
      }

      this.videoController.closeVideo();
      this.fullscreenAdToDisplay.closeThroughRAC();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      this.detectOrientationChange();
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The theme is set before super.onCreate so the translucent fullscreen style applies to the
      // window.
      this.setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
      super.onCreate(savedInstanceState);
      // Without a pending ad there is nothing to show, so the activity finishes without building
      // views.
      if(GSFullscreenAd.adToDisplay == null) {
         this.finish();
      } else {
         this.fullscreenAdToDisplay = GSFullscreenAd.adToDisplay;
         this.videoController = this.fullscreenAdToDisplay.videoController;
         this.fullscreenAdToDisplay.setActivity(this);
         this.videoController.setActivity(this);
         this.mainView = new FullscreenAdView(this, this.fullscreenAdToDisplay);
         this.mainLayout = new FrameLayout(this);
         // Sends the starting orientation to the web view, since savedOrientation begins at -1.
         this.detectOrientationChange();
         // FLAG_HARDWARE_ACCELERATED exists only from API 11; Build.VERSION.SDK is a string and is
         // parsed first.
         if(Integer.parseInt(Build.VERSION.SDK) >= 11) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
         }

         this.mainLayout.addView(this.mainView);
         // The video controller gets the same root layout that becomes the content view.
         this.videoController.setRootLayout(this.mainLayout);
         this.setContentView(this.mainLayout);
      }

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.unlockOrientation();
   }

   @Override
   public void onPictureTaken(byte[] data, Camera camera) {
      try {
         camera.startPreview();
      } catch (Exception e) {
         e.printStackTrace();
         this.onBackPressed();
      }

      // The JPEG data is decoded and turned by the orientation strategy using the camera facing
      // and the current configuration orientation.
      Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
      int orientation = this.getResources().getConfiguration().orientation;
      Bitmap orientedPhoto = this.orientationStrategy.reorient(photo, this.frontFacing, orientation);
      View screenshotView = this.mainView.getRootView();
      Bitmap bitmap = Bitmap.createBitmap(screenshotView.getWidth(), screenshotView.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      screenshotView.draw(canvas);
      screenshotView.setDrawingCacheEnabled(true);
      // The screenshot of the root view is copied from its drawing cache, which is enabled only
      // for this read.
      Bitmap screenshot = Bitmap.createBitmap(screenshotView.getDrawingCache());
      screenshotView.setDrawingCacheEnabled(false);
      // The photo is stretched to the screenshot's exact size without keeping its aspect, e.g.
      // 1600x1200 on a 1080x1920 view becomes 1080x1920.
      Bitmap background = Bitmap.createScaledBitmap(orientedPhoto, screenshot.getWidth(), screenshot.getHeight(), true);
      Bitmap finalBmp = Bitmap.createBitmap(screenshot.getWidth(), screenshot.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas2 = new Canvas(finalBmp);
      Matrix matrix = new Matrix();
      // The photo is drawn first and the screenshot over it, so the ad's transparent areas show
      // the photo.
      canvas2.drawBitmap(background, matrix, null);
      canvas2.drawBitmap(screenshot, matrix, null);
      this.saveImageWithExifInterfaceFix(finalBmp);
   }

   @Override
   protected void onStop() {
      super.onStop();
      // When the user never interacted, the ad closes itself first; teardown and finish follow in
      // any case.
      if(!this.fullscreenAdToDisplay.hadInteraction()) {
         this.fullscreenAdToDisplay.closeThroughRAC();
      }

      this.closeActivity();
   }

   public void openCameraPreview(boolean isFront) {
      // A preview asked for again replaces the earlier one: its timer is cancelled and its camera
      // released first.
      if(this.cameraPreview != null) {
         this.autoFocusTimer.cancel();
         this.cameraPreview.surfaceDestroyed(this.cameraPreview.getHolder());
         this.mainLayout.removeView(this.cameraPreview);
      }
      // The request is stored first, then replaced below by the facing the camera actually got.
      this.frontFacing = isFront;
      this.cameraProxy = new CameraProxy(this);
      Camera camera = this.cameraProxy.openCamera(this.frontFacing);
      if(camera != null) {
         // Example: isFront true on a back-only device gives id 0, so frontFacing becomes false.
         this.frontFacing = this.cameraProxy.getCameraId() == 1;
         this.cameraPreview = new CameraPreview(this, camera, this.cameraProxy.getCameraId());
         this.autoFocusTimer = new Timer();
         // First focus after 500 ms, then every 2000 ms, skipped while a focus is still running;
         // the task runs on the timer's thread.
         this.autoFocusTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
               if(!GSFullscreenActivity.this.cameraPreview.isFocusing()) {
                  GSFullscreenActivity.this.cameraPreview.autoFocus();
               }

            }
         }, 500L, 2000L);
         this.orientationStrategy = new CaptivateOrientationStrategy();
         this.setUpCameraLayout();
      }

   }

   /**
    * Requests the given orientation, then broadcasts to the web view if the ad's reported
    * orientation changed.
    */
   public void setOrientation(int orientation) {
      this.setRequestedOrientation(orientation);
      this.detectOrientationChange();
   }

   /**
    * Does nothing until openCameraPreview has created a proxy; the picture comes back through
    * onPictureTaken.
    */
   public void takeScreenshot() {
      if(this.cameraProxy != null) {
         this.cameraProxy.takePicture(this);
      }
   }

}
