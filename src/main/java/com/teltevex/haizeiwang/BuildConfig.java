package com.teltevex.haizeiwang;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
