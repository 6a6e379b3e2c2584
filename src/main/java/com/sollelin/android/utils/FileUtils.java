package com.sollelin.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * File helpers of the image store.
 */
public class FileUtils {

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static void deleteFiles(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child);
            }
        }
        file.delete();
    }

    /**
     * The file's extension without the dot, or "" when it has none.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static void copyFileUsingFileChannels(File source, File dest) throws IOException {
        FileChannel in = new FileInputStream(source).getChannel();
        FileChannel out = new FileOutputStream(dest).getChannel();
        try {
            out.transferFrom(in, 0, in.size());
        } finally {
            in.close();
            out.close();
        }
    }
}
