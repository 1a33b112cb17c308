package cn.jiguang.share.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * The project's share helper: hands a share to Android's share sheet.
 */
public class JShareFactory {
    private static final String TAG = "JShareFactory";
    private static JShareFactory jShareFactory;

    public static JShareFactory getInstance() {
        if (jShareFactory == null) {
            jShareFactory = new JShareFactory();
        }
        return jShareFactory;
    }

    /**
     * The share sheet is part of the system and needs no set-up.
     */
    public void init() {
    }

    /**
     * Shares the image file at imagePath. Other apps cannot read a file path, so the image is
     * first put into the media store, whose content uri they can.
     */
    public void showBroadView(Activity activity, String imagePath) {
        String uri;
        try {
            uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagePath,
                    new File(imagePath).getName(), null);
        } catch (Exception e) {
            Log.e(TAG, "showBroadView " + imagePath, e);
            return;
        }
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * Shares a link: the title as subject, and title, description and url as text. The image url
     * (may be null) is a remote picture, which a text share cannot carry.
     */
    public void showBroadView02(Activity activity, String title, String desc, String url, String imageUrl) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, desc, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
