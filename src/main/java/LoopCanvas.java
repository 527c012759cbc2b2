/*
 * Abstract full-screen canvas that runs the subclass's run() on a new maximum-priority thread; the
 * other methods are empty or pass-through defaults.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

abstract class LoopCanvas extends FullCanvas implements Runnable {
	
    Thread thread;

    public LoopCanvas(){
    }

    public void startThread() {
        this.thread = new Thread(this);
        this.thread.setPriority(Thread.MAX_PRIORITY);
        this.thread.start();
    }

    /**
     * Only drops the reference; the thread itself keeps going until run() returns.
     */
    public void stopThread() {
        if(this.thread != null) {
            this.thread = null;
        }
    }
    
    public abstract void run();
    
    public static Graphics wrapGraphics(Graphics graphics) {
        return graphics;
    }

    public static void setupGraphics(Graphics g) {
    }

    public boolean isSuspended(){
        return false;
    }

    public void onShow(){}

    public void onHide(){}
    

}
