/*
 * Test driver. start launches GameMIDlet in MicroEmulator's headless mode and keeps the MIDlet and
 * canvas in static fields. press sends a key press and release through the emulator's display,
 * then polls with waitFor. stepped builds a second canvas that the test paints by hand with frame,
 * so rules can be checked one frame at a time.
 */
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// 测试用：在MicroEmulator的无界面模式里启动游戏，按键，等游戏自己的状态
final class Phone {

  static final int UP = -1, DOWN = -2, LEFT = -3, SELECT = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

  static GameMIDlet midlet;
  static ShootingCanvas game;
  static Graphics screen;

  // 启动新的GameMIDlet，等画布显示出来
  static ShootingCanvas start() {
    // Each call launches a fresh MIDlet with an in-memory record store and overwrites midlet and
    // game.
    Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "GameMIDlet" });
    midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
    game = midlet.canvas;
    waitFor(game::isShown);
    return game;
  }

  // 启动后从标题开始一局
  static ShootingCanvas play(boolean single) {
    start();
    return newGame(single);
  }

  // 从标题经单人或双人游戏、读取，开始玩；开始前风停住，测试不受风的影响
  static ShootingCanvas newGame(boolean single) {
    press(SELECT, () -> game.currentState() == 6);
    if (!single) {
      press(DOWN, () -> game.menuIndex == 1);
    }
    press(SELECT, () -> game.currentState() == 1);
    waitFor(() -> game.loadDone);
    game.wind = 0;
    game.windTimer = -100000;
    press('5', () -> game.currentState() == 4);
    return game;
  }

  // 不显示的画布，测试自己一帧一帧地画，从双人游戏开始，没有风
  static ShootingCanvas stepped() {
    start();
    ShootingCanvas stepped = new ShootingCanvas(midlet);
    stepped.setState((byte) 6);
    // Row 1 on the options screen is two players.
    stepped.menuIndex = 1;
    stepped.keyPressed(SELECT);
    do {
      frame(stepped);
    } while (!stepped.loadDone);
    stepped.wind = 0;
    stepped.windTimer = -100000;
    // The char '5' widens to its key code, so this is the 5 key.
    stepped.keyPressed('5');
    frame(stepped);
    return stepped;
  }

  static void frame(ShootingCanvas canvas) {
    if (screen == null) {
      // One 176 by 208 offscreen image is made once and reused for every frame and canvas.
      screen = Image.createImage(176, 208).getGraphics();
    }
    canvas.paint(screen);
  }

  // 按键后等它生效；一帧只认一个键
  static void press(int keyCode, BooleanSupplier done) {
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
    MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
    waitFor(done);
  }

  static void waitFor(BooleanSupplier done) {
    // Polls every millisecond for up to 30 seconds, then fails naming the current state.
    long end = System.currentTimeMillis() + 30000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out in state " + game.currentState());
      }
      try {
        Thread.sleep(1);
      } catch (InterruptedException e) {
      }
    }
  }
}
