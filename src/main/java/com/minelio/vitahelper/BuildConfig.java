package com.minelio.vitahelper;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
