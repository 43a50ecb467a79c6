package com.kayac.lobi.sdk;

import org.json.JSONObject;

/**
 * Stand-in for the Lobi service's account calls (not rebuilt): a sign-up succeeds in memory.
 */
public class LobiCoreAPI {

    public interface APICallback {
        void onResult(int statusCode, JSONObject response);
    }

    public static void signupWithBaseName(String baseName, APICallback callback) {
        LobiCore.userName = baseName;
        callback.onResult(0, new JSONObject());
    }
}
