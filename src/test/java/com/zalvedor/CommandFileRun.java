package com.zalvedor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.android.vending.billing.PlayBillingService;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: runs the game under Robolectric, the host, and plays the engine's and the user's part
 * from the file named by -Dcommands, one line each: "NAME {json}" sends a command (its callback id
 * is the line number), "press positive|negative|back" acts on the latest dialog, "type TEXT" types
 * into its text field. Events and logs print to the console.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandFileRun
{
    @Test
    public void run() throws Exception
    {
        ShadowLog.stream = System.out;
        // The host's part: every music file plays for a minute, and the billing bind reaches the
        // stand-in Play billing service.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A bind to this component reaches the PlayBillingService instance given here, so billing
        // needs no Play Store.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), new PlayBillingService());
        Robolectric.buildActivity(GameActivity.class).setup();
        // -Dcommands must be set; without it System.getProperty gives null and Paths.get throws a
        // NullPointerException.
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("commands")));
        for (int i = 0; i < lines.size(); i++)
        {
            // The limit of 2 keeps the JSON whole even if it has spaces. A blank line gives an
            // empty name and sends nothing, but the looper still idles.
            String[] words = lines.get(i).trim().split(" ", 2);
            String rest = words.length > 1 ? words[1] : "";
            // This is the dialog shown by an earlier line, so press and type need one to be open.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (words[0].equals("press"))
            {
                if (rest.equals("back"))
                {
                    dialog.onBackPressed();
                }
                else
                {
                    // Any word other than "positive" presses the negative button.
                    dialog.getButton(rest.equals("positive") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                }
            }
            else if (words[0].equals("type"))
            {
                EditText input = (EditText) shadowOf(dialog).getView();
                for (char c : rest.toCharArray())
                {
                    // Characters go in one at a time, so filters and length limits see each
                    // keystroke.
                    input.append(String.valueOf(c));
                }
            }
            else if (!words[0].isEmpty())
            {
                // The callback id is the 1-based line number, so events in the log can be matched
                // to their lines.
                MCDPlatformHelper.executeCommand(words[0], rest.isEmpty() ? "{}" : rest, i + 1);
            }
            // Runs the work the command posted, so the next line sees its dialog and events.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
