/*
 * Stream and file helpers: reading a whole stream into memory and deleting a file tree.
 */
package com.app.utils.kit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 读出输入流的全部内容
     */
    public static byte[] readByteByInputStream(InputStream inputStream) throws IOException {
        // Reads in 4096-byte chunks until read returns -1 and keeps everything in memory; the
        // stream is left open for the caller to close.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }

    /**
     * 删除文件，目录连同其内容一并删除
     */
    public static void deleteFile(File file) {
        // Children go first because a directory can only be deleted once empty; listFiles gives
        // null on an I/O error, and then only the directory itself is tried.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
