package com.welbevex.android.transport.nextbus;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
