/*
 * Builds a signed JSON payload from a report item's cached text, POSTs it to a report server, and
 * manages the local files behind each item. Callers add items through enqueue, which offers them
 * to a ReportQueue built with an HttpDispatchAdapter over this dispatcher. dispatch converts the
 * item text with buildJson, encodes it as UTF-8 and sends it synchronously through postBytes, with
 * an HttpResponseHandler bound to the item receiving the result. deleteFiles removes an item's
 * files, while saveAndClean stores an uncached item and renames its temp files back.
 */
package com.report.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 将上报数据发送到服务器的实现类。 上报数据先放入消费队列，再以JSON格式POST到服务器。
 */
class HttpDispatcher {
    private Context context;

    // Consumer Queue
    private ReportQueue<ReportItem> queue;

    HttpDispatcher(Context context) {
        this.context = context;
        queue = new ReportQueue<ReportItem>(30*1000, new HttpDispatchAdapter(this));
    }

    /**
     * Returns the instance held by DispatcherHolder, built on first access from whatever
     * ReportManager.appContext holds then.
     */
    public static HttpDispatcher getInstance() {
        return DispatcherHolder.dispatcher;
    }

    /**
     * Chosen on every call, so a change to PrefsStore's isChinaUser flag affects the next post.
     */
    private String getUploadUrl() {
       return !PrefsStore.getInstance().isChinaUser() ? "http://api.reportserver.example/api/datareport" : "http://api-cn.reportserver.example:8000/api/datareport";
    }

    /**
     * 发送上报报告信息
     *
     * @param item 上报报告信息
     */
    final void dispatch(ReportItem item) {
        Logger.logWithTag("HttpDataDispatcherTAG", " reportData=" + item.toString());
        String content = item.getData();
        // Empty data, a null payload from buildJson or a failed encoding end the call quietly
        // without invoking the response handler.
        if (!TextUtils.isEmpty(content)) {
            JSONObject json = buildJson(content);
            if (json != null) {
                byte[] array = toUtf8Bytes(json.toString());
                if (array != null) {
                    // postBytes blocks on network I/O in the calling thread and reports the
                    // outcome to this item's handler.
                    postBytes(getUploadUrl(), array, new HttpResponseHandler(this, item));
                }
            }
        }
    }

    /**
     * Parameter names whose values are parsed with Long.parseLong and stored as JSON numbers;
     * every other value stays a string.
     */
    private final static String[] PARAM_KEYS = new String[]{"mnc", "mcc", "clktime", "etype", "nettype", "root"};

    /**
     * Parses rows separated by ';', each made of '&'-separated name=value pairs, into a "data"
     * array, e.g. "etype=3&page=home;etype=4" becomes [{"etype":3,"page":"home"},{"etype":4}]. A
     * JSONException discards everything and returns null.
     */
    private JSONObject buildJson(String content) {
        JSONObject json = null;
        try {
            String[] rows = content.split(";");
            JSONArray array = null;
            if (rows != null && rows.length > 0) {
                array = new JSONArray();
                for (String row : rows) {
                    String[] cols = row.split("&");
                    if (cols == null || cols.length <= 0) {
                        continue;
                    }
                    JSONObject obj = new JSONObject();
                    for (String col : cols) {
                        putParam(col, obj);
                    }
                    // A trailing ';' adds nothing because split drops trailing empty strings, but
                    // an empty row in the middle adds an empty object, since putParam ignores the
                    // empty pair.
                    array.put(obj);
                }
            }
            if (array != null && array.length() > 0) {
                json = new JSONObject();
                long timestamp = System.currentTimeMillis();
                json.put("data", array);
                json.put("timestamp", timestamp);
                Logger.logDebug(" timestamp=" + timestamp);
                json.put("signature", Md5Util.md5("SIGNATURE_SALT_PLACEHOLDER" + timestamp));
            }
        } catch (JSONException e) {
            //ignore
        }
        Logger.logDebug(" json=" + json);
        return json;
    }


    /**
     * Splits at the first '=', so "a=b=c" gives name "a" and value "b=c"; pairs with no '=' are
     * skipped, and a non-numeric value for a PARAM_KEYS name throws NumberFormatException.
     */
    private void putParam(String param, JSONObject jsonObject) throws JSONException {
        if (!TextUtils.isEmpty(param)) {
            int index = param.indexOf('=');
            if (index != -1) {
                String name = param.substring(0, index);
                String value = param.substring(index + 1, param.length());
                boolean needToLong = false;
                for(String key : PARAM_KEYS) {
                    if (key.equals(name)) {
                        needToLong = true;
                        break;
                    }
                }
                if (needToLong) {
                    jsonObject.put(name, Long.parseLong(value));
                } else {
                    jsonObject.put(name, value);
                }
            }
        }
    }

