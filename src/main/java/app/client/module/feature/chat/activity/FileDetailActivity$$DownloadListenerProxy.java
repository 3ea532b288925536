/*
 * Forwards Aria download task events to a FileDetailActivity, one activity method per callback.
 * Resume and stop both go to onTaskStateChanged, and the failure exception is dropped. setListener
 * must run before any event arrives, because every callback dereferences obj without a check.
 */
package app.client.module.feature.chat.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class FileDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private FileDetailActivity obj;

  @Override
  public void onPre(DownloadTask task) {
    this.obj.onTaskPre(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    this.obj.onTaskDone(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    this.obj.onTaskFailed(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    this.obj.onTaskStateChanged(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    this.obj.onTaskProgress(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    this.obj.onTaskStateChanged(task);
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (FileDetailActivity) obj;
  }
}
