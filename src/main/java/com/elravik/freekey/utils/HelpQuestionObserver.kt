package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMHelpQuestionBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable
import java.util.ArrayList

class HelpQuestionObserver(private val callback: GetHttpDataUtil.ResultCallback) :
    XtmObserver<ArrayList<WQMHelpQuestionBean>>() {
    override fun onSubscribe(d: Disposable) {

    }

    /**
     * The callback gets only the data list, and only on code 200. Other codes call neither
     * onSuccess nor onFailure.
     */
    override fun onNext(t: ResponseBase<ArrayList<WQMHelpQuestionBean>>) {
        super.onNext(t)
        if (t.code == 200) {
            callback.onSuccess(t.data)
        }
    }

    /**
     * Network or parsing errors call onFailure with no details.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        callback.onFailure()
    }


    override fun onComplete() {

    }


}
