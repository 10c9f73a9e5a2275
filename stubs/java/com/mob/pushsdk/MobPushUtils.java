// Stand-in for the push service's MobPushUtils (a push service isn't rebuilt): reads the message that a push put
// into the intent that opened a screen: the JSON object in the "pushData" parameter of the intent's address.
package com.mob.pushsdk;

import android.content.Intent;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobPushUtils {

    public static JSONArray parseSchemePluginPushIntent(Intent intent) {
        JSONArray messages = new JSONArray();
        Uri uri = intent.getData();
        String pushData = uri == null ? null : uri.getQueryParameter("pushData");
        if (pushData != null) {
            try {
                messages.put(new JSONObject(pushData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return messages;
    }
}
