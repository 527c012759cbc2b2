import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends GameCanvasBase {

    public Image image;
    Callback callback;
    int backgroundColor;
    boolean keyWasPressed;
    
    public SplashScreen(Image image, int backgroundColor) {
        super();
        this.image = image;
        this.backgroundColor = backgroundColor;
        keyWasPressed = false;
    }
    
    /**
     * The callback must be set before any key arrives.
     */
    public void keyPressed(int keyCode) {
    	keyWasPressed = true;
    	callback.onFinish();
    }
    
    public void show() {
        Game.display.setCurrent(this);
        startLoop();
    }
        
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void paint(Graphics graphics) {
        graphics.setColor(backgroundColor);
        graphics.fillRect(0,0,132,176);
        graphics.drawImage(image, 66, 88, Graphics.HCENTER|Graphics.VCENTER);
    }

    /**
     * Shows the image for 2.5 s, then ends the loop. After a key press the timer no longer calls
     * onFinish, so the finish is not reported a second time.
     */
    public void run() {
        Thread currentThread = Thread.currentThread();
        while (thread == currentThread) {
            repaint();
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }            
            stopLoop();
            if( !keyWasPressed ) {
            	callback.onFinish();
            }
        }
    }

}// class SplashScreen
