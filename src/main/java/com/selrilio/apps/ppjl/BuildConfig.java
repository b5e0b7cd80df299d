package com.selrilio.apps.ppjl;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
