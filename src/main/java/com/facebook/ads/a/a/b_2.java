package com.facebook.ads.a.a;

import android.content.Context;
import android.net.Uri;

public class b_2 {
   // Picks the click action from the URI authority; store links with a video URL get their own action.
   public static a_2 a(Context context, Uri url) {
      // Returns null for any authority other than "store" or "open_link", so callers must handle a
      // null action.
      String type = url.getAuthority();
      String videoUrl = url.getQueryParameter("video_url");
      return "store".equals(type)?(videoUrl != null?new e(context, url):new c_2(context, url)):("open_link".equals(type)?new d(context, url):null);
   }
}
