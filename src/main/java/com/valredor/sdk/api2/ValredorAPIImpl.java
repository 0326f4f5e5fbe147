/*
 * Turns a call name and name/value pairs into a query, fetches it from the configured server on a
 * shared background pool, parses the JSON array with Gson into the given model class, and hands
 * the result to an SCResultInterface through a main-thread Handler. The query string is also the
 * key in the "sdk_cache" preferences, where each successful answer is stored. LOCALANDSERVER first
 * replays that stored answer without onFinish, then delivers the server's. The typed public
 * methods only choose the call, the model and whether one entry is wanted, and SCSDKOpenAPI calls
 * request directly.
 */
package com.valredor.sdk.api2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAdvertisementModel;
import com.valredor.sdk.model.SCSignInModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.yundimember.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the app's server, whose address is the setting "server_url" (preferences "settings", by default
 * R.string.server_url), and hands its answers on the main thread.
 */
public class ValredorAPIImpl
{

    /**
     * Shared by every instance. A cached pool starts threads as needed, so concurrent requests
     * don't queue behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context mContext;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ValredorAPIImpl(Context context)
    {
        // Keeps the application context, so an Activity passed in is not held by this object or by
        // its background tasks.
        mContext = context.getApplicationContext();
    }

    /**
     * Builds a new object on each call. Instances share only the static pool and the preferences
     * files.
     */
    public static ValredorAPIImpl getInstance(Context context)
    {
        return new ValredorAPIImpl(context);
    }

    public void getUserInfoData(String userId, SCResultInterface callback, SCEnum.STYLE_GETDATA style)
    {
        request("users", SCUserModel.class, false, callback, style, "userId", userId);
    }

    public void verifyToken(String userId, SCResultInterface callback, SCEnum.STYLE_GETDATA style)
    {
        // With single set to true, the caller gets the first entry, or a 404 "no data" failure
        // when the array is empty.
        request("forumTokens", Object.class, true, callback, style, "userId", userId);
    }

    public void isSignIn(String userId, SCResultInterface callback, SCEnum.STYLE_GETDATA style)
    {
        request("signIns", SCSignInModel.class, true, callback, style, "userId", userId);
    }

    public void getTopAdvertisement(String comcode, String picLocation, SCResultInterface callback,
            SCEnum.STYLE_GETDATA style)
    {
        request("advertisements", SCAdvertisementModel.class, false, callback, style, "comcode", comcode,
                "picLocation", picLocation);
    }

    /** Hands on the call's entries that match the name and value pairs, as an ArrayList or, single, the first. */
    public void request(String call, final Class<?> model, final boolean single, final SCResultInterface callback,
            SCEnum.STYLE_GETDATA style, String... params)
    {
        // Example: "advertisements" with "comcode","c1","picLocation","" gives
        // "advertisements?comcode=c1&picLocation=&". Every pair ends with '&'.
        StringBuilder query = new StringBuilder(call).append('?');
        // params is read in pairs, name then value, so it needs an even length.
        for (int i = 0; i < params.length; i += 2)
        {
            // Values are URL-encoded (a space becomes %20) and a null value is sent as empty.
            // Names are appended as given.
            query.append(params[i]).append('=').append(Uri.encode(params[i + 1] == null ? "" : params[i + 1]))
                    .append('&');
        }
        final String key = query.toString();
        final SharedPreferences stored = mContext.getSharedPreferences("sdk_cache", Context.MODE_PRIVATE);
        // The setting is read on every call, so a change takes effect with the next request.
        final String server = mContext.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("server_url",
                mContext.getString(R.string.server_url));
        // The stored answer is posted before the network task starts, and the main looper runs
        // posts in order, so it reaches the callback before the server's answer.
        if (style == SCEnum.STYLE_GETDATA.LOCALANDSERVER && stored.contains(key))
        {
            final String answer = stored.getString(key, null);
            // finish is false here, so onFinish is left for the server's answer.
            mMainHandler.post(() -> deliver(answer, model, single, callback, false));
        }
        EXECUTOR.execute(() ->
        {
            try
            {
                // The key is appended directly to the server address.
                HttpURLConnection connection = (HttpURLConnection) new URL(server + key).openConnection();
                final int code = connection.getResponseCode();
                // For status 400 and above the error body is read, and it becomes the SCError
                // message.
                final String answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (code < 400)
                {
                    // Only successful answers are stored, and each replaces the earlier answer for
                    // the same key. apply writes in the background.
                    stored.edit().putString(key, answer).apply();
                    mMainHandler.post(() -> deliver(answer, model, single, callback, true));
                } else
                {
                    mMainHandler.post(() -> fail(callback, new SCError(code, answer), null, true));
                }
            } catch (final IOException e)
            {
                // Connection failures use code -1 and the exception text.
                mMainHandler.post(() -> fail(callback, new SCError(-1, e.toString()), e, true));
            }
        });
    }

    private void deliver(String answer, Class<?> model, boolean single, SCResultInterface callback, boolean finish)
    {
        // A runtime parameterized type gives Gson the element class, which a plain Class object
        // can't express for a generic list.
        ArrayList<?> list = new Gson().fromJson(answer, TypeToken.getParameterized(ArrayList.class, model).getType());
        // A single-entry request that gets an empty array fails with 404 "no data" instead of
        // handing on null.
        if (single && list.isEmpty())
        {
            fail(callback, new SCError(404, "no data"), null, finish);
            return;
        }
        SCSuccess success = new SCSuccess("ok");
        // onSuccess gets the first entry when single is set, and the whole list otherwise.
        callback.onSuccess(single ? list.get(0) : list, success, null);
        if (finish)
        {
            callback.onFinish(success, null);
        }
    }

    private void fail(SCResultInterface callback, SCError error, Throwable throwable, boolean finish)
    {
        callback.onFailure(null, error, throwable);
        if (finish)
        {
            callback.onFinish(null, error);
        }
    }

    /**
     * Copies the stream in 4 KiB chunks until the end, then decodes the bytes as UTF-8.
     */
    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1;)
        {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
