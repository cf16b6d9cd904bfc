/*
 * Polls a FileDownloadTask: reports progress with code -4, then reposts itself after 1000 ms when
 * the real size was reported, else 500 ms.
 */
package unnamed;

class PollRunnable implements Runnable{
    private final FileDownloadTask fileDownloadTask;

    PollRunnable(FileDownloadTask fileDownloadTask) {
        this.fileDownloadTask = fileDownloadTask;
    }

    @Override
    public void run() {
        boolean deliver = false;
        deliver = fileDownloadTask.reportProgress(-4);
        // 定期时间检测和报告下载进度
        fileDownloadTask.mHandler.postDelayed(fileDownloadTask.pollRunnable, deliver ? 1000 : 500);
    }
}
