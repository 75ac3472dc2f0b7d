/*
 * Turns each ResultData into either onSuccess or onFailure, and sends stream errors to onFailure
 * as well, so subclasses handle a single failure path.
 */
package com.dralalia.xldutils.rx.subscribers;

import com.dralalia.xldutils.activitys.BaseActivity;
import com.dralalia.xldutils.bean.ResultData;
import com.dralalia.xldutils.fragment.LazyFragment;
import com.dralalia.xldutils.network.rx.ApiException;

/**
 * 处理ResultData：result_code为0时onSuccess(message, data)，否则onFailure(result_code, message)。
 * 请求出错时onFailure(ApiException的错误码，其它为-1, 错误信息)。onFailure默认在shouldShowError()时提示信息。
 */
public abstract class ResultDataSubscriber<T> extends ActivitySubscriber<ResultData<T>> {

    public ResultDataSubscriber(BaseActivity activity) {
        super(activity);
    }

    public ResultDataSubscriber(LazyFragment fragment) {
        super(fragment);
    }

    @Override
    public void onNext(ResultData<T> result) {
        if (result.getResult_code() == 0) {
            onSuccess(result.getMessage(), result.getData());
        } else {
            onFailure(result.getResult_code(), result.getMessage());
        }
    }

    @Override
    public void onError(Throwable e) {
        // super.onError runs first, so the stack trace is printed and the loading dialog closed
        // before onFailure shows its toast.
        super.onError(e);
        // For example, ApiException(401, "expired") becomes onFailure(401, "expired"), while any
        // other throwable, such as an IOException, becomes onFailure(-1, its message).
        onFailure(e instanceof ApiException ? ((ApiException) e).getCode() : -1, e.getMessage());
    }

    public abstract void onSuccess(String message, T data);

    /**
     * An override that does not call super shows no toast, whatever shouldShowError() returns.
     */
    protected void onFailure(int code, String message) {
        if (shouldShowError()) {
            toastOnScreen(message);
        }
    }

    protected boolean shouldShowError() {
        return true;
    }
}
