/** Stand-in for XUtil's FileIOUtils (com.xuexiang.xutil.file): writes bytes to a file. */
package com.xuexiang.xutil.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileIOUtils {

    public static boolean writeFileFromBytesByStream(String filePath, byte[] bytes) {
        if (filePath == null || bytes == null) return false;
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
