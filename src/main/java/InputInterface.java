/*
 * A canvas that draws a keypad image of 3 rows by 12 columns, a movable selector over it and a
 * right-aligned input field, and collects the typed characters into charBuf. Arrow game actions
 * move the selector in cx and cy, wrapping at the edges, and FIRE appends the character
 * KPDecoder.chars[cy][cx]. startAnimate must run before the first paint or setText, because it
 * creates charBuf and sets _context, which both use. Its thread slides the keypad down by anim
 * over 20 frames.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Keypad interface used for display keypad and
 * collect inputs.
 */
 
public class InputInterface extends Canvas implements Runnable
{
    private Image keypad,contextImg;
    private int cx,cy,anim;
    private Thread thr;
    private boolean clicked;
    private char[] charBuf;
    private int charIndex;
    private final int MAX_LEN = 255;
    private boolean _WidthEnd;
    private Font font;
    private String _context;

    public InputInterface (String title) {
      super();
	  setTitle(title);

	  try {
        keypad = Image.createImage("/Resource/keypad.png");
	  } catch (Exception e){}

	  font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
    }

    public void startAnimate(){
	 charBuf = new char[MAX_LEN];
	 _context = "مورد جستجو را وارد كنيد";
	 thr = new Thread(this);
	 thr.start();
    }

    public void reset(){
	 cx = 0; cy = 0; anim = 0; charIndex = 0;
	 repaint();
    }

    public void run() { //Animate
	 for (int i=0; i<20; i++){
	     anim = i;
	     repaint();
	     try{Thread.sleep(5);}catch(Exception e){}
	 }
    }

    public void paint (Graphics g) {
	  // When the text is wider than the field, the last character is dropped and this frame draws
	  // nothing, so the repaint that follows shows the shortened text.
	  if (font.charsWidth(charBuf,0,charIndex) > getWidth()-20) {
	      _WidthEnd = true;
	      charIndex--; return;
	  }

	  g.setColor(239,237,217); //Reset Screen
	  g.fillRect(0, 0, getWidth(), getHeight());

	  int cX = g.getClipWidth()/2+g.getClipX();
	  int cY = g.getClipHeight()/2+g.getClipY();
	  int kw = keypad.getWidth()/2;
	  int kh = keypad.getHeight();
	  // kx is the selector's x for column 0; each column steps 11 pixels left, so cx=3 draws at
	  // kx-33.
	  int kx = cX + kw - 14;

	  if (clicked) {
         g.setColor(180,120,0); clicked = false;
	  }
	  else
         g.setColor(255,200,0); //Select Rect.
	  g.fillRect(kx-cx*11,2+cy*15+anim,11,15); //E N D OF SELECTOR

	  // The context image sits at the centre minus anim, but never higher than 22 pixels below the
	  // keypad's bottom edge.
	  if (contextImg != null)
	  if ((cY-anim) > kh+22)
          g.drawImage(contextImg,cX,cY-anim,Graphics.HCENTER|Graphics.TOP);
      else
          g.drawImage(contextImg,cX,kh+22,Graphics.HCENTER|Graphics.TOP);
	  //End Draw ContextInfo

      g.drawImage(keypad,cX,2+anim,Graphics.HCENTER|Graphics.TOP);

	  g.setColor(255,255,255);
	  g.fillRect(10,2,getWidth()-20,20); //Input field
	  g.setColor(255,255,180);
	  // The tinted strip has the text's own width and ends at the field's right edge, matching the
	  // right-aligned text drawn at getWidth()-11.
	  g.fillRect(getWidth()-10-font.charsWidth(charBuf,0,charIndex),
                 2,font.charsWidth(charBuf,0,charIndex),20); //End
      g.setColor(150,150,150);
	  g.drawRect(10,2,getWidth()-20,20); //Field border
      g.setColor(0,0,0);
	  g.setFont(font);
      g.drawChars(charBuf, 0, charIndex,
	  getWidth()-11, 15, Graphics.RIGHT|Graphics.BASELINE);

	  if (_context.length() > 0){
         g.setColor(200,0,0);
	     g.drawString(_context,g.getClipWidth(),g.getClipHeight()-2,
	     Graphics.RIGHT|Graphics.BOTTOM); //Text
	  }
    }

    public void keyRepeated(int p)
    {keyPressed(p);}

    public void keyReleased(int p)
    {
	 // Clearing clicked on release limits the darker selector colour to the paint after a FIRE
	 // press.
	 switch (getGameAction(p)){
      case FIRE:
	  clicked = false;
	  _context = "";
	  repaint(); break;
     }
    }

    public void keyPressed(int keyCode){
     switch (keyCode) { //Process Keyboard
       // Zeroes the slot at charIndex, then steps back one character.
       case -8: //Touch Back
          if (charIndex > 0) {
             charBuf[charIndex] = 0;
             charIndex--;
             setContextInfo("# جهت پاك كردن فيلد");
          }
          else
          if (charIndex == 1)
          _context = "";
       break;

       case KEY_NUM0: //Space
	   charBuf[charIndex] = 32; //32 = Space
	   charIndex++;
       break;

       case KEY_POUND: //# for SetText("")
	   setText("");
	   _context = "";
       break;

       default : break;
     }

     switch(getGameAction(keyCode)) //Process Control
     {
      case LEFT: //Keypad columns run right to left
	  // Columns are counted from the right, so LEFT raises cx and wraps from 11 to 0.
	  if (cx < 11) cx++; else cx = 0;
	  break;
      case RIGHT:
	  if (cx > 0) cx--; else cx = 11;
	  break;
      case UP:
	  if (cy > 0) cy--; else cy = 2;
	  break;
      case DOWN:
	  if (cy < 2) cy++; else cy = 0;
	  break;
      case FIRE:
	  clicked = true;
	  // KPDecoder.chars has 3 rows of 12 characters, matching the ranges of cy and cx.
	  charBuf[charIndex] = KPDecoder.chars[cy][cx];
	  charIndex++;
	  break;
      default: break;
     }
     repaint();
    }

	public int length(){
	 return charIndex;
	}

    public String getText(){ //Return String Type
	 return new String(charBuf,0,charIndex);
    }

	public void setContextInfo(String info) {
 	_context = info;
 	repaint();
	}

	public void setText(String text){
	if (text.length()>0){
	text.getChars(0,text.length(),charBuf,0);
	charIndex = text.length();
	}
	else{
	// Zeroes only the used slots before resetting the length.
	for (int i=0; i<charIndex; i++){
	charBuf[i] = 0;
	}
	charIndex = 0;
	}
	repaint();
	}
	
	public void setContextImage(Image ctx){
	contextImg = ctx;
	}
	
 }
