package Componet.Task;

/**
 * Interface that marks a Runnable as a task having
 * a cancel function. It also provide a failed report
 * function
 */
public interface CancellableTask extends Runnable{
	
	/**
	 * Performs best case cancel.
	 * @return true if successfully cancelled.
	 */
	public boolean cancel();
	
	/**
	 * Checks if the task failed to run
	 * @return true if has failed
	 */
	public boolean hasFailed();
	
	/**
	 * Gets the cause of failer 
	 * @return Error message
	 */
	public String getFailureMessage();
}
