/*
 * Base fragment that sends HTTP requests through HttpTaskFactory with itself as the callback. When
 * the host activity is a BaseAc or BaseTransTitleAc, it passes the progress dialog and the
 * running-request count to that host. Response callbacks are posted onto httpHandler, which drops
 * them if the fragment is gone, detached, being removed or its activity is finishing. Otherwise
 * the handler calls onSuccessResultHttpData or onErrorResultHttpData, which subclasses override. A
 * second handler carries in-app messages to onReceiveMessage, and onCreateView reuses a
 * subclass-built fgView when the view is created again.
 */
package com.app.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.network.HttpErrorInfo;
import com.app.network.HttpTaskFactory;
import com.app.network.IHttpCallback;
import com.app.network.IResultInfo;
import com.app.widgets.ToastShow;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Fr基础类
 */

public class BaseFm extends Fragment implements IHttpCallback {

    /**
     * Both handlers use the no-argument Handler constructor, so they bind to the looper of the
     * thread that constructs the fragment. Responses posted to them are handled on that thread.
     */
    public final Handler httpHandler = new HttpHandler(this);// 接收网络传输信息
    private Handler msgHandler = new MsgHandler(this);// 接收界面发来的消息
    /**
     * When a subclass sets this, onCreateView returns it instead of building a new view.
     */
    protected View fgView; // 这一层最有一层的父类布局
    /**
     * When set, both postMessage methods route to this handler instead of msgHandler.
     */
    private Handler mSendMsgHandler;// 消息栈
    /**
     * Set in onCreate, so the showToast methods need onCreate to have run.
     */
    protected ToastShow toastShow;

    private static class HttpHandler extends Handler {

        /**
         * Held weakly so that queued responses do not keep a closed fragment in memory.
         */
        WeakReference<BaseFm> mFragment;

        public HttpHandler(BaseFm fr) {
            mFragment = new WeakReference<BaseFm>(fr);

        }

