/*
 * Shows a dialog anchored to the bottom of the screen that lists the given strings one per row,
 * with a cancel button below them. The constructor inflates the layout, and initViews binds the
 * inner ListAdapter to the list and makes the cancel button dismiss the dialog. Tapping a row
 * dismisses the dialog and passes the row's index and text to the registered OnItemClickListener,
 * if one was set. show() anchors the window to the bottom and sets its width before calling the
 * platform show.
 */
package com.app.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.utils.kit.ArraysUtils;
import com.app.utils.view.ListViewUtils;
import com.app.utils.view.ScreenUtil;

import java.util.List;

public class ActionSheetDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final Context context;
	private final View mView;
	/**
	 * Rows shown in the sheet, handed to the adapter by reference; a null list gives an empty
	 * sheet.
	 */
	private final List<String> list;

	private ListView lvListView;
	private Button btnCancel;
	private OnItemClickListener onItemClickListener;


	/***
	 * 从底部弹出一个Item样式对话框
	 * 样式参考IOS
	 */
	public ActionSheetDialog(Context context, List<String> list) {
		super(context, R.style.commonDialog);
		this.setCancelable(true);
		this.context = context;
		this.list = list;
		this.mView = getLayoutInflater().inflate(R.layout.dialog_action_sheet, null);
		setContentView(mView);

		initViews();
	}

	/**
	 * Keeps the row's TextView on the row view's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tvName;
	}

	class ListAdapter extends BaseAdapter {

		private Context context;
		private List<String> list;
		/**
		 * Holds only the holder of the row bound most recently; each getView call reassigns it
		 * before use.
		 */
		private ViewHolder holder;

		public ListAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		/**
		 * A null list reports zero rows, so the ListView draws nothing.
		 */
		@Override
		public int getCount() {
			if (list != null)
				return list.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * When the ListView passes a recycled convertView, its holder is read back from the tag;
		 * otherwise a fresh row is inflated and a new holder is stored on it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_action_sheet_dialog, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (ArraysUtils.isNotEmpty(list))
				holder.tvName.setText(list.get(position));

			return convertView;
		}
	}


	private void initViews() {
		lvListView = (ListView) mView.findViewById(R.id.lv_list);
		lvListView.setOnItemClickListener(this);
		btnCancel = (Button) mView.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		ListAdapter adapter = new ListAdapter(context, list);
		lvListView.setAdapter(adapter);
	}

	/**
	 * Dismisses first, then reads the tapped text from the adapter and passes the index and text
	 * on; with no listener set, a tap only closes the sheet.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		String value = (String) parent.getAdapter().getItem(position);
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(position, value);
		}

	}

	@Override
	public void show() {
		// Returns quietly with no context or with a finishing Activity; a context that is not an
		// Activity makes the cast throw, the catch below swallows it, and nothing is shown.
		if (context == null) return;
		try {
			if (((Activity) context).isFinishing()) {
				return;
			}
			getWindow().setGravity(Gravity.BOTTOM);

			WindowManager.LayoutParams params = getWindow().getAttributes();

			// Width is 95% of the screen, truncated: a 1080 px screen gives 1026.
			params.width = (int) (((double) ScreenUtil.getScreenWidth()) * 0.95);
			getWindow().setAttributes(params);

			// Runs on the list before super.show(), so its height is applied before the window
			// appears.
			ListViewUtils.setDialogListHeightBasedOnChildren(lvListView);
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface OnItemClickListener {

		/**
		 * 点击事件回调
		 *
		 * @param position 下标
		 * @param value    值
		 */
		public void onItemClick(int position, String value);
	}


	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

}
