package Componet.Task;

/**
 * A simple cancellable task that relies 
 * on providing a better executable block
 * 
 *
 */
public class SimpleCancellableTask implements CancellableTask{
	
	private Executable executable;
	private Throwable caughtThrowable;
	
	/**
	 * Constructs the task without executable block
	 */
	public SimpleCancellableTask() {	
	}
	
	/**
	 * Constructs the task with executable block
	 * @param executable Block to be executed.
	 */
	public SimpleCancellableTask(Executable executable) {
		this.executable= executable;
	}

	/**
	 * Sets the execution block
	 * @param executable Block to be executed
	 */
	public void setExecutable(Executable executable) {
		this.caughtThrowable = null;
		this.executable = executable;
	}
	
	@Override
	public boolean cancel() {
		// Cancelling is never supported.
		return false;
	}

	@Override
	public String getFailureMessage() {
		// Null also when the failure carried no message.
		if(this.caughtThrowable != null)
			return this.caughtThrowable.getMessage();
		return null;
	}

	@Override
	public boolean hasFailed() {
		return this.caughtThrowable != null;
	}

	@Override
	public void run() {
		// Cleared first so hasFailed and getFailureMessage describe only the latest run; with no
		// executable the run counts as success.
		this.caughtThrowable = null;
		if(this.executable != null) {
			try {
				this.executable.execute();
			}catch(Throwable e) {
				// Any Throwable, including Errors, is kept instead of rethrown.
				this.caughtThrowable = e;
			}
		}
	}
}
