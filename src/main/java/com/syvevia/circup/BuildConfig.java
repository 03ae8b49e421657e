package com.syvevia.circup;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
