/*
 * Queries the external video media store on a background thread, sorted by title, and keeps only
 * rows whose file path contains a fixed video folder segment, optionally narrowed to one
 * subfolder. The caller passes a ContentResolver and an optional folder name to execute.
 * doInBackground builds LocalVideoBean items, and onPostExecute hands the list to the listener
 * from setOnSuccessListener, which must be set before the task finishes.
 */
package com.zh.zhvideoplayer.player;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore.Video.Media;
import android.text.TextUtils;
import android.util.Log;

import com.zh.zhvideoplayer.bean.LocalVideoBean;

import java.util.ArrayList;
import java.util.List;

public class GetLocalVideosTask extends AsyncTask<Object,Integer,List<LocalVideoBean>> {

    private OnSuccessListener onSuccessListener;

    public interface OnSuccessListener{
        void onSuccess(List<LocalVideoBean> localVideoBeanList);
    }

    @Override
    protected List<LocalVideoBean> doInBackground(Object... objs) {

        ContentResolver contentResolver = (ContentResolver) objs[0];
        //可选参数，用于查找指定文件夹内的文件
        String dirName = null;

        try {
            // If no second argument is passed, this throws and is caught, so dirName stays null
            // and every video under the folder segment is kept.
            dirName = (String) objs[1];
        }catch (Exception e){
            e.printStackTrace();
        }

        Uri uri = Media.EXTERNAL_CONTENT_URI;
        Log.i("GetLocalVideosTask", "getAudioList  uri:" + uri+"   dirname:"+dirName);

        Cursor cursor = contentResolver.query(uri, new String[]{
                        Media.TITLE,             //视频标题
                        Media.DURATION,          //视频时长
                        Media.SIZE,              //视频大小
                        Media.DATA,},            //视频路径
                null, null, Media.TITLE + " ASC");//根据视频标题排序
        List<LocalVideoBean> localVideoBeanList = new ArrayList<>();

        while (cursor.moveToNext()) {
            // Column indices 0 to 3 follow the projection order: title, duration read as a string,
            // size, then path.
            LocalVideoBean localVideoBean = new LocalVideoBean(
                    cursor.getString(0),
                    cursor.getString(1),
                    cursor.getLong(2),
                    cursor.getString(3));
            // The test needs indexOf greater than 0, so a path that begins with the segment at
            // index 0 is skipped; with dirName "a", a subfolder "ab" also matches because only a
            // prefix is compared.
            if(localVideoBean.getPath().indexOf("/ruoshuifangyuan/video/")>0){
                if(!TextUtils.isEmpty(dirName)){
                    if(localVideoBean.getPath().indexOf("/ruoshuifangyuan/video/"+dirName)>0){
                        localVideoBeanList.add(localVideoBean);
                        Log.i("GetLocalVideosTask", "getAudioList  LocalVideoBean:" + localVideoBean.getPath());
                    }
                } else {
                    localVideoBeanList.add(localVideoBean);
                }

            }
        }

        cursor.close();
        return localVideoBeanList;
    }


    @Override
    protected void onPostExecute(List<LocalVideoBean> videoBeanList) {
        super.onPostExecute(videoBeanList);
        // This runs on the main thread after doInBackground returns.
        onSuccessListener.onSuccess(videoBeanList);
    }

    public void setOnSuccessListener(OnSuccessListener onSuccessListener){
        this.onSuccessListener = onSuccessListener;
    }

}
