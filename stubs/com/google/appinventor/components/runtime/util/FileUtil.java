// Stand-in for the app builder's runtime, which no registry serves: only what these extensions use.
package com.google.appinventor.components.runtime.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** File helpers for components. */
public final class FileUtil {
    private FileUtil() {
    }

    /** Copies the stream into the named file, replacing it, and closes the stream. */
    public static void writeStreamToFile(InputStream in, String fileName) throws IOException {
        try (InputStream input = in) {
            Files.copy(input, Paths.get(fileName), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
