/*
 * Runs the logo, sound prompt, press-any-key and main menu screens selected by GameMain.state 0 to
 * 3: update advances the state on time and input, and paint draws the matching screen. State 0
 * starts a Loader thread on its first update and leaves for state 1 after a second. State 1
 * records the sound choice, and state 2 waits for any held key. State 3 moves a five-entry cursor
 * and opens the save, help or volume panel, which then takes all input. initLogo must run before
 * state 0 is painted, and the menu images must be loaded before states 2 and 3 are painted.
 */
package base;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Drawing;
import unnamed.GameData;
import unnamed.Screen;

public final class StartScreen
{
  /**
   * Blink counter for the state 2 prompt, cycling from 0 to 20.
   */
  private int frame;
  private Image[] logoImages;
  /**
   * Set by initLogo, loadImages and the first state 0 update; state 0 measures its one- and
   * two-second limits from it.
   */
  private long startTime;
  private Image background;
  private Image overlay;
  private Image menuImage;
  /**
   * 0 until the Loader has been started, then 1, so repeated updates start only one Loader;
   * initLogo sets it back to 0.
   */
  private int stage;
  
  /**
   * Drops the logo as well as the menu art, and unlike unloadImages leaves the music playing.
   */
  public final void clearImages()
  {
    this.logoImages = null;
    this.background = null;
    this.overlay = null;
    this.menuImage = null;
    System.gc();
  }
  
  public final void initLogo()
  {
    // Both slots load the same resource; paint reads only index 1.
    this.logoImages = new Image[2];
    this.logoImages[1] = Drawing.loadImage("/other/logo");
    this.logoImages[0] = Drawing.loadImage("/other/logo");
    this.startTime = System.currentTimeMillis();
    this.stage = 0;
  }
  
  public final void loadImages()
  {
    this.background = Drawing.loadImage("/other/f1");
    this.overlay = Drawing.loadImage("/other/f2");
    this.menuImage = Drawing.loadImage("/other/fmenu");
    this.startTime = System.currentTimeMillis();
  }
  
  /**
   * Reloads only the images that are null, so it restores the art after unloadImages without
   * reloading images still held.
   */
  public final void ensureImages()
  {
    if (this.background == null) {
      this.background = Drawing.loadImage("/other/f1");
    }
    if (this.overlay == null) {
      this.overlay = Drawing.loadImage("/other/f2");
    }
    if (this.menuImage == null) {
      this.menuImage = Drawing.loadImage("/other/fmenu");
    }
  }
  
  public final void unloadImages()
  {
    this.background = null;
    this.overlay = null;
    this.menuImage = null;
    GameScreen.stopMusic();
    System.gc();
  }
  
  public final void update()
  {
    switch (GameMain.state)
    {
    case 0: 
      switch (this.stage)
      {
      case 0: 
        this.stage = 1;
        this.startTime = System.currentTimeMillis();
        
        GameMain.menuMode = 10;
        new Loader().start();
        break;
      case 1: 
        // After one second the logo always gives way; its images are only dropped once a key is held or two seconds have passed
        if (System.currentTimeMillis() - this.startTime > 1000L)
        {
          if (GameScreen.isAnyHeld() || System.currentTimeMillis() - this.startTime > 2000L)
          {
            this.logoImages = null;
            this.startTime = 0L;
          }
          GameMain.setState(1);
          GameScreen.resetKeys();
          System.gc();
        }
        break;
      }
      break;
    case 1: 
      // GameScreen.volume records the sound choice: 0 for this key, or 1 when either other key
      // started the music.
      if (GameScreen.wasPressed(524288))
      {
        GameScreen.resetKeys();
        GameScreen.volume = 0;
        
        GameMain.setState(2);
        GameScreen.resetKeys();
      }
      else if ((GameScreen.wasPressed(262144)) || (GameScreen.wasPressed(32768)))
      {
        GameScreen.resetKeys();
        GameScreen.volume = 1;
        
        GameScreen.playMusic("bk.mid");
        GameScreen.music.play();
        
        GameMain.setState(2);
        GameScreen.resetKeys();
      }
      break;
    case 2: 
      if (GameScreen.isAnyHeld())
      {
        GameMain.setState(3);
        GameScreen.resetKeys();
      }
      break;
    case 3: 
      // One key is read per update and goes to the first open panel in the order save, help,
      // volume; the cursor moves only when no panel is open.
      int key = GameScreen.pollKey();
      if (GameMain.savePanel != null)
      {
        GameMain.handleSaveMenu(key);
        return;
      }
      if (GameMain.helpPanel != null)
      {
        GameMain.handleListCursor(key);
        return;
      }
      if (GameMain.volumePanel != null)
      {
        GameMain.handleVolumeMenu(key);
        return;
      }
      switch (key)
      {
      // Keys 0 and 2 move up and wrap, so from entry 0 the index goes to -1 and then to 4; keys 1
      // and 3 move down, and 4 wraps to 0.
      case 0: 
      case 2: 
        GameMain.menuIndex -= 1;
        if (GameMain.menuIndex < 0) {
          GameMain.menuIndex = 4;
        }
        break;
      case 1: 
      case 3: 
        GameMain.menuIndex += 1;
        if (GameMain.menuIndex == 5) {
          GameMain.menuIndex = 0;
        }
        break;
      // Keys 4 and 30 activate the highlighted entry.
      case 4: 
      case 30: 
        switch (GameMain.menuIndex)
        {
        case 0: 
          // The title art is freed and the music stopped before moving to state 15.
          unloadImages();
          GameMain.setState(15);
          break;
        case 1: 
          GameMain.saving = false;
          GameMain.menuMode = 1;
          
          // The slots are read before the panel is created, with saving cleared.
          GameData.loadSlots();
          GameMain.savePanel = GameData.createPanel(40);
          break;
        case 2: 
          // levelIndex receives the current volume, 0 or 1, before the volume panel is built.
          GameMain.levelIndex = GameScreen.volume;
          
          GameMain.volumePanel = GameData.createPanel(41);
          break;
        case 3: 
          GameMain.helpPanel = GameData.createPanel(42);
          GameData.loadHelp();
          break;
        case 4: 
          // Only a flag is set here; the state does not change.
          GameMain.confirmExit = true;
        }
        break;
      }
      break;
    }
  }
  
