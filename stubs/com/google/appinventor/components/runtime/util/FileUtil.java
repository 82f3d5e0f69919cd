// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.runtime.util;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File helpers for components. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Copies the stream into the named file and closes both. */
    public static void writeStreamToFile(InputStream in, String fileName) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(fileName)) {
            byte[] buffer = new byte[8192];
            for (int n = input.read(buffer); n != -1; n = input.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
    }
}
