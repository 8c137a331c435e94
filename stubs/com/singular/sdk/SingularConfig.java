// Stand-in for Singular's configuration (com.singular:singular_sdk, not served): key, secret and the options set on it.
package com.singular.sdk;

public final class SingularConfig {
    public final String apiKey;
    public final String secret;
    boolean loggingEnabled;
    int logLevel;
    String customUserId;

    public SingularConfig(String apiKey, String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public SingularConfig withLoggingEnabled() {
        loggingEnabled = true;
        return this;
    }

    public SingularConfig withLogLevel(int level) {
        logLevel = level;
        return this;
    }

    public SingularConfig withCustomUserId(String id) {
        customUserId = id;
        return this;
    }
}
