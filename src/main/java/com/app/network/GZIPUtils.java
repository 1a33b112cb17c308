/*
 * Decompresses a gzip byte array in memory and returns the input unchanged when decoding fails.
 */
package com.app.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class GZIPUtils {

    /**
     * 解压gzip数据，失败时返回原数据
     */
    public static byte[] unGZip(byte[] fileContent) {
        try {
            ByteArrayInputStream byteInput = new ByteArrayInputStream(fileContent);
            GZIPInputStream gzipInput = new GZIPInputStream(byteInput);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            while (true) {
                // Reads up to 1024 bytes per pass until read returns -1 at the end of the stream.
                int count = gzipInput.read(buffer, 0, 1024);
                if (count == -1) {
                    break;
                }
                byteOutput.write(buffer, 0, count);
            }
            byte[] result = byteOutput.toByteArray();
            byteOutput.flush();
            byteOutput.close();
            gzipInput.close();
            byteInput.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any exception, such as data without a gzip header; null input makes
        // ByteArrayInputStream throw, so null is returned.
        return fileContent;
    }

}
