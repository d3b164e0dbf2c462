package com.app.yuanshi.data;

/**
 * Only declared by SplashActivity; the app reads no field of it.
 */
public class AppVersion {
}
