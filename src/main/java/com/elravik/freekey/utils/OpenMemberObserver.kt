package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMOpenMemberBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

class OpenMemberObserver(private val callback: GetHttpDataUtil.ResultCallback) :
    XtmObserver<WQMOpenMemberBean>() {
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * Unlike the other callbacks, onSuccess here gets the whole response wrapper, not just its
     * data.
     */
    override fun onNext(t: ResponseBase<WQMOpenMemberBean>) {
        super.onNext(t)
        if (t.code == 200) {
            callback.onSuccess(t)

        }
    }

    /**
     * The callback is not called on error.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
    }


    override fun onComplete() {

    }


}
