package com.eldebex.api.model;

/**
 * The update check's answer: code 1 offers the version described in info.
 */
public class VersionResult {
    public int code;
    public Info info;

    public static class Info {
        public String versionName;
        public String description;
    }
}
