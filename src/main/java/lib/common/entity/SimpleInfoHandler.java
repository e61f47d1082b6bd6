/*
 * Prints debug output, error output and exception stack traces only when the set level is at or
 * below each message's own level, so a lower level shows more.
 */
package lib.common.entity;

import lib.common.util.ConsoleUtil;

/**
 * 
 * 提示
 */
public class SimpleInfoHandler implements InfoHandler {
	
	/**
	 * Starts at 0, below LEVEL_DEBUG, so everything prints until setLevel is called.
	 */
	private int level;
	
	@Override
	public void handleException(Exception e) {
		// At LEVEL_ERROR, errors and exceptions print but debug output does not; LEVEL_NONE
		// suppresses all three.
		if (level <= LEVEL_EXCEPTION) {
			e.printStackTrace();
		}
	}

	@Override
	public void showError(String errorMsg) {
		
	}

	@Override
	public void showMessage(String message) {
		
	}
	
	@Override
	public void debug(Class<?> clazz, String message) {
		if (level <= LEVEL_DEBUG) {
			ConsoleUtil.debug(clazz, message);
		}
	}
	
	@Override
	public void error(Class<?> clazz, String messsage) {
		if (level <= LEVEL_ERROR) {
			ConsoleUtil.error(clazz, messsage);
		}
	}
	
	@Override
	public void setLevel(int level) {
		this.level = level;
	}
}
