package unnamed;

/**
 * Chosen in TimeTrigger.parse, where a later attribute overrides an earlier one.
 */
enum RepeatType {
	/**
	 * 每天
	 */
	DAY,
	/**
	 * 每周
	 */
	WEEK,
	/**
	 * 每月
	 */
	MONTH,
	/**
	 * 每年
	 */
	YEAR,
	/**
	 * 不重复
	 */
	NONE
}
