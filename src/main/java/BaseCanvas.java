/*
 * Runs the game's screens from one frame thread. The constructor starts the thread; each pass
 * repaints and bumps GameUtil.animTick, and the paint reads the last key that keyPressed saved.
 * The byte state picks the screen. Each menu screen here reads keys, moves state through setState,
 * then draws, sharing menuIndex, dialogIndex and one Player for music.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

// 画布基类：帧循环、按键、状态、菜单画面和音乐
public abstract class BaseCanvas extends Canvas implements Runnable {

  GameMIDlet midlet;
  Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  /**
   * Numbers used here: 2 title, 6 one or two players, 1 loading, 11 exit confirm; pauseApp treats
   * 4 as the running game.
   */
  byte state = 2; // 当前状态，从标题开始
  byte previousState; // 返回的状态（菜单、暂停）
  byte dialogReturn; // 对话框返回的状态
  byte dialogIndex; // 对话框选项
  byte menuIndex; // 菜单选项
  int pressedKey; // 本帧的按键

  Image loadImage; // 读取画面
  int loadCount; // 读取步数
  boolean loadDone; // 读取完成

  byte[] aiFlags = new byte[1]; // 电脑初始化标志
  boolean soundOn = true; // 声音开关
  Player player; // 音乐

  public BaseCanvas(GameMIDlet midlet) {
    this.midlet = midlet;
    setFullScreenMode(true);
    new Thread(this).start();
  }

  // 帧循环，每秒约15帧
  public void run() {
    while (true) {
      long start = System.currentTimeMillis();
      repaint();
      serviceRepaints();
      GameUtil.animTick++;
      // Targets 66 ms a frame: a 20 ms paint sleeps 46 ms, and a paint over 66 ms still sleeps 1
      // ms rather than spinning.
      long wait = 66 - (System.currentTimeMillis() - start);
      try {
        Thread.sleep(wait > 0 ? wait : 1);
      } catch (InterruptedException e) {
      }
    }
  }

  protected void keyPressed(int keyCode) {
    pressedKey = keyCode;
  }

  byte currentState() {
    return state;
  }

  void setState(byte newState) {
    state = newState;
  }

  // 0到9数字键，10左，11上，12右，13下，14确定，17左软键，18右软键
  boolean isKeyPressed(byte key) {
    // Direction, select and soft keys use negative key codes; anything else counts as a digit, so
    // key 5 matches KEY_NUM0 + 5, the code of the '5' character.
    switch (key) {
      case 10:
        return pressedKey == -3;
      case 11:
        return pressedKey == -1;
      case 12:
        return pressedKey == -4;
      case 13:
        return pressedKey == -2;
      case 14:
        return pressedKey == -5;
      case 17:
        return pressedKey == -6;
      case 18:
        return pressedKey == -7;
    }
    return pressedKey == KEY_NUM0 + key;
  }

  // 电脑每局初始化一次
  void initAi() {
    aiFlags[0] = 1;
  }

  // 播放音乐，声音关时不播放
  void playMusic(String name) {
    if (!soundOn) {
      return;
    }
    try {
      // Each call builds a new Player from the resource; any failure, such as a missing file, is
      // swallowed and leaves the game silent.
      player = Manager.createPlayer(getClass().getResourceAsStream(name), "audio/midi");
      player.start();
    } catch (Exception e) {
    }
  }

  void stopMusic() {
    if (player != null) {
      player.close();
      // Nulled so a second stopMusic does nothing and a null player shows the music has stopped.
      player = null;
    }
  }

  // 白底和上下两条
  void drawScreen(Graphics g) {
    g.setColor(0xffffff);
    // Fills the whole 176 by 208 screen, then 30-pixel bars at the top and bottom.
    g.fillRect(0, 0, 176, 208);
    g.setColor(0x006666);
    g.fillRect(0, 0, 176, 30);
    g.fillRect(0, 178, 176, 30);
  }

  void drawItem(Graphics g, String text, int x, int y, boolean selected) {
    // The selected item is white with a teal edge, the others black with a white edge.
    GameUtil.drawText(g, text, x, y, Graphics.HCENTER | Graphics.TOP, selected ? 0xffffff : 0x000000,
        selected ? 0x006666 : 0xffffff);
  }

  // 标题
  void drawTitle(Graphics g) {
    if (isKeyPressed((byte) 14) || isKeyPressed((byte) 17)) {
      if (menuIndex == 0) {
        setState((byte) 6);
      } else {
        // Exit opens the confirm screen on its second choice, so a stray select goes back to the
        // title.
        dialogIndex = 1;
        setState((byte) 11);
      }
    } else if (isKeyPressed((byte) 11) || isKeyPressed((byte) 13)) {
      menuIndex = (byte) (1 - menuIndex);
    }
    drawScreen(g);
    drawItem(g, "开始游戏", 88, 80, menuIndex == 0);
    drawItem(g, "退出", 88, 94, menuIndex == 1);
  }

  // 选择单人或双人，开始读取
  void drawOptions(Graphics g) {
    if (isKeyPressed((byte) 14) || isKeyPressed((byte) 17)) {
      GameUtil.singlePlayer = menuIndex == 0;
      loadImage = GameUtil.loadImage("/loading.png");
      loadCount = 0;
      loadDone = false;
      // Resets loading progress and the computer flag so every new game loads and sets up again
      // from zero.
      aiFlags[0] = 0;
      setState((byte) 1);
    } else if (isKeyPressed((byte) 18)) {
      setState((byte) 2);
    } else if (isKeyPressed((byte) 11) || isKeyPressed((byte) 13)) {
      menuIndex = (byte) (1 - menuIndex);
    }
    drawScreen(g);
    drawItem(g, "单人游戏", 88, 80, menuIndex == 0);
    drawItem(g, "双人游戏", 88, 94, menuIndex == 1);
  }

  // 设置：声音开关
  void drawSettings(Graphics g, byte returnTo) {
    if (isKeyPressed((byte) 14) || isKeyPressed((byte) 17)) {
      setState(returnTo);
    } else if (isKeyPressed((byte) 10) || isKeyPressed((byte) 12)) {
      soundOn = !soundOn;
      // Turning sound off stops the tune at once; turning it on plays nothing until the next
      // playMusic call.
      if (!soundOn) {
        stopMusic();
      }
    }
    drawScreen(g);
    drawItem(g, "声音", 70, 94, false);
    drawItem(g, soundOn ? "开" : "关", 106, 94, true);
  }

  // 暂停，任意键返回
  void drawPause(Graphics g) {
    if (pressedKey != 0) {
      setState(previousState);
    }
    drawScreen(g);
    drawItem(g, "暂停", 88, 94, false);
  }

  // 退出确认
  void drawConfirm(Graphics g) {
    if (isKeyPressed((byte) 14) || isKeyPressed((byte) 17)) {
      if (dialogIndex == 0) {
        // dialogIndex 0 is the yes choice on the left, set by the left key.
        midlet.notifyDestroyed();
      } else {
        setState((byte) 2);
      }
    } else if (isKeyPressed((byte) 10)) {
      dialogIndex = 0;
    } else if (isKeyPressed((byte) 12)) {
      dialogIndex = 1;
    }
    drawScreen(g);
    drawItem(g, "退出游戏？", 88, 80, false);
    drawItem(g, "是", 68, 108, dialogIndex == 0);
    drawItem(g, "否", 108, 108, dialogIndex == 1);
  }

  // 游戏结束，回到标题
  void drawResult(Graphics g) {
    stopMusic();
    // Resetting menuIndex makes the title open on its first item.
    menuIndex = 0;
    setState((byte) 2);
  }
}
