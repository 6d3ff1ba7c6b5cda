/*
 * Deletes one file, or an empty folder, by path, and returns false when nothing was deleted.
 */
package com.cmstopcloud.librarys.utils;

import java.io.File;

public class FileUtlis {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
