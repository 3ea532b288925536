/*
 * Forwards Aria download task callbacks to a CommonFileDetailActivity instance that setListener
 * supplies. Pre, running, complete and fail each reach their own handler, while resume and stop
 * both reach onTaskStateChanged. The exception given on failure is not passed on. obj stays null
 * until setListener runs, so setListener has to be called before any callback arrives.
 */
package app.client.module.feature.chat.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class CommonFileDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask>  {
    /**
     * Receives the activity that every callback below is forwarded to.
     */
    private CommonFileDetailActivity obj;

    @Override
    public void onPre(DownloadTask task) {
        obj.onTaskPre(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.onTaskCompleted(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception ex) {
        obj.onTaskFailed(task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        obj.onTaskStateChanged(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.onTaskProgress(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.onTaskStateChanged(task);
    }

    @Override
    public void setListener(Object listener) {
        // The cast requires the registered listener to be a CommonFileDetailActivity.
        obj = (CommonFileDetailActivity)listener;
    }
}
