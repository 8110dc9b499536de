/*
 * Sets up the game screen: a RelativeLayout is the root view, and the activity hands itself to the
 * shared holders. It then fills MCDPlatformHelper's static name-to-command map, from which native
 * code runs commands by name. Commands reach the activity through AppServices, so onCreate has to
 * publish it before any command can run. Purchase results come back through onActivityResult,
 * which hands them to the billing helper held in AppServices. On destroy the ads are released.
 */
package com.zalvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.facebook.Session;
import com.zalvedor.billing.IabHelper;
import com.zalvedor.command.ChartboostCreateCommand;
import com.zalvedor.command.CopyToClipboardCommand;
import com.zalvedor.command.CountlyInitCommand;
import com.zalvedor.command.CountlyRecordEventCommand;
import com.zalvedor.command.EmailImageCommand;
import com.zalvedor.command.FacebookEarnAchievementCommand;
import com.zalvedor.command.FacebookGetFriendlistCommand;
import com.zalvedor.command.FacebookInitCommand;
import com.zalvedor.command.FacebookLoginCommand;
import com.zalvedor.command.FacebookLogoutCommand;
import com.zalvedor.command.FacebookPhotoUploadCommand;
import com.zalvedor.command.FacebookPostCommand;
import com.zalvedor.command.FacebookPublishStoryCommand;
import com.zalvedor.command.FacebookReadAllScoreCommand;
import com.zalvedor.command.FacebookRequestPermissionsCommand;
import com.zalvedor.command.FacebookRequestPermissionsStatusCommand;
import com.zalvedor.command.FacebookRequestStatusCommand;
import com.zalvedor.command.FacebookScoreCommand;
import com.zalvedor.command.FacebookSendRequestCommand;
import com.zalvedor.command.IabConsumeCommand;
import com.zalvedor.command.IabInitCommand;
import com.zalvedor.command.IabProcessPendingCommand;
import com.zalvedor.command.IabPurchaseCommand;
import com.zalvedor.command.IabRequestProductsCommand;
import com.zalvedor.command.McdMusicPauseCommand;
import com.zalvedor.command.McdMusicPlayCommand;
import com.zalvedor.command.McdMusicPreloadCommand;
import com.zalvedor.command.McdMusicResumeCommand;
import com.zalvedor.command.McdMusicRewindCommand;
import com.zalvedor.command.McdOpenUrlCommand;
import com.zalvedor.command.McdSoundPauseAllCommand;
import com.zalvedor.command.McdSoundPauseCommand;
import com.zalvedor.command.McdSoundPreloadCommand;
import com.zalvedor.command.McdSoundResumeAllCommand;
import com.zalvedor.command.McdSoundResumeCommand;
import com.zalvedor.command.ShowKeyboardCommand;
import com.zalvedor.command.StopAllSoundsCommand;
import com.zalvedor.command.StopMusicCommand;
import com.zalvedor.command.StopSoundCommand;
import com.zalvedor.command.SystemShowDialogCommand;
import com.zalvedor.command.TapjoyCreateCommand;
import com.zalvedor.command.TapjoyShowOfferCommand;
import com.zalvedor.command.TapjoySpendPointsCommand;
import com.zalvedor.command.TapjoyUpdatePointsCommand;
import com.zalvedor.command.UnloadSoundCommand;
import com.zalvedor.command.WebviewCreateCommand;
import com.zalvedor.command.WebviewDestroyCommand;
import com.zalvedor.command.WebviewLoadUrlCommand;
import com.zalvedor.command.WebviewSetPosCommand;

/**
 * The program's start: the game's screen, which hands itself to the parts that need it and
 * registers the commands that native code runs by name.
 */
public class GameActivity extends Activity
{
    /**
     * The root view. WebViewManager adds its web views here by way of getLayout, so they sit above
     * or beside whatever else the layout holds.
     */
    private RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        layout = new RelativeLayout(this);
        setContentView(layout);

        // This must come before any command runs. MCDPlatformHelper.context() reads the activity
        // from AppServices: executeCommand calls runOnUiThread on it, and WebViewManager builds
        // its views with it. Before this line those calls would hit a null activity.
        AppServices.getInstance().setActivity(this);
        // SoundManager gets this activity as its context.
        SoundManager.getInstance().setContext(this);
        // The ad manager is set up with this activity. onDestroy later releases its ads.
        AdManager.getInstance().initialize(this);
        // The Facebook commands use the active session without a null check.
        if (Session.getActiveSession() == null)
        {
            // A new session is made only when none is active, so an existing active session is
            // kept.
            Session.setActiveSession(new Session(this));
        }

