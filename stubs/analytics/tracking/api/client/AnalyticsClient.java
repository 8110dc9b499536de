/*
 * Sends run one at a time, in call order, on a single worker thread, and read the init fields only
 * when each runs, so events recorded before init go out with null fields. Each event is posted
 * alone, as a one-element "events" array.
 */
package analytics.tracking.api.client;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement for the analytics client library, which can't be had here. It sends the start of a
 * session and each event as one HTTP POST of JSON to the server URL given to init, off the UI
 * thread, with the app key, device id, app version and package. A failure is logged.
 */
public class AnalyticsClient
{
    private static final String TAG = "AnalyticsClient";
    private static AnalyticsClient instance = new AnalyticsClient();

    private final ExecutorService sender = Executors.newSingleThreadExecutor();
    private String serverUrl;
    private String appKey;
    private String appVersion;
    private String packageName;
    private String deviceId;

    public static AnalyticsClient getInstance()
    {
        return instance;
    }

    public void init(Context context, String serverUrl, String appKey, String appVersion, String packageName, String deviceId)
    {
        this.serverUrl = serverUrl;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.packageName = packageName;
        this.deviceId = deviceId;
    }

    public void start()
    {
        send("begin_session", 1);
    }

    public void recordEvent(String key, int count)
    {
        recordEvent(key, null, count, null);
    }

    public void recordEvent(String key, int count, double sum)
    {
        recordEvent(key, null, count, sum);
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count)
    {
        recordEvent(key, segmentation, count, null);
    }

    public void recordEvent(String key, Map<String, String> segmentation, int count, double sum)
    {
        recordEvent(key, segmentation, count, Double.valueOf(sum));
    }

    private void recordEvent(String key, Map<String, String> segmentation, int count, Double sum)
    {
        try
        {
            JSONObject event = new JSONObject().put("key", key).put("count", count).put("sum", sum);
            if (segmentation != null)
            {
                event.put("segmentation", new JSONObject(segmentation));
            }
            send("events", new JSONArray().put(event));
        }
        catch (Exception e)
        {
            Log.e(TAG, "Event not recorded: " + e.getMessage());
        }
    }

    private void send(final String name, final Object value)
    {
        sender.execute(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    JSONObject body = new JSONObject().put("app_key", appKey).put("device_id", deviceId)
                            .put("app_version", appVersion).put("package", packageName).put(name, value);
                    HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    if (connection.getResponseCode() >= 400)
                    {
                        Log.e(TAG, "Server answered " + connection.getResponseCode());
                    }
                    connection.disconnect();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Request failed: " + e.getMessage());
                }
            }
        });
    }
}