    /**
     * 删除本地文件缓存数据
     *
     * @param item 本地文件缓存数据
     */
    final void deleteFiles(ReportItem item) {
        Logger.logWithTag("HttpDataDispatcherTAG", " reportData=" + item.toString());
        // Deletes each listed file that still exists as a regular file; null entries, missing
        // files and directories are skipped, and delete failures are ignored.
        File[] files = item.getFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file == null || !file.exists() || !file.isFile()) {
                    continue;
                }
                Logger.logWithTag("HttpDataDispatcherTAG", " delete file : " + file.getName());
                file.delete();
            }
        }
    }

    /**
     * 将上报报告信息返回到文件中
     *
     * @param item 上报报告信息
     */
    final void saveAndClean(ReportItem item) {
        Logger.logWithTag("HttpDataDispatcherTAG", " reportData=" + item.toString());
        // An item not yet cached is written as a new report file in its priority folder.
        if (!item.isCached()) {
            ReportFiles.saveReport(context, item);
        }

        File[] files = item.getFiles();
        if (files != null && files.length > 0) {
            // Each file loses its ".temp" suffix; other names or failed renames stay as they are.
            for (File file : files) {
                ReportFiles.restoreFromTemp(file);
            }
        }
    }

    /**
     * Returns an unconnected POST connection with 2.5-second connect and read timeouts and both
     * output and input enabled; the caller's getOutputStream call starts the request.
     */
    private HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setConnectTimeout(2500);
        con.setReadTimeout(2500);
        // post data, no cache from server.
        con.setUseCaches(false);
        // use the connection to get data
        con.setDoInput(true);
        // use the connection to deliver data
        con.setDoOutput(true);
        // use POST method.
        con.setRequestMethod("POST");
        con.setRequestProperty("Connection", "Keep-Alive");
        con.setRequestProperty("Content-Type", "application/json" + ";boundary=" + "***ccmt**");
        con.setRequestProperty(
                "User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322;"
        );
        return con;
    }

    /**
     * Reads the whole stream into memory, with length only logged, then parses the UTF-8 text as
     * one JSON object, so an empty or non-object body throws JSONException.
     */
    private JSONObject readJsonResponse(InputStream inputStream, int length) throws IOException, JSONException {
        ByteArrayOutputStream dataBuff = new ByteArrayOutputStream(2048);
        if (inputStream != null) {
            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            int curPos = 0;
            Logger.logDebug(" length=" + length + "  curPos=" + curPos);
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                dataBuff.write(buffer, 0, bytesRead);
                curPos += bytesRead;
            }
        }
        if (dataBuff == null) {
            return null;
        }
        String resp = new String(dataBuff.toByteArray(), "utf-8");
        return new JSONObject(resp);
    }

    void enqueue(ReportItem item){
        Logger.logDebug(" item=" + item.toString());
        queue.offer(item);
        Logger.logDebug(" mCusumerQueue size=" + queue.size());
    }

    public byte[] toUtf8Bytes(String string) {
        byte bytes[] = null;
        if (string != null) {
            try {
                bytes = string.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return bytes;
    }

    /**
     * The listener gets onResponse only for a 2xx reply that parsed as JSON; every other outcome,
     * including the exceptions caught below, ends in onFailure from the finally block.
     */
    public void postBytes(String urlString, byte[] postData, ResponseCallback listener) {
        DataOutputStream output = null;
        InputStream input = null;
        HttpURLConnection connection = null;
        boolean success = false;
        try {
            URL url = new URL(urlString);
            connection = openConnection(url);
            output = new DataOutputStream(connection.getOutputStream());
            output.write(postData);
            output.flush();

            Logger.logDebug(" " + connection.getResponseCode());
            // A status outside 200 to 299, such as 404 or 500, becomes an IOException so it takes
            // the same failure path as network errors.
            final int responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                throw new IOException();
            }
            input = connection.getInputStream();
            JSONObject response = readJsonResponse(input, connection.getContentLength());
            if (response != null) {
                if (listener != null) {
                    listener.onResponse(response);
                }
                success = true;
            }
        } catch (MalformedURLException e) {
            Logger.logError("post file error: malformed url, url=" + urlString);
        } catch (IOException e) {
            Logger.logError("post file error: I/O exception : " + e);
        } catch (JSONException e) {
            Logger.logError("covert str to json error: " + e);
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            if (connection != null) {
                connection.disconnect();
            }
            if (listener != null && !success) {
                listener.onFailure();
            }
        }
    }

    /**
     * Close errors are only printed, so one failed close does not stop the remaining cleanup.
     */
    void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
