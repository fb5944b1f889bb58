package com.sylavio.did_alone.cserver;

/**
 * Key strings. FLAG_PATH and FLAG_DOWNLOAD_SECURE end in "://", unlike the other keys.
 */
public interface ServeReFlag {

    String FLAG_TYPE = "type";
    String FLAG_CONTENT_NAME = "content-name";
    String FLAG_CONTENT_LENGTH = "content-length";
    String FLAG_PATH = "path://";
    String FLAG_CONTENT = "content";
    String FLAG_CONTENTS = "contents";
    String FLAG_DOWNLOAD_SECURE = "downloads://";
    String FLAG_CONTENT_AVAILABLE = "content-available";

    String FLAG_START = "START";
}
