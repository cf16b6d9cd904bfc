/*
 * Callback that receives the integer result code of an install or recovery progress run.
 */
package unnamed;

/**
 * 主题安装结果回调
 */
public interface InstallResultListener {
    void onResult(int resultType);
}