  public final void paint(Graphics graphics)
  {
    int x;
    int y;
    switch (GameMain.state)
    {
    case 0: 
      graphics.setColor(0);
      graphics.fillRect(0, 0, Screen.width, Screen.height);
      // Subtraction binds tighter than the shift, so the image is centred: with a screen 240 wide
      // and an image 100 wide, x is 70.
      graphics.drawImage(this.logoImages[1], Screen.width - this.logoImages[1].getWidth() >> 1, Screen.height - this.logoImages[1].getHeight() >> 1, 0);
      return;
    case 1: 
      Drawing.fillBackground(graphics, 0, 0, Screen.width, Screen.height);
      
      Drawing.drawText(graphics, "开启游戏声音？", Screen.width >> 1, Screen.height >> 1, Graphics.HCENTER | Graphics.BASELINE, 0, 16777215);
      
      Drawing.drawText(graphics, "是", 5, Screen.height - Screen.fontHeight - 5, 0, 0, 16777215);
      
      // The second answer sits at the bottom right, inset by one character width plus 5 pixels.
      Drawing.drawText(graphics, "否", Screen.width - Screen.charWidth - 5, Screen.height - Screen.fontHeight - 5, 0, 0, 16777215);
      
      return;
    case 2: 
      Drawing.fillBackground(graphics, 0, 0, Screen.width, Screen.height);
      
      Drawing.drawRegion(graphics, this.background, 0, 0, 0, 0, this.background.getWidth(), this.background.getHeight(), 0);
      // The overlay is anchored to the bottom-right corner.
      Drawing.drawRegion(graphics, this.overlay, Screen.width - this.overlay.getWidth(), Screen.height - this.overlay.getHeight(), 0, 0, this.overlay.getWidth(), this.overlay.getHeight(), 0);
      
      x = Screen.width - 6 * Screen.charWidth >> 1;
      // The prompt baseline is one font height above the bottom edge.
      y = Screen.height - Screen.fontHeight;
      // The prompt blinks: hidden for ten frames, then shown for ten
      if (this.frame < 10)
      {
        this.frame += 1;
        return;
      }
      if (this.frame < 20)
      {
        this.frame += 1;
        Drawing.drawText(graphics, "按任意键继续", x, y, Graphics.HCENTER | Graphics.BASELINE, 16777215, 0);
        
        return;
      }
      // The paint that sees 20 resets the counter and draws nothing, so each cycle has 11 hidden
      // paints and 10 visible ones.
      this.frame = 0;
      return;
    case 3: 
      Drawing.fillBackground(graphics, 0, 0, Screen.width, Screen.height);
      
      Drawing.drawRegion(graphics, this.background, 0, 0, 0, 0, this.background.getWidth(), this.background.getHeight(), 0);
      
      // Only the left half of the image is drawn, 10 pixels in from the right and bottom edges;
      // with a 240 wide screen and a 120 wide image, x is 240 - 60 - 10 = 170.
      x = Screen.width - (this.menuImage.getWidth() >> 1) - 10;
      y = Screen.height - this.menuImage.getHeight() - 10;
      Drawing.drawRegion(graphics, this.menuImage, x, y, 0, 0, this.menuImage.getWidth() >> 1, this.menuImage.getHeight(), 0);
      
      // The right half of the menu image holds the highlighted entries
      for (int item = 0; item < 5; item++) {
        if (item == GameMain.menuIndex)
        {
          int srcX = this.menuImage.getWidth() >> 1;
          // Each entry is a fifth of the image height, so with a height of 100 entry 2 starts at
          // row 40. A menuIndex outside 0 to 4 draws no highlight.
          int srcY = this.menuImage.getHeight() / 5 * item;
          Drawing.drawRegion(graphics, this.menuImage, x, y + srcY, srcX, srcY, this.menuImage.getWidth() >> 1, this.menuImage.getHeight() / 5, 0);
          
          break;
        }
      }
      // Panels are painted after the menu, so they cover it; if more than one is set, each of them
      // is drawn.
      if (GameMain.savePanel != null) {
        GameMain.savePanel.paint(graphics);
      }
      if (GameMain.helpPanel != null) {
        GameMain.helpPanel.paint(graphics);
      }
      if (GameMain.volumePanel != null) {
        GameMain.volumePanel.paint(graphics);
      }
      return;
    }
  }
}
