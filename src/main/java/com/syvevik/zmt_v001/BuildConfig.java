package com.syvevik.zmt_v001;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
