/*
 * Receives either the parsed JSON reply or a failure for one request.
 */
package com.report.core;

import org.json.JSONObject;

interface ResponseCallback {
    void onResponse(JSONObject json);

    void onFailure();
}
