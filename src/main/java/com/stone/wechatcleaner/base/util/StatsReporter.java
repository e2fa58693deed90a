/*
 * Forwards statistic events, with or without parameters, to ReportManager, passing true as its
 * first argument in both calls.
 */
package com.stone.wechatcleaner.base.util;

import com.report.core.ReportManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the part's statistics through the app's reporter.
 */
public class StatsReporter {

    public static void report(String name) {
        ReportManager.report(true, name);
    }

    public static void reportWithParams(String name, HashMap<String, String> params) {
        // The map is flattened to key, value, key, value: {a=1, b=2} gives [a, 1, b, 2], with
        // pairs in HashMap iteration order.
        List<String> args = new ArrayList<>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            args.add(param.getKey());
            args.add(param.getValue());
        }
        ReportManager.report(true, name, args.toArray(new String[0]));
    }
}
