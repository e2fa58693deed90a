/*
 * Handles the reply for one report: only a JSON object whose integer "code" is above zero makes
 * the dispatcher delete the report's files; a null reply, missing code, zero or negative code,
 * parse error or failed request all send the report to saveAndClean instead.
 */
package com.report.core;

import org.json.JSONException;
import org.json.JSONObject;

class HttpResponseHandler implements ResponseCallback {
    final HttpDispatcher store;
    final ReportItem report;

    HttpResponseHandler(HttpDispatcher store, ReportItem item) {
        this.store = store;
        this.report = item;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            Logger.logWithTag("HttpDataDispatcherTAG", json == null ? "json==null" : json.toString());
            if (json != null && json.has("code")) {
                int code = json.getInt("code");
                if (code > 0) {
                    store.deleteFiles(report);
                    return;
                }
            }
        } catch (JSONException e) {
            Logger.logError(" e=" + e);
            e.printStackTrace();
        }
        store.saveAndClean(report);
    }

    @Override
    public void onFailure() {
        store.saveAndClean(report);
    }
}
