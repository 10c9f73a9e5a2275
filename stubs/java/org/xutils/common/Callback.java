// Stands in for xUtils (org.xutils.common.Callback): the callbacks of a request, called on the main thread.
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        /** isOnCallback: the error was thrown by onSuccess itself */
        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        /** last, after onSuccess or onError */
        void onFinished();
    }

    /** for downloads (RequestParams.setSaveFilePath): the result is the saved File */
    interface ProgressCallback<ResultType> extends CommonCallback<ResultType> {
        void onWaiting();

        void onStarted();

        void onLoading(long total, long current, boolean isDownloading);
    }

    /** a request under way (x.http().get/post); once cancelled, its reply goes to onCancelled instead */
    interface Cancelable {
        void cancel();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
