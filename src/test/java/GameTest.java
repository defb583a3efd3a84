/*
 * End-to-end tests that start the real MIDlet under the headless emulator through Phone, press
 * keys and wait on the canvas's own fields. They cover the title, loading, two-player aiming and
 * scoring, the computer firing alone, and a round ending back at the title.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

// 游戏：启动、新游戏、双人、单人、游戏结束
public class GameTest {

  @Test
  public void startShowsTheTitle() {
    ShootingCanvas game = Phone.start();
    assertSame(game, Display.getDisplay(Phone.midlet).getCurrent());
    // 标题画了这一帧，不理5键
    Phone.press('5', () -> game.pressedKey == 0);
    assertEquals(2, game.currentState());
  }

  @Test
  public void newGameLoadsThenWaitsForAKey() {
    ShootingCanvas game = Phone.start();
    Phone.press(Phone.SELECT, () -> game.currentState() == 6);
    Phone.press(Phone.SELECT, () -> game.currentState() == 1);
    assertTrue(GameUtil.singlePlayer);
    assertNotNull(game.loadImage);
    // Finished loading does not start play; the state stays 1 until a key.
    Phone.waitFor(() -> game.loadDone);
    assertEquals(1, game.currentState());
    Phone.press('5', () -> game.currentState() == 4);
    assertArrayEquals(new int[] { 0, 0 }, game.score);
    assertEquals(0, game.phase);
  }

  @Test
  public void twoPlayersAimFireAndScore() {
    ShootingCanvas game = Phone.play(false);
    assertFalse(GameUtil.singlePlayer);
    // 1键在瞄准器近中间时定住瞄准，3键定住右边
    Phone.waitFor(() -> Math.abs(game.swing[0]) <= 2);
    Phone.press('1', () -> game.shotState[0] == 1);
    int aim = game.swing[0];
    Phone.press('3', () -> game.shotState[1] == 1);
    // 玩家走到铺中心附近时再按1发射
    Phone.waitFor(() -> Math.abs(game.playerX[0] - 53) <= 2);
    Phone.press('1', () -> game.shotState[0] == 2);
    assertEquals(aim, game.swing[0]);
    Phone.waitFor(() -> game.shotState[0] == 0);
    assertTrue(game.score[0] >= 9);
    assertEquals(game.score[0], game.hitScore[0]);
    // 铺上留下击中的记号
    int[] mark = new int[1];
    // The mark is read at x hitX and y 20 - aim on the panel image.
    game.panelImage.getRGB(mark, 0, 1, game.hitX[0], 20 - aim, 1, 1);
    assertEquals(0xffff6600, mark[0]);
    Phone.press('3', () -> game.shotState[1] == 2);
  }

  @Test
  public void onePlayerFiresAndTheComputerShootsByItself() {
    ShootingCanvas game = Phone.play(true);
    Phone.press(Phone.SELECT, () -> game.shotState[0] == 1);
    Phone.press(Phone.SELECT, () -> game.shotState[0] == 2);
    Phone.waitFor(() -> game.shotState[1] == 2);
  }

  @Test
  public void hundredPointsEndTheGameAndAKeyReturnsToTheTitle() {
    ShootingCanvas game = Phone.play(false);
    game.score[0] = 100;
    Phone.waitFor(() -> game.phase == 1);
    assertEquals(0, game.result);
    assertNotNull(game.player);
    // 结束画面前40帧不理按键
    Phone.press('5', () -> game.pauseTimer < 38);
    assertEquals(4, game.currentState());
    Phone.waitFor(() -> game.pauseTimer == 0);
    // 这局结束时瞄准器正好停在25
    game.swing[0] = 25;
    game.swingDown[0] = false;
    Phone.press('5', () -> game.currentState() == 2);
    assertNull(game.player);
    // 下一局瞄准器照常摆到25再回头
    Phone.newGame(false);
    Phone.waitFor(() -> !game.swingDown[0]);
  }
}
