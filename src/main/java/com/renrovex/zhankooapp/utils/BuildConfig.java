package com.renrovex.zhankooapp.utils;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
