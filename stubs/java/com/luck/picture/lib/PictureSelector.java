/*
 * Stand-in for the PictureSelector library's PictureSelector and its selection builder: opens
 * Android's own content picker (ACTION_GET_CONTENT, else ACTION_PICK) for the calling Activity's
 * onActivityResult. obtainMultipleResult turns the answer into LocalMedia with local file paths
 * (content:// items are copied into the cache folder "picture_cache"), after the items passed to
 * selectionMedia, up to maxSelectNum; with compress(true) each new item gets a smaller JPEG copy
 * (or its own path when already under minimumCompressSize KB). Display-only options are accepted
 * and have no effect on the system picker. The work runs on the calling (main) thread.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the PictureSelector library, which opens its own gallery Activity where the theme, grid
 * span, camera and zoom options take effect, this stub hands the choice to the system picker, so
 * those setters only return this. forResult keeps the builder in the static pending, and
 * obtainMultipleResult reads the options from it instead of from the selection the library puts in
 * the result Intent's extras. A result is therefore paired with the latest forResult in the
 * process, and it is empty when there was none.
 */
public class PictureSelector {
    /** The picker last started; obtainMultipleResult applies its options. */
    private static PictureSelector pending;

    private Activity activity;
    private Context context;
    private String mimeType = "image/*";
    private int maxSelectNum = Integer.MAX_VALUE;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean compress;
    private int minimumCompressSizeKb;
    private List<LocalMedia> selected = new ArrayList<>();

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int chooseMode) {
        mimeType = chooseMode == PictureMimeType.ofImage() ? "image/*" : "*/*";
        return this;
    }

    public PictureSelector theme(int themeStyleId) { return this; }
    public PictureSelector minSelectNum(int num) { return this; }
    public PictureSelector imageSpanCount(int count) { return this; }
    public PictureSelector isCamera(boolean camera) { return this; }
    public PictureSelector isZoomAnim(boolean zoomAnim) { return this; }
    public PictureSelector glideOverride(int width, int height) { return this; }

    public PictureSelector maxSelectNum(int num) {
        maxSelectNum = num;
        return this;
    }

    public PictureSelector selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelector compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelector minimumCompressSize(int kb) {
        minimumCompressSizeKb = kb;
        return this;
    }

    public PictureSelector selectionMedia(List<LocalMedia> list) {
        selected = list != null ? new ArrayList<>(list) : new ArrayList<>();
        return this;
    }

    public void forResult(int requestCode) {
        pending = this;
        context = activity.getApplicationContext();
        boolean multiple = selectionMode == PictureConfig.MULTIPLE && maxSelectNum - selected.size() > 1;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_LOCAL_ONLY, true).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple), requestCode);
        }
        activity = null; // kept statically while the picker is open: don't hold the Activity
    }

    /** The full new selection: the items passed to selectionMedia, then the picked ones, up to maxSelectNum. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelector p = pending;
        List<LocalMedia> result = new ArrayList<>();
        if (p == null) return result;
        result.addAll(p.selected);
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = p.context;
        File dir = new File(context.getCacheDir(), "picture_cache");
        dir.mkdirs();
        for (Uri uri : uris) {
            if (result.size() >= p.maxSelectNum) break;
            String path = localPath(context, dir, uri);
            if (path == null) continue;
            LocalMedia media = new LocalMedia();
            media.setPath(path);
            if (p.compress) media.setCompressPath(compressed(dir, path, p.minimumCompressSizeKb));
            result.add(media);
        }
        return result;
    }

    private static String localPath(Context context, File dir, Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        File file = new File(dir, "IMG_" + System.nanoTime() + "." + (ext != null ? ext : "jpg"));
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[16 * 1024];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    /** A JPEG copy at most 1600 px on its longest side, upright; the path itself when small or not smaller. */
    private static String compressed(File dir, String path, int minimumKb) {
        File src = new File(path);
        if (src.length() <= minimumKb * 1024L) return path;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return path;
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > 1600) sample *= 2;
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) return path;
        File out = new File(dir, "CMP_" + System.nanoTime() + ".jpg");
        try {
            int degrees = 0;
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
            }
            if (out.length() > 0 && out.length() < src.length()) return out.getAbsolutePath();
        } catch (Exception ignored) {
        }
        out.delete();
        return path;
    }
}
