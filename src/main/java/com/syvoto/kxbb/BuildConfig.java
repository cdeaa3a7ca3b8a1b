package com.syvoto.kxbb;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
