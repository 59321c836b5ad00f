// Stand-in for xUtils 2 RequestCallBack (xUtils 2 is not served by any registry here).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Lacks onStart and onCancelled, unlike xUtils.
 */
public abstract class RequestCallBack<T> {
    public abstract void onSuccess(ResponseInfo<T> responseInfo);
    public abstract void onFailure(HttpException error, String msg);
    public void onLoading(long total, long current, boolean isUploading) {}
}
