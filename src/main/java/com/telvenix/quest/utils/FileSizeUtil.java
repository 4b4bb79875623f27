/*
 * Sums file sizes, recursing into directories, and converts the total to the chosen unit rounded
 * to two decimals.
 */
package com.telvenix.quest.utils;

import java.io.File;

/**
 * 文件大小
 */
public class FileSizeUtil {

    /**
     * 文件或文件夹的大小
     *
     * @param filePath 路径
     * @param sizeType 1:B 2:KB 3:MB 4:GB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        // sizeType minus 1 is the power of 1024. For example, 1536 bytes with sizeType 2 gives
        // 1.5.
        double value = size / Math.pow(1024, sizeType - 1);
        // Rounds to two decimals, so 1.23456 becomes 123 and then 1.23.
        return Math.round(value * 100) / 100.0;
    }

    private static long getSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            // listFiles gives null for an unreadable directory, which counts as 0. A missing path
            // also yields 0 rather than an error.
            if (files != null) {
                for (File f : files) {
                    size += getSize(f);
                }
            }
            return size;
        }
        return file.exists() ? file.length() : 0;
    }
}