        // addCommand puts each command into a static HashMap under its getName(). A later command
        // with the same name replaces the earlier one. Because the map outlives the activity, a
        // second onCreate puts fresh instances under the same names. A name asked for before it is
        // registered is logged as unknown and ignored.
        MCDPlatformHelper.addCommand(new McdSoundPreloadCommand());
        MCDPlatformHelper.addCommand(new McdSoundPauseCommand());
        MCDPlatformHelper.addCommand(new McdSoundResumeCommand());
        MCDPlatformHelper.addCommand(new McdSoundPauseAllCommand());
        MCDPlatformHelper.addCommand(new McdSoundResumeAllCommand());
        MCDPlatformHelper.addCommand(new StopSoundCommand());
        MCDPlatformHelper.addCommand(new StopAllSoundsCommand());
        MCDPlatformHelper.addCommand(new UnloadSoundCommand());
        MCDPlatformHelper.addCommand(new McdMusicPreloadCommand());
        MCDPlatformHelper.addCommand(new McdMusicPlayCommand());
        MCDPlatformHelper.addCommand(new McdMusicPauseCommand());
        MCDPlatformHelper.addCommand(new McdMusicResumeCommand());
        MCDPlatformHelper.addCommand(new McdMusicRewindCommand());
        MCDPlatformHelper.addCommand(new StopMusicCommand());
        // The web view commands sit on the layout created above. WebViewManager places each view
        // with RelativeLayout margins, which only works with that layout type.
        MCDPlatformHelper.addCommand(new WebviewCreateCommand());
        MCDPlatformHelper.addCommand(new WebviewLoadUrlCommand());
        MCDPlatformHelper.addCommand(new WebviewSetPosCommand());
        MCDPlatformHelper.addCommand(new WebviewDestroyCommand());
        MCDPlatformHelper.addCommand(new McdOpenUrlCommand());
        MCDPlatformHelper.addCommand(new CopyToClipboardCommand());
        MCDPlatformHelper.addCommand(new ShowKeyboardCommand());
        MCDPlatformHelper.addCommand(new SystemShowDialogCommand());
        MCDPlatformHelper.addCommand(new EmailImageCommand());
        // A purchase these commands start comes back through onActivityResult below. That result
        // is handed on only while AppServices holds a helper.
        MCDPlatformHelper.addCommand(new IabInitCommand());
        MCDPlatformHelper.addCommand(new IabRequestProductsCommand());
        MCDPlatformHelper.addCommand(new IabPurchaseCommand());
        MCDPlatformHelper.addCommand(new IabConsumeCommand());
        MCDPlatformHelper.addCommand(new IabProcessPendingCommand());
        MCDPlatformHelper.addCommand(new CountlyInitCommand());
        MCDPlatformHelper.addCommand(new CountlyRecordEventCommand());
        MCDPlatformHelper.addCommand(new ChartboostCreateCommand());
        MCDPlatformHelper.addCommand(new TapjoyCreateCommand());
        MCDPlatformHelper.addCommand(new TapjoyShowOfferCommand());
        MCDPlatformHelper.addCommand(new TapjoySpendPointsCommand());
        MCDPlatformHelper.addCommand(new TapjoyUpdatePointsCommand());
        MCDPlatformHelper.addCommand(new FacebookInitCommand());
        MCDPlatformHelper.addCommand(new FacebookLoginCommand());
        MCDPlatformHelper.addCommand(new FacebookLogoutCommand());
        MCDPlatformHelper.addCommand(new FacebookRequestPermissionsCommand());
        MCDPlatformHelper.addCommand(new FacebookRequestPermissionsStatusCommand());
        MCDPlatformHelper.addCommand(new FacebookRequestStatusCommand());
        MCDPlatformHelper.addCommand(new FacebookPostCommand());
        MCDPlatformHelper.addCommand(new FacebookPublishStoryCommand());
        MCDPlatformHelper.addCommand(new FacebookSendRequestCommand());
        MCDPlatformHelper.addCommand(new FacebookGetFriendlistCommand());
        MCDPlatformHelper.addCommand(new FacebookEarnAchievementCommand());
        MCDPlatformHelper.addCommand(new FacebookPhotoUploadCommand());
        MCDPlatformHelper.addCommand(new FacebookScoreCommand());
        MCDPlatformHelper.addCommand(new FacebookReadAllScoreCommand());
    }

    @Override
    protected void onDestroy()
    {
        // The ads are released before the platform's own teardown in super.onDestroy.
        AdManager.getInstance().releaseAds();
        super.onDestroy();
    }

    /**
     * Hands the result of a purchase's buy intent to the billing helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // When no helper is set, or handleActivityResult returns false because the request code
        // does not match a pending purchase, the result goes to the default handling. For example,
        // a result carrying the pending purchase's request code is reported to the purchase
        // listener and never reaches super.
        IabHelper helper = AppServices.getInstance().getIabHelper();
        if (helper == null || !helper.handleActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Gives the root RelativeLayout. WebViewManager adds and removes its views here and casts
     * their layout params to RelativeLayout.LayoutParams.
     */
    public RelativeLayout getLayout()
    {
        return layout;
    }
}
