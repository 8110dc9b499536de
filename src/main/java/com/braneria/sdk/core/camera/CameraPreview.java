/*
 * Shows a live camera preview on a SurfaceView and sizes the view to the camera's aspect ratio.
 * The constructor registers the view as its own surface callback and reads the supported preview
 * and picture sizes. surfaceCreated binds the camera to the holder. Each surfaceChanged raises
 * callDepth and runs changeSurface, which picks sizes, resizes the layout, and may return early
 * until the next surfaceChanged. Only then does it apply orientation and sizes and start the
 * preview. surfaceDestroyed stops and releases the camera, and a failed start retries with the
 * next preview size.
 */
package com.braneria.sdk.core.camera;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.braneria.sdk.core.Log;
import com.braneria.sdk.utils.FastIntMap;

import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Maps Surface.ROTATION_* constants to degrees, used by setCameraDisplayOrientation to combine
	 * display rotation with the sensor's mounting angle.
	 */
	public static final FastIntMap DEVICE_ORIENTATION_ANGLE;
	static {
		DEVICE_ORIENTATION_ANGLE = new FastIntMap();
		DEVICE_ORIENTATION_ANGLE.put(Surface.ROTATION_0, 0);
		DEVICE_ORIENTATION_ANGLE.put(Surface.ROTATION_90, 90);
		DEVICE_ORIENTATION_ANGLE.put(Surface.ROTATION_180, 180);
		DEVICE_ORIENTATION_ANGLE.put(Surface.ROTATION_270, 270);
	}
	
	/**
	 * Passed to Camera.getCameraInfo to learn the camera's facing and sensor orientation.
	 */
	private int cameraId;
	/**
	 * True after changeSurface resized the layout; while true, the next changeSurface keeps the
	 * chosen sizes instead of recomputing them.
	 */
	private boolean onConfiguringSurface = false;
	/**
	 * Nesting depth of surfaceChanged: 1 for a real callback, 2 or more when changeSurface calls
	 * it again after a failed start.
	 */
	private int callDepth = 0;
	/**
	 * Set here and cleared in the autofocus callback, then read through isFocusing; volatile makes
	 * the callback's write visible to other threads.
	 */
	private volatile boolean focusing = false;

	private Activity   activity;
	private Camera     camera;
	private SurfaceHolder     holder;
	private List<Size> previewSizes;
	private List<Size> pictureSizes;
	private Size currentPreviewSize;
	private Size currentPictureSize;
	
	@SuppressWarnings("deprecation")
	public CameraPreview ( Activity context, Camera camera, int cameraId ) {
	    super( context );
	    
	    this.activity = context;
	    this.camera = camera;
	    this.cameraId = cameraId;
	    
	    // Install a SurfaceHolder.Callback so we get notified when the
	    // underlying surface is created and destroyed
	    holder = getHolder();
	    holder.addCallback( this );
	    holder.setType( SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS );
	    
	    Camera.Parameters params = camera.getParameters();
	    
	    // previewSizes is the candidate list for the size search and shrinks when a size fails to
	    // start.
	    this.previewSizes = params.getSupportedPreviewSizes();
	    this.pictureSizes = params.getSupportedPictureSizes();
	}
	
	private void changeSurface ( int width, int height ) {
		if ( null != camera ) {
			// The preview must be stopped before parameters such as preview size are changed.
			camera.stopPreview();
			
			boolean portrait = isPortraitMode(); 
			
			//
			// Re-initialize sizes
			//
			if ( !onConfiguringSurface ) {
				currentPreviewSize = computeBestPreviewSize( portrait, width, height );
				currentPictureSize = computeBestPictureSize( currentPreviewSize );
				
				onConfiguringSurface = updateCameraLayoutSize( portrait, width, height, currentPreviewSize );
				
				// If the layout was just changed on a direct callback, the preview is left
				// stopped; the following surfaceChanged finds onConfiguringSurface set, skips the
				// size search and starts the preview. A retry (depth 2 or more) never defers.
				boolean deferBecauseOfLayout = onConfiguringSurface && callDepth <= 1;
				if ( deferBecauseOfLayout ) {
					return;
				}
			}
			
			setCameraDisplayOrientation( camera.getParameters() );
			onConfiguringSurface = false;
			
			try {
                camera.startPreview();
            } catch ( Exception e ) {
            	// Drops the failing size and recurses. onConfiguringSurface is already false, so
            	// the retry recomputes sizes from the remaining list; recursion ends when the list
            	// is empty.
            	previewSizes.remove( currentPreviewSize );
            	
            	if ( previewSizes.size() > 0 ) {
					  surfaceChanged( null, 0, width, height );
            	} else {
            		// Tried all preview sizes and it failed...
            		Log.e( "Preview gave up...!" );
            	}
            }
		}
	}

	/**
	 * Prefers an exact match; otherwise picks the closest width/height ratio, e.g. preview
	 * 1280x720 (1.778) picks 1920x1080 (1.778) over 1600x1200 (1.333). Returns null if
	 * pictureSizes is empty.
	 */
	private Size computeBestPictureSize( Size previewSize ) {
		// Try exactly the same as the preview size
		for ( Size pictureSize : pictureSizes ) {
			if ( pictureSize.equals( previewSize ) ) {
				return pictureSize;
			}
		}
		
		float previewRatio = ( ( float ) previewSize.width / ( float ) previewSize.height );
		float minDiffRatio = Float.MAX_VALUE;
		Size bestPictureSize = null;
		
		// Try to find one with the same aspect ratio
		for ( Size pictureSize : pictureSizes ) {
			float pictureRatio = ( float ) pictureSize.width / ( float ) pictureSize.height;
			float absDiffRatio = Math.abs( previewRatio - pictureRatio );
			
			if ( absDiffRatio < minDiffRatio ) {
				minDiffRatio = absDiffRatio;
				bestPictureSize = pictureSize;
			}
		}
		
		return bestPictureSize;
	}
	
	//--------------------------------------------------------------------------------
	// Camera parameters handler
	//--------------------------------------------------------------------------------

	private Size computeBestPreviewSize( boolean portrait, int width, int height ) {
		// Swap the min, max if necessary
		if ( !portrait ) {
			final int tmp = width;
			width  = height;
			height = tmp;
		}
		
		float minDiffRatio = Float.MAX_VALUE;
		Size bestPreviewSize = null;
		// Camera sizes are listed as width greater than height, so the long side is divided by the
		// short side. Portrait 720x1280 gives 1280/720 = 1.778; landscape 1280x720 is swapped
		// first and yields the same ratio, matching a 1280x720 preview.
		float surfaceRatio = (float)height / (float)width;

		for ( Size previewSize : previewSizes )
		{
			float absDiffRatio = Math.abs( surfaceRatio - (float)previewSize.width / (float)previewSize.height );

			if ( absDiffRatio < minDiffRatio )
			{
				minDiffRatio = absDiffRatio;
				bestPreviewSize = previewSize;
			}
		}

		return bestPreviewSize;
	}
	
	private boolean isLandscapeMode() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private boolean isPortraitMode() {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private void setCameraDisplayOrientation( Camera.Parameters parameters ) {
		int deviceOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
		
		Camera.CameraInfo info = new Camera.CameraInfo();
	    Camera.getCameraInfo( cameraId, info );

	    int orientation = 0;
	    // Back camera with sensor 90 and ROTATION_90 gives (90 - 90 + 360) % 360 = 0. Front camera
	    // with sensor 270 and ROTATION_0 gives 270, then (360 - 270) % 360 = 90 to undo the
	    // mirroring.
	    int deviceOrientationDegree = DEVICE_ORIENTATION_ANGLE.get( deviceOrientation );
	    
	    if ( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
	    	// Front-facing camera (clockwise) => right align
	        orientation = ( info.orientation + deviceOrientationDegree ) % 360;
	        orientation = ( 360 - orientation ) % 360;  // compensate the mirror
		} else {
			// Back-facing camera (counter-clockwise) == front-facing camera (clockwise) => left align
	        orientation = ( info.orientation - deviceOrientationDegree + 360 ) % 360;
	    }
		
	    camera.setDisplayOrientation( orientation );
	    
	    //
	    // Apply sizes
	    //
	    parameters.setPreviewSize(  currentPreviewSize.width,  currentPreviewSize.height );
	    parameters.setPictureSize( currentPictureSize.width, currentPictureSize.height );
	    camera.setParameters( parameters );
	}
	
	private boolean updateCameraLayoutSize( boolean portrait, int width, int height, Size cameraSize ) {
		float cameraW;
		float cameraH;
		
		// Swap the min, max if necessary
		if ( portrait ) {
			cameraW = cameraSize.width;
			cameraH = cameraSize.height;
		} else {
			cameraW = cameraSize.height;
			cameraH = cameraSize.width;
		}
		
		// Scale that fits the camera frame inside the surface while keeping its ratio. Portrait,
		// camera 1280x720, surface 1080x1920: min(1080/720, 1920/1280) = 1.5, giving 1080x1920.
		float coef = Math.min( width / cameraH, height / cameraW );		
		
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		int newWidth  = (int) ( cameraH * coef );
		int newHeight = (int) ( cameraW * coef );
		boolean changed = false;
		
		// Returns true only when the size differs, so a pass whose layout already matches reports
		// no change.
		if ( newWidth != getWidth() || newHeight != getHeight() ) {
			layoutParams.height = newHeight;
			layoutParams.width  = newWidth;
			setLayoutParams( layoutParams );
			
			changed = true;
		}
		
		return changed;
	}
	
	public boolean isFocusing() {
		return focusing;
	}

	public void autoFocus() {
		try {
			if ( camera != null ) {
				focusing = true;
				// focusing is cleared whenever the callback fires, whether focusing succeeded or
				// not.
				camera.autoFocus( new Camera.AutoFocusCallback() {
					public void onAutoFocus ( boolean success, Camera camera ) {
						focusing = false;
					}
				});
			}
		} catch ( RuntimeException e ) {
			Log.d( "Camera released already" );
		}
	}

	//--------------------------------------------------------------------------------
	// Implements Callback 
	//--------------------------------------------------------------------------------

	@Override
	public void surfaceChanged( SurfaceHolder holder, int format, int width, int height ) {
		// The counter brackets the call so changeSurface can tell a system callback from its own
		// retry.
		++callDepth;
		changeSurface( width, height );
		--callDepth;
	}

	@Override
	public void surfaceCreated( SurfaceHolder holder ) {
		// The Surface has been created, now tell the camera where to
	    // draw the preview.
	    try {
	        camera.setPreviewDisplay( holder );
	        
		    Camera.Parameters parameters = camera.getParameters();
		    List<String>      focusModes = parameters.getSupportedFocusModes();
		    
		    // Auto focus is set only if supported; otherwise the parameters are written back
		    // unchanged.
		    if ( focusModes.contains( Camera.Parameters.FOCUS_MODE_AUTO ) ) {
		      // set the focus mode
		      parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_AUTO );
		    }
		    camera.setParameters( parameters );
	    } catch ( IOException e ) {
	        // release the camera immediately on exception 
	        camera.release();
	        // Nulling the camera makes changeSurface, autoFocus and surfaceDestroyed skip it
	        // afterwards.
	        camera = null;
	        Log.e( "Error setting camera preview: " + e.getMessage() );
	    }
	}

	@Override
	public void surfaceDestroyed( SurfaceHolder holder ) {
		// Surface will be destroyed when we return, so stop the preview.
	    if ( null != camera ) {
	        // The preview is stopped before release so the camera is not freed while drawing.
	        camera.stopPreview();
	        camera.release();
	        camera = null;
	    }
	}

}
