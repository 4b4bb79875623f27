/** Stand-in for XUtil's ZipUtils (com.xuexiang.xutil.file): zips one file with java.util.zip. */
package com.xuexiang.xutil.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    public static boolean zipFile(String srcFilePath, String zipFilePath) throws IOException {
        if (srcFilePath == null || zipFilePath == null) return false;
        File src = new File(srcFilePath);
        if (!src.isFile()) return false;
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath));
             InputStream in = new FileInputStream(src)) {
            zos.putNextEntry(new ZipEntry(src.getName()));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) zos.write(buf, 0, n);
            zos.closeEntry();
        }
        return true;
    }
}
