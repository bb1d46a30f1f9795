package com.renrovex.zhankooapp;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
