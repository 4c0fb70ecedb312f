package Componet;

import Componet.Task.CancellableTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Screen that, each time it is shown, runs its task on a thread
 * of its own and makes the next displayable current when the
 * task has ended. Once a maximum is set it shows a progress bar.
 */
public class WaitScreen extends SplashScreen{
	
	private CancellableTask task;
	private int maximum;
	private int value;
	
	public WaitScreen(Display display) {
		super(display);
	}
	
	public void setTask(CancellableTask task) {
		this.task = task;
	}
	
	public void setMaximum(int maximum) {
		this.maximum = maximum;
		repaint();
	}
	
	public void setValue(int value) {
		this.value = value;
		repaint();
	}
	
	/**
	 * Gets the progress
	 * @return Value as a percentage of the maximum, 0 while no maximum is set
	 */
	public int getValue() {
		if(this.maximum > 0)
			return this.value*100/this.maximum;
		return 0;
	}
	
	public void run() {
		this.task.run();
		if(this.task.hasFailed())
			System.out.println(this.task.getFailureMessage());
		this.display.setCurrent(this.nextDisplayable);
	}
	
	protected void paint(Graphics g) {
		int y = paintInfo(g);
		if(this.maximum > 0) {
			g.drawRect(10,y+4,getWidth()-21,8);
			g.fillRect(10,y+4,(getWidth()-21)*getValue()/100,8);
		}
	}
}
