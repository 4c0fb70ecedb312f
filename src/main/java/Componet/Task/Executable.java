package Componet.Task;

/**
 * Functional interface that marks a class
 * as an executable job
 *
 */
public interface Executable {
	/**
	 * Executes the job. Throws and exception
	 * if it needs to terminates.
	 * @throws Exception anything that can terminate the execution.
	 */
	public void execute() throws Exception;
}
