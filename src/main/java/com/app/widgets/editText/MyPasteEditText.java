/*
 * Passes paste actions from the text context menu to an optional OnTextPasteListener, then lets
 * EditText handle every menu item as usual.
 */
package com.app.widgets.editText;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.app.utils.LogManager;

/**
 * 获取粘贴事件的自定义edittext
 *
 */
public class MyPasteEditText extends EditText {
	private OnTextPasteListener onTextPasteListener;

	public MyPasteEditText(Context context) {
		super(context);
	}

	public MyPasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyPasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnTextPasteListener(
			OnTextPasteListener onTextPasteListener) {
		this.onTextPasteListener = onTextPasteListener;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The listener runs before the superclass performs the paste, so the field's text does not
		// yet hold the pasted content. The menu result is returned unchanged either way.
		if (android.R.id.paste == id){// 点击了粘贴按钮
			if (null != onTextPasteListener) {
				onTextPasteListener.paste(this);
				LogManager.e("====粘贴====" + " getViewId():"  + this.getId());
			}
		}
		return super.onTextContextMenuItem(id);
	}

	public interface OnTextPasteListener{
		void paste(View editText);
	}
}
