package com.pelrimex.collectcidinfo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
