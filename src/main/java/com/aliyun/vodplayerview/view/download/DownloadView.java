/*
 * Holds wrapped download records in the order they were added and rebuilds every row from them
 * after each change. refresh splits the records by status, reverses the finished group and adds
 * one TextView per record. It binds tap handlers that report positions within each group. Deletion
 * takes two steps: a long press stores the row in deleting and offers it to the listener, and the
 * owner then calls deleteDownloadInfo to remove it.
 */
package com.aliyun.vodplayerview.view.download;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the downloads: the finished ones first, newest on top, then those still downloading.
 * A tap plays a finished item, or stops/starts/retries one still downloading; a long press asks
 * to delete the item.
 */
public class DownloadView extends LinearLayout {

    private final ArrayList<AlivcDownloadMediaInfo> infos = new ArrayList<>();
    /**
     * Holds at most one row, the one last long-pressed. It is cleared by the next long press or by
     * deleteDownloadInfo.
     */
    private final ArrayList<AlivcDownloadMediaInfo> deleting = new ArrayList<>();
    private OnDownloadViewListener onDownloadViewListener;
    private OnDownloadItemClickListener onDownloadItemClickListener;

    public DownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addAllDownloadMediaInfo(ArrayList<AliyunDownloadMediaInfo> downloadMediaInfos) {
        // Records are appended as given; nothing is merged with the rows already listed.
        for (AliyunDownloadMediaInfo info : downloadMediaInfos) {
            infos.add(new AlivcDownloadMediaInfo(info));
        }
        refresh();
    }

    /**
     * Removes the rows last offered to onDeleteDownloadInfo.
     */
    public void deleteDownloadInfo() {
        // Matches by identity, so only the exact wrapper from the long press is removed.
        infos.removeAll(deleting);
        deleting.clear();
        refresh();
    }

    private void refresh() {
        // Every row is rebuilt here, so the progress and status shown are those at the time of
        // this call; the rows do not update on their own.
        removeAllViews();
        ArrayList<AlivcDownloadMediaInfo> downloaded = new ArrayList<>();
        final ArrayList<AlivcDownloadMediaInfo> downloading = new ArrayList<>();
        for (AlivcDownloadMediaInfo info : infos) {
            if (info.getAliyunDownloadMediaInfo().getStatus() == AliyunDownloadMediaInfo.Status.Complete) {
                downloaded.add(info);
            } else {
                downloading.add(info);
            }
        }
        // Puts the last-added finished record on top. For example, finished a, b, c added in that
        // order show as c, b, a.
        Collections.reverse(downloaded);
        for (int i = 0; i < downloaded.size(); i++) {
            // This is the index in the reversed finished list. With c, b, a shown, a tap on b
            // reports 1.
            final int position = i;
            addRow(downloaded.get(i), "", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDownloadItemClickListener != null) {
                        onDownloadItemClickListener.onDownloadedItemClick(position);
                    }
                }
            });
        }
        for (int i = 0; i < downloading.size(); i++) {
            final int position = i;
            // The handler captures the record itself, so a tap checks the status at tap time,
            // while the row text shows the status at refresh.
            final AliyunDownloadMediaInfo info = downloading.get(i).getAliyunDownloadMediaInfo();
            // The row text is the title followed by the state, for example "  45%  Start".
            addRow(downloading.get(i), "  " + info.getProgress() + "%  " + info.getStatus(), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A running download is stopped and a stopped one is started. Any other status
                    // goes to the item listener, together with the downloading group and this
                    // row's index in it.
                    if (info.getStatus() == AliyunDownloadMediaInfo.Status.Start) {
                        if (onDownloadViewListener != null) {
                            onDownloadViewListener.onStop(info);
                        }
                    } else if (info.getStatus() == AliyunDownloadMediaInfo.Status.Stop) {
                        if (onDownloadViewListener != null) {
                            onDownloadViewListener.onStart(info);
                        }
                    } else if (onDownloadItemClickListener != null) {
                        // This is the list built during this refresh, not the stored infos.
                        onDownloadItemClickListener.onDownloadingItemClick(downloading, position);
                    }
                }
            });
        }
    }

    private void addRow(final AlivcDownloadMediaInfo info, String state, OnClickListener onClickListener) {
        TextView row = new TextView(getContext());
        // Converts 12 dp to pixels; for example, a density of 2.0 gives 24 px of padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(info.getAliyunDownloadMediaInfo().getTitle() + state);
        row.setOnClickListener(onClickListener);
        row.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Clearing first means only this row is offered, even if an earlier long press was
                // never followed by deleteDownloadInfo.
                deleting.clear();
                deleting.add(info);
                if (onDownloadViewListener != null) {
                    // The listener gets a copy, so changes it makes do not alter the pending
                    // deletion.
                    onDownloadViewListener.onDeleteDownloadInfo(new ArrayList<>(deleting));
                }
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
        addView(row);
    }

    public void setOnDownloadViewListener(OnDownloadViewListener onDownloadViewListener) {
        this.onDownloadViewListener = onDownloadViewListener;
    }

    public void setOnDownloadedItemClickListener(OnDownloadItemClickListener onDownloadItemClickListener) {
        this.onDownloadItemClickListener = onDownloadItemClickListener;
    }

    public interface OnDownloadViewListener {
        void onStop(AliyunDownloadMediaInfo downloadMediaInfo);

        void onStart(AliyunDownloadMediaInfo downloadMediaInfo);

        void onDeleteDownloadInfo(ArrayList<AlivcDownloadMediaInfo> alivcDownloadMediaInfos);
    }

    public interface OnDownloadItemClickListener {
        void onDownloadedItemClick(int position);

        void onDownloadingItemClick(ArrayList<AlivcDownloadMediaInfo> downloadingArray, int position);
    }
}
