package unnamed;

/**
 * 结果回调接口.
 * 
 */
public interface ResultCallback {

	/**
	 * 结果回调.
	 * 
	 * @param request
	 *            请求
	 * @param result
	 *            结果
	 */
	public abstract void onResult(ImageRequest request, Object result);

}
