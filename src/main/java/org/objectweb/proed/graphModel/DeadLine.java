package org.objectweb.proed.graphModel;

/**
 * A deadline of an activity: the exception raised when its condition is
 * reached.
 */
public class DeadLine {

	private String condition;

	private String exception;

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	/**
	 * @return the condition
	 */
	public String toString() {
		return condition;
	}
}
