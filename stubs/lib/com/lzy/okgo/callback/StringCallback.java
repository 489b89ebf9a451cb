// Stand-in for OkGo's text callback (com.lzy.okgo.callback.StringCallback); see com.lzy.okgo.OkGo.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(Response<String> response);

    public void onCacheSuccess(Response<String> response) {
    }

    public void onError(Response<String> response) {
    }
}
