package lib.common.entity;

/**
 * 
 * 提示
 */
public interface InfoHandler {

	/**
	 * 调试模式
	 */
	public static final int LEVEL_DEBUG = 1;

	/**
	 * 错误
	 */
	public static final int LEVEL_ERROR = 2;

	/**
	 * 异常
	 */
	public static final int LEVEL_EXCEPTION = 3;

	/**
	 * 不提示
	 */
	public static final int LEVEL_NONE = 4;

	/**
	 * 处理异常
	 */
	public void handleException(Exception e);

	/**
	 * 显示错误
	 */
	public void showError(String errorMsg);

	/**
	 * 显示提示
	 */
	public void showMessage(String message);

	/**
	 * 显示调试信息
	 */
	public void debug(Class<?> clazz, String message);

	/**
	 * 显示错误信息
	 */
	public void error(Class<?> clazz, String messsage);

	/**
	 * 设置等级
	 */
	public void setLevel(int level);
}
