package com.example.peoplecourt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
