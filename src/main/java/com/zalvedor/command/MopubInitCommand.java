/*
 * Handles mopub_init: builds a MoPub banner for BannerKey and adds it to the activity's layout,
 * and creates an interstitial and a video ad only when their keys are non-empty. Each is
 * registered with the AdManager singleton. The banner ends up hidden with autorefresh off, so it
 * stays out of sight until mopub_set_visibility shows it.
 */
package com.zalvedor.command;

import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvedor.AdManager;
import com.zalvedor.Command;
import com.zalvedor.ErrorLog;
import com.zalvedor.GameActivity;
import com.zalvedor.MCDPlatformHelper;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.json.JSONObject;

public class MopubInitCommand implements Command {

	@Override
	public String getName() {
		return "mopub_init";
	}
	
	@Override
	public void execute(JSONObject jcmd, int callbackId) {
		
		try {
			String BannerKey = jcmd.has("BannerKey") ? jcmd.getString("BannerKey") : "";
			String InterstitialKey = jcmd.has("InterstitialKey") ? jcmd.getString("InterstitialKey") : "";
			String VideoAdKey = jcmd.has("VideoAdKey") ? jcmd.getString("VideoAdKey") : "";
			// Align defaults to 1. Only -2 pins the banner to the bottom; every other value leaves
			// it at the top of the layout.
			int Align = jcmd.has("Align") ? jcmd.getInt("Align") : 1;
			
			GameActivity activity = AdManager.getInstance().getActivity();
			
			MoPubView banner = new MoPubView(activity);
			banner.setAdUnitId(BannerKey);
			banner.b();
			AdManager.getInstance().setBanner(banner);
			
			float px = 0.0f;
			if (MCDPlatformHelper.isTablet()) {
				px = 90.0f;
			} else {
				px = 50.0f;
			}
		    // The height is 90 dp on tablets and 50 dp otherwise, scaled by screen density and
		    // truncated to whole pixels: 50 dp at density 1.5 gives 75 px.
		    px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, activity.getResources().getDisplayMetrics());
	
			RelativeLayout.LayoutParams banner_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) px);
			banner_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			if (Align == -2) {
				banner_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			}
			
			activity.getLayout().addView(banner, banner_params);
			activity.getLayout().invalidate();
	
			// An empty InterstitialKey leaves the AdManager interstitial unset, and
			// mopub_show_interstitial then does nothing.
			if (!InterstitialKey.equals("")) {
				MoPubInterstitial interstitial = new MoPubInterstitial(activity, InterstitialKey);
				interstitial.a(AdManager.getInstance());
				interstitial.e();
				AdManager.getInstance().setInterstitial(interstitial);
			}

			if (!VideoAdKey.equals("")) {
				MoPubInterstitial videoad = new MoPubInterstitial(activity, VideoAdKey);
				videoad.a(AdManager.getInstance());
				videoad.e();
				AdManager.getInstance().setVideoAd(videoad);
			}
			
			banner.setAutorefreshEnabled(false);
			banner.setVisibility(View.INVISIBLE);
			
		} catch (Exception e) {
			ErrorLog.log(e.getMessage());
		}
	}
	
	@Override
	public boolean isAsync() {
		return true;
	}

	
}
