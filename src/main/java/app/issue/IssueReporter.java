/*
 * Singleton that builds the issue types from string resources and sends reports. report takes the
 * base URL from AppConfigLoader and appends the issue path. It serialises IssueData with Gson,
 * posts it through a client from HttpClientProvider, and logs the status code.
 */
package app.issue;

import com.google.gson.Gson;
import com.pelsatro.goddess.NetworkResponse.HttpClientProvider;
import com.pelsatro.goddess.publics.TVApplication;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.config.AppConfigLoader;
import app.res2.StringRes;
import app.util.AppLog;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Reports playback problems to the app's server, and lists the problem types the player offers.
 */
public class IssueReporter {

    private static final String ISSUE_PATH = "/v100/core/Issue";
    private static IssueReporter instance;

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized IssueReporter getInstance() {
        if (instance == null) {
            instance = new IssueReporter();
        }
        return instance;
    }

    /**
     * The problem types, key to label, in the order they are offered.
     */
    public Map<String, String> getExtras() {
        // LinkedHashMap keeps insertion order, so keys "1" to "4" come out in that order; the
        // labels are read from the current resources on every call.
        Map<String, String> types = new LinkedHashMap<>();
        types.put("1", TVApplication.getAppResources().getString(StringRes.issue_type_1));
        types.put("2", TVApplication.getAppResources().getString(StringRes.issue_type_2));
        types.put("3", TVApplication.getAppResources().getString(StringRes.issue_type_3));
        types.put("4", TVApplication.getAppResources().getString(StringRes.issue_type_4));
        return types;
    }

    /**
     * Posts the issue as JSON and blocks for the answer: the body of a 2xx reply, else null. Call
     * it off the main thread.
     */
    public String report(IssueData data) throws IOException {
        String url = AppConfigLoader.loadConfig().getBaseUrl() + ISSUE_PATH;
        // The JSON string is encoded in the charset of the media type, UTF-8.
        RequestBody body = RequestBody.create(new Gson().toJson(data), MediaType.get("application/json; charset=utf-8"));
        Request request = new Request.Builder().url(url).post(body).build();
        // try-with-resources closes the response and frees the connection even if reading the body
        // throws; network failures from execute reach the caller as IOException.
        try (Response response = HttpClientProvider.createHttpClient().newCall(request).execute()) {
            AppLog.logInfo("issue report:" + response.code());
            // The body is read inside the try, before the response closes. Any non-2xx reply gives
            // null: a 500, for example, logs "issue report:500" and returns null.
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        }
    }
}
