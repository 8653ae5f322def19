package com.torletra;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
