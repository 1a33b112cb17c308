package com.app.widgets.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical layout that builds every adapter row at once with no view recycling. Its cost
 * therefore grows with getCount().
 */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;
	private LinearListViewOnItemClickListener itemClickListener = null;

	public LinearLayoutForListView(Context context) {
		super(context);
		init();
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {

		setOrientation(LinearLayout.VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// The adapter must not be null. Each call registers another observer on the given adapter.
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				super.onChanged();

				refershView();
			};
		});

		refershView();
	}

	private void refershView() {
		if (getAdapter() != null) {

			int count = getAdapter().getCount();
			// When the count drops to zero, the old rows stay in place. Call
			// bindNoDataLinearLayout to clear them.
			if (count > 0) {
				removeAllViews();
				for (int i = 0; i < count; i++) {

					// convertView and parent are null, so the adapter must inflate a fresh view
					// every time.
					View child = getAdapter().getView(i, null, null);
					// The position is fixed when the row is built. Every data change rebuilds all
					// rows, so positions stay in step.
					child.setOnClickListener(new LinearRowClickListener(i));
					addView(child);
				}
			}
		}
	}

	public void bindNoDataLinearLayout() {
		removeAllViews();
	}

	// 对外的方法
	public BaseAdapter getAdapter() {
		return adapter;
	}

	// 自己的点击回调接口
	public void setOnItemClickListener(LinearListViewOnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface LinearListViewOnItemClickListener {
		/**
		 * Callback method to be invoked when an item in this layout has been clicked.
		 * 
		 * @param parent
		 *            The layout where the click happened.
		 * @param view
		 *            The view within the layout that was clicked (this will be a view provided by the adapter)
		 * @param position
		 *            The position of the view in the adapter.
		 */
		public void onItemClick(LinearLayoutForListView parent, View view, int position);
	}

	private class LinearRowClickListener implements OnClickListener {

		private int position;

		public LinearRowClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {

			if (itemClickListener != null) {

				itemClickListener.onItemClick(LinearLayoutForListView.this, v, position);
			}
		}
	}
}
