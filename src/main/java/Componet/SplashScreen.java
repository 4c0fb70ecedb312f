package Componet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that shows an image over up to three lines of text
 * and, each time it is shown, makes the next displayable
 * current once its timeout has passed.
 */
public class SplashScreen extends Canvas implements Runnable{
	
	protected Display display;
	protected Displayable nextDisplayable;
	private Image image;
	private String[] text = new String[3];
	private int timeout;
	
	/**
	 * Constructs the screen
	 * @param display Display that shows the next displayable
	 */
	public SplashScreen(Display display) {
		this.display = display;
	}
	
	/**
	 * Sets how long the screen stays
	 * @param timeout Time in milliseconds
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public void setImage(Image image) {
		this.image = image;
		repaint();
	}
	
	/**
	 * Sets a line of text shown under the image
	 * @param text Text of the line
	 * @param line Line number, 0 to 2
	 */
	public void setText(String text, int line) {
		this.text[line] = text;
		repaint();
	}
	
	public void setNextDisplayable(Displayable nextDisplayable) {
		this.nextDisplayable = nextDisplayable;
	}
	
	protected void showNotify() {
		new Thread(this).start();
	}
	
	public void run() {
		try {
			Thread.sleep(this.timeout);
		}catch(InterruptedException e) {}
		this.display.setCurrent(this.nextDisplayable);
	}
	
	/**
	 * Paints the image centred above the middle and the lines below it;
	 * returns the y under the last line.
	 */
	protected int paintInfo(Graphics g) {
		int y = getHeight()/2;
		g.setColor(255,255,255);
		g.fillRect(0,0,getWidth(),getHeight());
		if(this.image != null)
			g.drawImage(this.image,getWidth()/2,y,Graphics.HCENTER|Graphics.BOTTOM);
		g.setColor(0,0,0);
		for(int i=0; i<this.text.length; i++) {
			if(this.text[i] != null) {
				g.drawString(this.text[i],getWidth()/2,y,Graphics.HCENTER|Graphics.TOP);
				y += g.getFont().getHeight();
			}
		}
		return y;
	}
	
	protected void paint(Graphics g) {
		paintInfo(g);
	}
}
