package unnamed;

/**
 * COUNT_DOWN applies whenever count_down is set or setCountDown is called.
 */
enum TimeTriggerType {
	/**
	 * 定时
	 */
	TIMING,
	/**
	 * 倒计时
	 */
	COUNT_DOWN
}
