/*
 * Tests the menus on a running game: the right soft key opens the in-game menu (state 12) with
 * continue, settings (7) and end, and the left soft key opens the end dialog (13). Also covers
 * turning sound off, a platform pause and exiting from the title. Each step presses a key and
 * waits for the state or index it should reach.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

// 菜单：游戏菜单、结束对话框、设置、暂停、退出
public class MenuTest {

  @Test
  public void inGameMenuContinuesOpensSettingsAndReturnsToTheTitle() {
    ShootingCanvas game = Phone.play(false);
    // A nonzero score shows that going through the menu and back keeps the game.
    game.score[0] = 30;
    Phone.press(Phone.SOFT_RIGHT, () -> game.currentState() == 12);
    Phone.press(Phone.DOWN, () -> game.menuIndex == 1);
    Phone.press(Phone.SELECT, () -> game.currentState() == 7);
    // Settings returns to the in-game menu, not to play.
    Phone.press(Phone.SELECT, () -> game.currentState() == 12);
    Phone.press(Phone.UP, () -> game.menuIndex == 0);
    Phone.press(Phone.SELECT, () -> game.currentState() == 4);
    assertEquals(30, game.score[0]);
    Phone.press(Phone.SOFT_RIGHT, () -> game.currentState() == 12);
    // Up from the first item wraps to the third, index 2, the end item.
    Phone.press(Phone.UP, () -> game.menuIndex == 2);
    Phone.press(Phone.SELECT, () -> game.currentState() == 13);
    // The end dialog opens on its second choice, and selecting that goes back to the menu.
    assertEquals(1, game.dialogIndex);
    Phone.press(Phone.SELECT, () -> game.currentState() == 12);
    Phone.press(Phone.SELECT, () -> game.currentState() == 13);
    Phone.press(Phone.LEFT, () -> game.dialogIndex == 0);
    Phone.press(Phone.SELECT, () -> game.currentState() == 2);
  }

  @Test
  public void endDialogGoesBackToPlayOrEndsTheGame() {
    ShootingCanvas game = Phone.play(false);
    Phone.press(Phone.SOFT_LEFT, () -> game.currentState() == 13);
    // Selected at once, the default choice resumes play.
    Phone.press(Phone.SELECT, () -> game.currentState() == 4);
    Phone.press(Phone.SOFT_LEFT, () -> game.currentState() == 13);
    Phone.press(Phone.LEFT, () -> game.dialogIndex == 0);
    Phone.press(Phone.SELECT, () -> game.currentState() == 2);
  }

  @Test
  public void soundOffStopsTheTuneAndTheNextGameIsSilent() {
    ShootingCanvas game = Phone.play(false);
    assertNotNull(game.player);
    Phone.press(Phone.SOFT_RIGHT, () -> game.currentState() == 12);
    Phone.press(Phone.DOWN, () -> game.menuIndex == 1);
    Phone.press(Phone.SELECT, () -> game.currentState() == 7);
    // soundOn先变，stopMusic后才停音乐，所以等音乐停下
    Phone.press(Phone.LEFT, () -> game.player == null);
    assertFalse(game.soundOn);
    Phone.press(Phone.SELECT, () -> game.currentState() == 12);
    Phone.press(Phone.UP, () -> game.menuIndex == 0);
    Phone.press(Phone.SELECT, () -> game.currentState() == 4);
    Phone.press(Phone.SOFT_LEFT, () -> game.currentState() == 13);
    Phone.press(Phone.LEFT, () -> game.dialogIndex == 0);
    Phone.press(Phone.SELECT, () -> game.currentState() == 2);
    Phone.newGame(false);
    // With sound off the new game creates no player.
    assertNull(game.player);
  }

  @Test
  public void minimisingPausesAndAKeyResumes() throws Exception {
    ShootingCanvas game = Phone.play(false);
    game.score[1] = 20;
    // A locked aim and a set score give state to check after resuming.
    Phone.press('1', () -> game.shotState[0] == 1);
    // 窗口最小化再恢复
    MIDletAccess access = MIDletBridge.getMIDletAccess(Phone.midlet);
    access.pauseApp();
    assertEquals(10, game.currentState());
    // startApp on resume keeps the same canvas.
    access.startApp();
    assertSame(game, Phone.midlet.canvas);
    Phone.press('5', () -> game.currentState() == 4);
    assertEquals(1, game.shotState[0]);
    assertEquals(20, game.score[1]);
  }

  @Test
  public void exitAsksThenEndsTheMidlet() {
    ShootingCanvas game = Phone.start();
    Phone.press(Phone.DOWN, () -> game.menuIndex == 1);
    Phone.press(Phone.SELECT, () -> game.currentState() == 11);
    // The default second choice returns to the title; Exit stays highlighted, so the next select
    // asks again.
    Phone.press(Phone.SELECT, () -> game.currentState() == 2);
    Phone.press(Phone.SELECT, () -> game.currentState() == 11);
    Phone.press(Phone.LEFT, () -> game.dialogIndex == 0);
    // Yes destroys the MIDlet, so the emulator no longer reports it as current.
    Phone.press(Phone.SELECT, () -> MIDletBridge.getCurrentMIDlet() != Phone.midlet);
  }
}
