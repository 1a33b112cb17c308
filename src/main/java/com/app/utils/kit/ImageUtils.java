/*
 * Saves a picture from a URL to external storage on a background thread and reports the outcome
 * with a toast. SaveImageTask reads the whole image into memory, writes it to a new file, then
 * asks the media scanner to index it; onPostExecute receives the true or false that doInBackground
 * returns.
 */
package com.app.utils.kit;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.app.config.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageUtils {

    /**
     * 下载图片保存到 Constant.PATH_IMAGE 并通知媒体库，相册可见
     */
    public static class SaveImageTask extends AsyncTask<String, Void, Boolean> {

        private Context context;

        public SaveImageTask(Context context) {
            // The application context is kept so a task still running after its screen closes does
            // not hold on to that activity.
            this.context = context.getApplicationContext();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // params[0] is the image URL; Constant.PATH_IMAGE is joined to the storage root by
                // plain string concatenation.
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + Constant.PATH_IMAGE);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Named by the current time in milliseconds, always with a .jpg suffix whatever
                // the downloaded format.
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                InputStream is = new URL(params[0]).openStream();
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(FileUtils.readByteByInputStream(is));
                } finally {
                    is.close();
                    fos.close();
                }
                // The scan makes the new file appear in the gallery; any exception above skips it
                // and the task returns false.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Runs on the UI thread with the result of doInBackground.
            Toast.makeText(context, result ? "图片已保存到相册" : "图片保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
