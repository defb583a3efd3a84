/*
 * Checks scoring, wind and round-end rules on the hand-stepped canvas from Phone.stepped, which
 * JUnit builds fresh for each test, by setting fields and painting single frames.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// 游戏依靠的规则：按距离计分、18像素的边、风的漂移、没有云豆在飞才结束、平局
public class RulesTest {

  ShootingCanvas game = Phone.stepped();

  // side的云豆在x落下，瞄准偏swing，画一帧做击中判定
  void land(int side, int x, int swing) {
    game.shotState[side] = 2;
    game.shotTimer[side] = 0;
    game.shotX[side] = x;
    game.swing[side] = swing;
    Phone.frame(game);
  }

  @Test
  public void hitScoresByDistanceWithin18px() {
    // Points fall with distance: 0 px gives 10, 6 px gives 8, 18 px gives 0.
    land(0, 53, 0);
    assertEquals(10, game.score[0]);
    assertEquals(0, game.shotState[0]);
    land(0, 59, 0);
    assertEquals(18, game.score[0]);
    // 正好18像素还算击中，得0分
    land(0, 53, 18);
    assertEquals(18, game.score[0]);
    assertEquals(0, game.shotState[0]);
    // 12*12+14*14超过18*18，没中，云豆继续飞
    land(0, 65, 14);
    assertEquals(2, game.shotState[0]);
    assertEquals(18, game.score[0]);
    // 分数归铺的主人
    land(0, 123, 0);
    assertEquals(10, game.score[1]);
  }

  @Test
  public void windDriftGrowsEachFrame() {
    game.wind = 7;
    game.shotState[0] = 2;
    int start = game.shotXFine[0];
    Phone.frame(game);
    Phone.frame(game);
    Phone.frame(game);
    // With wind 7 the drift adds 2, then 4, then 6 over three frames.
    assertEquals(start + 2 + 4 + 6, game.shotXFine[0]);
  }

  @Test
  public void roundEndsOnlyWhenNoShotFlies() {
    game.score[0] = 100;
    // 右边的云豆还在飞，偏得太远不会击中
    game.shotState[1] = 2;
    // Set far along its flight and swung 25 off, this shot must finish before phase changes.
    game.shotStep[1] = 70;
    game.swing[1] = 25;
    do {
      assertEquals(0, game.phase);
      Phone.frame(game);
    } while (game.shotState[1] != 0);
    assertEquals(1, game.phase);
    assertEquals(0, game.result);
  }

  @Test
  public void higherScoreWinsAndEqualScoresTie() {
    game.score[0] = 100;
    game.score[1] = 110;
    // The right player leads 110 to 100, so result is 1; equal scores give 2.
    Phone.frame(game);
    assertEquals(1, game.result);
    game.phase = 0;
    game.score[0] = 110;
    Phone.frame(game);
    assertEquals(1, game.phase);
    assertEquals(2, game.result);
  }
}
