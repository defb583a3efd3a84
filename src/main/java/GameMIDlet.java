/*
 * Entry point: startApp builds the canvas once and shows it, and pauseApp moves a game in state 4
 * to pause state 10, saving 4 to return to.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 游戏入口
public class GameMIDlet extends MIDlet {

  ShootingCanvas canvas; // 游戏画布

  protected void startApp() {
    // 窗口恢复时也会调用，画布只建一次
    if (canvas == null) {
      canvas = new ShootingCanvas(this);
    }
    Display.getDisplay(this).setCurrent(canvas);
  }

  // 窗口最小化时暂停游戏
  protected void pauseApp() {
    if (canvas.currentState() == 4) {
      canvas.previousState = 4;
      canvas.setState((byte) 10);
    }
  }

  protected void destroyApp(boolean unconditional) {
  }
}
