/*
 * Carries an image path resolved by ImageFetchThread back to the handler's thread and applies it
 * under the fetch thread's tag.
 */
package unnamed;

class ImageResultRunnable implements Runnable {
    final ImageFetchThread fetchThread;
    final String result;

    ImageResultRunnable(ImageFetchThread imageFetchThread, String picturePath) {
        fetchThread = imageFetchThread;
        result = picturePath;
    }

    @Override
    public void run() {
        ScreenshotUtils.applyImage(result, fetchThread.tag);
    }
}
