package com.obvora.drparking3d;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoLinkBuilder {

    private Context context;
    private String query;

    private static KakaoLinkBuilder instance = null;
    private static String API_VERSION = "2.0";
    private static String LINK_SCHEME = "kakaolink://sendurl";
    private static Charset UTF8 = Charset.forName("UTF-8");
    private static String encodingName = UTF8.name();

    public static KakaoLinkBuilder getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            return new KakaoLinkBuilder(context);
        }
    }

    private KakaoLinkBuilder(Context context) {
        this.context = context;
        this.query = buildBaseUrl();
    }

    private void launchIntent(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_SEND, Uri.parse(url)));
    }

    /**
     * Each pair ends with "&", so the metainfo block appended last follows a separator; for
     * example msg "hi there" adds "msg=hi+there&". If encoding throws, the whole pair is dropped
     * because the concatenation never runs.
     */
    private void appendParam(String key, String value) {
        try {
            String encoded = URLEncoder.encode(value, encodingName);
            this.query += key + "=" + encoded + "&";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every Map in the list becomes one JSON object with the same keys, collected as
     * {"metainfo":[...]} and URL-encoded after "metainfo=". If a put throws, the array is never
     * attached and "{}" is encoded instead.
     */
    private void appendMetaInfo(ArrayList list) {
        this.query += "metainfo=";
        JSONObject root = new JSONObject();
        JSONArray metaInfo = new JSONArray();
        try {
            for (Map map : (ArrayList<Map>) list) {
                JSONObject json = new JSONObject();

                for (String key : (Set<String>) map.keySet()) {
                    json.put(key, map.get(key));
                }

                metaInfo.put(json);
            }

            root.put("metainfo", metaInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            this.query += URLEncoder.encode(root.toString(), encodingName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private boolean isBlank(String val) {
        return val == null || val.trim().length() == 0;
    }

    private String buildBaseUrl() {
        return LINK_SCHEME + "?";
    }

    public void send(Activity activity, String url, String msg,
                     String appId, String appVer, String appName,
                     String encoding, ArrayList metaInfo) {
        // Every string argument must be non-null and hold at least one non-whitespace character,
        // else IllegalArgumentException; metaInfo is not checked here.
        if (isBlank(url) || isBlank(msg) || isBlank(appId) || isBlank(appVer) || isBlank(appName) || isBlank(encoding)) {
            throw new IllegalArgumentException();
        }

        try {
            Charset c = Charset.forName(encoding);
            if (UTF8.equals(c)) {
                msg = new String(msg.getBytes(encoding), encodingName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Resetting here discards whatever an earlier send appended, so each link carries only
        // this call's parameters.
        this.query = buildBaseUrl();

        appendParam("url", url);
        appendParam("msg", msg);
        appendParam("apiver", API_VERSION);
        appendParam("appid", appId);
        appendParam("appver", appVer);
        appendParam("appname", appName);
        appendParam("type", "app");
        appendMetaInfo(metaInfo);

        launchIntent(activity, query);
    }

    /**
     * True when at least one activity resolves ACTION_SEND for the bare scheme under
     * MATCH_DEFAULT_ONLY; startActivity throws ActivityNotFoundException when nothing matches, so
     * check this before send.
     */
    public boolean isAvailable() {
        Uri uri = Uri.parse(LINK_SCHEME);
        Intent intent = new Intent(Intent.ACTION_SEND, uri);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return infos != null && infos.size() > 0;
    }
}
