/*
 * MIDlet lifecycle hooks: startApp builds GameMain only on the first call, shows its canvas and
 * runs it on a new thread, then clears paused on every start. pauseApp sets paused and
 * musicPending and stops music unless GameMain.busy is set, and resets keys either way.
 */
package base;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet
  extends MIDlet
{
  static MainMidlet instance;
  private static GameMain game;
  
  public MainMidlet()
  {
    instance = this;
  }
  
  protected void destroyApp(boolean unconditional)
  {
    Display.getDisplay(this).setCurrent(null);
    notifyDestroyed();
    game = null;
  }
  
  protected void pauseApp()
  {
    if (!GameMain.busy)
    {
      GameMain.paused = true;
      GameMain.musicPending = true;
      GameScreen.stopMusic();
    }
    GameScreen.resetKeys();
  }
  
  protected void startApp()
  {
    if (game == null)
    {
      game = new GameMain(this);
      Display.getDisplay(this).setCurrent(GameMain.canvas);
      new Thread(game).start();
    }
    GameMain.paused = false;
  }
}