        public void handleMessage(Message msg) {
            try {
                BaseFm fr = mFragment.get();

                // Each check drops the response: the fragment was collected, it is detached (no
                // activity), it is being removed, or its activity is finishing. Without these
                // checks the callbacks would touch a dead UI.
                if (fr == null) {
                    return;
                }
                if (fr.getActivity() == null) {
                    return;
                }
                if (fr.isRemoving()) {
                    return;
                }

                if (fr.getActivity() != null && fr.getActivity().isFinishing()) {
                    return;
                }

                // The payload type picks the path. An HttpErrorInfo goes to the error callback,
                // and anything else, null included, goes to the success callback, with msg.what as
                // the request code.
                if (msg != null && msg.obj instanceof HttpErrorInfo) {
                    fr.onErrorResultHttpData(msg.what,
                            (HttpErrorInfo) msg.obj);
                } else {
                    fr.onSuccessResultHttpData(msg.what, msg.obj);
                }

            } catch (Exception e) {
                // Exceptions from the subclass callbacks are printed and swallowed, so one bad
                // response does not crash the looper thread.
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike HttpHandler it only checks that the fragment object still exists, so messages still
     * arrive after the view or activity is gone.
     */
    private static class MsgHandler extends Handler {

        WeakReference<BaseFm> mFragment;

        public MsgHandler(BaseFm fr) {
            mFragment = new WeakReference<BaseFm>(fr);
        }

        public void handleMessage(Message msg) {
            try {
                BaseFm fr = mFragment.get();

                if (fr == null) {
                    return;
                }
                fr.onReceiveMessage(msg.what, msg.obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toastShow = new ToastShow(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view can have only one parent, so a cached fgView is cut loose by clearing its old
        // parent before it is returned. Adding a view that still has a parent would throw.
        if (fgView != null) {
            if (fgView.getParent() != null) {
                ((ViewGroup) fgView.getParent()).removeAllViews();
            }
            return fgView;
        } else {
            // With no cached view, the base Fragment implementation runs, which returns null
            // unless overridden.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    public void showToast(String message) {
        toastShow.show(message);
    }

    public void showToast(int resID) {
        toastShow.show(getString(resID));
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog(String messgae) {
        // Does nothing when detached or when the activity is finishing. It also does nothing when
        // the host is neither BaseAc nor BaseTransTitleAc, since only those two own the dialog.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity() instanceof BaseAc) {
            ((BaseAc) getActivity()).showProgressDialog(messgae);
        } else if (getActivity() instanceof BaseTransTitleAc) {
            ((BaseTransTitleAc) getActivity()).showProgressDialog(messgae);
        }
    }

    /**
     * 显示进度框
     */
    public void showProgressDialog() {
        showProgressDialog("加载中，请稍后……");
    }

    /**
     * 进度框消失
     */
    public void dismissProgressDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity() instanceof BaseAc) {
            ((BaseAc) getActivity()).dismissProgressDialog();
        } else if (getActivity() instanceof BaseTransTitleAc) {
            ((BaseTransTitleAc) getActivity()).dismissProgressDialog();
        }
    }

    /**
     * 启动一个Activity
     *
     * @param cls
     */
    public void startAc(Class<?> cls) {
        startAc(cls, null);
    }

    /**
     * 带bundle 启动一个Activity
     *
     * @param cls
     * @param bundle
     */
    public void startAc(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        // Uses the host activity as the context, so this must be called while attached.
        intent.setClass(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 发起网络请求
     *
     * @param url          网络地址
     * @param treeMap      参数
     * @param requestCode  区分request
     * @param isShowDialog 是否展示progress dialog
     */
    public void getData(String url, Map<String, ?> treeMap,
            int requestCode, boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        }
        // Delegates with no custom IResultInfo and passes isShowDialog on.
        getData(url, treeMap, null, requestCode, isShowDialog);
    }

    /**
     * 默认展示progress dialog
     *
     * @param url
     * @param treeMap
     * @param requestCode
     */
    public void getData(String url, Map<String, ?> treeMap,
            int requestCode) {
        // Shorthand that always asks for the progress dialog.
        getData(url, treeMap, requestCode, true);
    }

    /**
     * @param url          网络地址
     * @param treeMap      参数
     * @param iResultInfo  自定义Json解析接口
     * @param requestCode  区分request
     * @param isShowDialog 是否展示progress dialog
     */
    public void getData(String url, Map<String, ?> treeMap,
            IResultInfo iResultInfo, int requestCode, boolean isShowDialog) {
        if (isShowDialog) {
            showProgressDialog();
        }
        // The host counts the request in, as onResponsFinished counts it out.
        if (getActivity() instanceof BaseAc) {
            ((BaseAc) getActivity()).addRuningNetworkAskNum();
        } else if (getActivity() instanceof BaseTransTitleAc) {
            ((BaseTransTitleAc) getActivity()).addRuningNetworkAskNum();
        }
        // Parameters are converted by BaseAc.toStringParams before sending. Because this fragment
        // is the callback, the factory's replies come back through the onRespons methods below.
        HttpTaskFactory.getFactory().sendRequest(this, requestCode, url,
                BaseAc.toStringParams(treeMap), iResultInfo);
    }

    /**
     * @param url         网络地址
     * @param treeMap     参数
     * @param iResultInfo 自定义Json解析接口
     * @param requestCode 区分request
     */
    public void getData(String url, Map<String, ?> treeMap,
            IResultInfo iResultInfo, int requestCode) {
        getData(url, treeMap, iResultInfo, requestCode, true);
    }

    /**
     * 返回正确的JSON
     *
     * @param requestCode
     * @param resultObj
     */
    @Override
    public void onResponsSuccess(int requestCode, Object resultObj) {
        // obtainMessage(what, obj) carries the request code in what and the payload in obj, and
        // sending it moves handling onto httpHandler's thread.
        httpHandler.sendMessage(httpHandler.obtainMessage(requestCode,
                resultObj));
    }

    /**
     * 返回错误的信息
     *
     * @param requestCode
     * @param errorInfo
     */
    @Override
    public void onResponsFailed(int requestCode, HttpErrorInfo errorInfo) {
        httpHandler.sendMessage(httpHandler.obtainMessage(requestCode,
                errorInfo));
    }

    /**
     * 网络请求结束
     *
     * @param requestCode
     */
    @Override
    public void onResponsFinished(int requestCode) {
        // The count goes down and the dialog is dismissed only through a BaseAc or
        // BaseTransTitleAc host, the same two host types getData counts up on.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity() instanceof BaseAc) {
            ((BaseAc) getActivity()).downRuningNetworkAskNum();
            dismissProgressDialog();
        } else if (getActivity() instanceof BaseTransTitleAc) {
            ((BaseTransTitleAc) getActivity()).downRuningNetworkAskNum();
            dismissProgressDialog();
        }
    }

    /**
     * 返回的结果在主线程中
     *
     * @param requestCode
     * @param resultObj
     */
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {

    }

    /**
     * 在主线程中处理错误, 默认是吐司
     *
     * @param requestCode
     * @param errorInfo
     */
    public void onErrorResultHttpData(int requestCode, HttpErrorInfo errorInfo) {
        // Default error handling shows the server message as a toast. Nothing is shown when the
        // info is null or its message is empty.
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.msg)) {
            showToast(errorInfo.msg);
        }
    }

    /**
     * 取消一个网络请求
     *
     * @param requestCode
     */
    public void cancelRequest(int requestCode) {
        // Identifies the request by this fragment plus the request code, the same pair given to
        // sendRequest.
        HttpTaskFactory.getFactory().cancelRequest(this, requestCode);
    }

    /**
     * 接收到异步消息
     *
     * @param msg
     * @param obj
     */
    protected void onReceiveMessage(int msg, Object obj) {

    }

    /**
     * Other components can send to this handler to reach onReceiveMessage.
     */
    public Handler getMessageHandler() {
        return msgHandler;
    }

    public void setSendMsgHandler(Handler handler) {
        mSendMsgHandler = handler;
    }

    /**
     * With mSendMsgHandler set, the message goes there and a null message is ignored; otherwise it
     * goes to this fragment's own msgHandler.
     */
    public void postMessage(Message msg) {
        if (mSendMsgHandler != null) {
            if (msg != null) {
                mSendMsgHandler.sendMessage(msg);
            }
        } else {
            getMessageHandler().sendMessage(msg);
        }
    }

    /**
     * Same routing after a delay of interval milliseconds, with a null message ignored on both
     * paths.
     */
    public void postMessage(Message msg, long interval) {
        if (msg != null) {
            if (mSendMsgHandler != null) {
                mSendMsgHandler.sendMessageDelayed(msg, interval);
            } else {
                getMessageHandler().sendMessageDelayed(msg, interval);
            }
        }
    }

    /**
     * 当前页面覆盖(切长换回)
     */
    protected void onVisible() {

    }

    /**
     * 当前页面被覆盖
     */
    protected void onInvisible() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getUserVisibleHint already holds the new value here, so each call fires exactly one of
        // the two hooks, including the false calls made before the page is ever shown.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

}
