package com.qualerex.relinker;

import android.content.Context;

/**
 * Loads a native library, unpacking it from the APK first when the installer left it out. The work
 * is done by the served ReLinker library; a library that can't be found or loaded ends in its
 * MissingLibraryException, a RuntimeException.
 */
public class ReLinker {

    private ReLinker() {
    }

    public static void loadLibrary(Context context, String library) {
        com.getkeepsafe.relinker.ReLinker.loadLibrary(context, library);
    }
}
