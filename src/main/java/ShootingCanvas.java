/*
 * Runs a two-side shooting game on a 176x208 screen: paint dispatches each frame by state, and in
 * the game state updateGame advances the logic before renderGame draws it. Each side aims with a
 * swinging gauge, locks the aim, then launches a shot from its walking player; the shot climbs in
 * tenth-pixel steps, drifts with a wind that changes every 100 wind ticks, and after 20 steps is
 * scored against both lane targets. Landed shots are stamped into an off-screen background buffer
 * and a 40-pixel strip copied from it, so each frame redraws those images plus the moving parts.
 * Loading must finish before resetGame, which draws into the buffers that loadStep creates. A
 * round ends when both shots are idle and either score reaches 100.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Relies on the base canvas for key state, the current state, menu and dialog indices, the AI
 * flags and music playback.
 */
public final class ShootingCanvas extends BaseCanvas {

  Image sceneImage; // 背景
  /**
   * Per side: 0 = aiming (gauge swings, player walks), 1 = aim locked while the player keeps
   * walking, 2 = shot in flight.
   */
  byte[] shotState = new byte[2]; // 云豆发射状态
  /**
   * 0 while playing, 1 once the round has ended and the end screen shows.
   */
  byte phase; // 游戏阶段
  /**
   * 0 when side 0 scores more, 1 when side 1 does, 2 on a tie; set by endRound.
   */
  byte result; // 游戏结果
  /**
   * Frames the end screen waits before a key can leave it.
   */
  byte pauseTimer; // 暂停时间
  Image numImage; // 数字
  Image changeImage; // 加减
  /**
   * Vertical aim per side; swing 0 is the gauge's red centre line, and checkHit uses |swing| as
   * the vertical miss distance.
   */
  int[] swing = new int[2]; // 瞄准器的摇摆

  /**
   * True makes swing count up by one per frame, false makes it count down.
   */
  boolean[] swingDown = new boolean[2]; // 摇摆状态

  final int[] gaugeX = new int[] { 4, 162 }; // 瞄准器X坐标
  Image toxoImage; // 云豆
  int[] shotX = new int[2]; // 云豆X坐标
  int[] shotY = new int[2]; // 云豆Y坐标
  /**
   * Shot positions in tenths of a pixel; shotX and shotY are these divided by 10.
   */
  int[] shotXFine = new int[2]; // 云豆坐标
  int[] shotYFine = new int[2]; // 云豆坐标
  int[] startRange = new int[2]; // 起射位置变量
  /**
   * Upward movement per flight step in tenths of a pixel, fixed when the aim is locked.
   */
  int[] shotStep = new int[2]; // 云豆飞行速度
  /**
   * Counts flight steps down from 20; the hit test runs when it passes zero.
   */
  byte[] shotTimer = new byte[2]; // 铺飞行时间
  /**
   * Running wind drift in tenths, cleared for each new shot.
   */
  int[] shotAccum = new int[2]; // 累积值（风）
  Sprite laneSpriteA; // 铺1 Sprite
  Sprite laneSpriteB; // 铺2 Sprite
  /**
   * Target centres the players walk around and the hit test measures against; index 0 is side 0's
   * lane.
   */
  final int[] laneCenter = new int[] { 53, 123 }; // 铺中心X

  Image[] playerImage = new Image[2]; // 玩家图像
  boolean[] movingRight = new boolean[2]; // 移动状态
  int[] playerX = new int[2]; // 玩家X坐标
  int[] playerY = new int[2]; // 玩家Y坐标
  /**
   * Key codes passed to isKeyPressed for sides 0 and 1 in two-player mode.
   */
  final byte[] fireKey = new byte[] {
      1, 3
  }; // 控制方式
  int[] score = new int[2]; // 分数

  Image windLeftImage;
  Image windRightImage;
  Image windPanel;
  /**
   * Drawn from randomInt(-7, 7); its sign sets the drift direction and its size scales both the
   * drift and the arrow band.
   */
  int wind; // 风
  /**
   * Counts tickWind calls; wind is redrawn when it reaches 100.
   */
  int windTimer;

  /**
   * Full-screen background with every landed shot stamped in, rebuilt by resetGame each round.
   */
  public Graphics bufferGraphics; // 背景图层
  public Image bufferImage; // 背景图层
  /**
   * Copy of background rows 70..109 plus the lane overlay and hit marks, drawn back at y 70 every
   * frame.
   */
  public Graphics panelGraphics; // 铺底图层
  public Image panelImage; // 铺底图层

  Sprite winSprite; // Win
  Sprite loseSprite;
  Sprite proSprite; // Pro
  Sprite tipSprite; // Tip

  /**
   * Floating score popup per side, shown for hitTimer frames while hitY rises a pixel per frame.
   */
  boolean[] hitVisible = new boolean[2]; // Hit可视性
  byte[] hitTimer = new byte[2]; // Hit时间
  int[] hitX = new int[2]; // Hit X
  int[] hitY = new int[2]; // Hit Y
  byte[] hitScore = new byte[2]; // Hit 分数

  public ShootingCanvas(GameMIDlet midlet) {
    super(midlet);
  }

  /**
   * Dispatches on the base-class state; states not listed draw nothing.
   */
  public final void paint(Graphics g) {
    try {
      g.setFont(font);
      g.setClip(0, 0, 176, 208);
      switch (currentState()) {
        case 1:
          drawLoading(g);
          break;
        case 2:
          drawTitle(g);
          break;
        case 3:
          drawResult(g);
          break;
        case 4:
          drawGame(g);
          break;
        case 6:
          drawOptions(g);
          break;
        case 7:
          drawSettings(g, dialogReturn);
          break;
        case 10:
          drawPause(g);
          break;
        case 11:
          drawConfirm(g);
          break;
        case 12:
          drawMenu(g);
          break;
        case 13:
          drawEndDialog(g, dialogReturn);
          break;
      }
    } catch (Exception e) {
    } finally {
      // Clearing the key here means each press is seen by only one frame's logic.
      pressedKey = 0;
    }
  }

  // 初始化
  private void resetGame() {
    // Must run after loading, since it draws into bufferGraphics and panelGraphics, which loadStep
    // creates.
    phase = 0;
    shotState[1] = 0;
    shotState[0] = 0;
    swing[1] = 0;
    swing[0] = 0;
    swingDown[1] = true;
    swingDown[0] = true;
    // Also the end-screen key delay; updatePause restores it too.
    pauseTimer = 40;

    laneCenter[0] = 53;
    laneCenter[1] = 123;
    // Players start exactly on their lane centre, so the ±35 bounce tests in updatePlayer are hit
    // exactly.
    playerX[0] = laneCenter[0];
    playerX[1] = laneCenter[1];
    playerY[1] = 208;
    playerY[0] = 208;
    score[1] = 0;
    score[0] = 0;
    shotX[0] = playerX[0];
    shotX[1] = playerX[1];
    shotY[1] = 168;
    shotY[0] = 168;
    // 1680 tenths, i.e. y 168, the launch height.
    shotYFine[0] = shotYFine[1] = shotY[0] * 10;
    startRange[0] = 78;
    startRange[1] = 64;
    // With swing 0 the step is 69 tenths, so 20 steps lift the shot 138 px, from y 168 to y 30,
    // the lane row.
    shotTimer[1] = 20;
    shotTimer[0] = 20;
    bufferGraphics.drawImage(sceneImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    laneSpriteA.draw(bufferGraphics, laneCenter[0], 30);
    laneSpriteA.draw(bufferGraphics, laneCenter[1], 30);
    panelGraphics.setColor(0);
    // Copies rows 70..109 of the fresh background into the strip, so drawing it back at y 70 lines
    // up exactly.
    panelGraphics.drawImage(bufferImage, 0, -70, Graphics.TOP | Graphics.LEFT);
    laneSpriteB.draw(panelGraphics, laneCenter[0], 20);
    laneSpriteB.draw(panelGraphics, laneCenter[1], 20);
    hitVisible[1] = false;
    hitVisible[0] = false;
    hitTimer[1] = 10;
    hitTimer[0] = 10;
    playMusic("/sound.mid");
  }

  // 读取
  private void loadStep() {
    // Loads one resource group per frame, keyed by loadCount; counts 8 to 11 do nothing, so the
    // bar keeps filling for a few frames before loadDone is set at 12.
    switch (loadCount) {
      case 0:
        playerImage[0] = GameUtil.loadImage("/p" + GameUtil.playerIds[0] + ".png");
        playerImage[1] = GameUtil.loadImage("/p" + GameUtil.playerIds[1] + ".png");
        break;
      case 1:
        toxoImage = GameUtil.loadImage("/toxo.png");
        tipSprite = new Sprite("/tp.png", 2, 2);
        break;
      case 2:
        sceneImage = GameUtil.loadImage("/c" + GameUtil.characterId + ".png");
        numImage = GameUtil.loadImage("/num.png");
        changeImage = GameUtil.loadImage("/huan.png");
        break;
      case 3:
        laneSpriteA = new Sprite("/j" + GameUtil.characterId + ".png", 18, GameUtil.characterId == 2 ? 31 : 18);
        laneSpriteB = new Sprite("/jb" + GameUtil.characterId + ".png", 18, 18);
        break;
      case 4:
        bufferImage = Image.createImage(176, 208);
        bufferGraphics = bufferImage.getGraphics();
        break;
      case 5:
        panelImage = Image.createImage(176, 40);
        panelGraphics = panelImage.getGraphics();
        break;
      case 6:
        windLeftImage = GameUtil.loadImage("/f1.png");
        windRightImage = GameUtil.loadImage("/f2.png");
        windPanel = GameUtil.loadImage("/windpanel.png");
        break;
      case 7:
        winSprite = new Sprite("/win.png", 2, 43, 78);
        loseSprite = new Sprite("/lose.png", 2, 22, 77);
        proSprite = new Sprite("/pro.png", 23, 44);
        break;
      case 12:
        loadDone = true;
        break;
    }
  }

  // 画图像（读取）
  private void drawLoading(Graphics g) {
    // Before loadDone, each frame loads one step and advances the count; afterwards the first key
    // starts the game.
    if (loadDone) {
      if (pressedKey != 0) {
        loadImage = null;
        loadCount = 0;
        // resetGame needs the buffers from loadStep cases 4 and 5, so it runs only once loading is
        // done.
        resetGame();
        setState((byte) 4);
        return;
      }
    } else {
      loadStep();
      loadCount++;
    }
    g.setColor(0xffffff);
    g.fillRect(0, 0, 176, 208);
    g.drawImage(loadImage, 88, 0, Graphics.HCENTER | Graphics.TOP);
    if (loadDone) {
      GameUtil.drawText(g, "按任意键开始", 88, 169, Graphics.HCENTER | Graphics.TOP, 0xffffff, 0x737373);
    } else {
      g.setColor(0x737373);
      // The bar grows 10 px per step up to step 10, so its width is at most 46 + 10 * 10 = 146.
      g.fillRect(15, 185, 46 + (loadCount > 10 ? 10 : loadCount) * 10, 4);
      g.fillRect(14, 186, 48 + (loadCount > 10 ? 10 : loadCount) * 10, 2);
      GameUtil.drawText(g, "读取中", 16 + 6, 169, Graphics.TOP | Graphics.LEFT, 0xffffff, 0x737373);
    }
  }

  // 画结束Dialog
  private void drawEndDialog(Graphics g, byte returnTo) {
    // Keys 14 and 17 confirm: index 0 (是, the left item) goes to state 3, and index 1 returns to
    // returnTo; key 10 picks the left item and key 12 the right.
    if (isKeyPressed((byte) 14) || isKeyPressed((byte) 17)) {
      if (dialogIndex == 0) {
        setState((byte) 3);
      } else {
        setState(returnTo);
      }
    } else if (isKeyPressed((byte) 10)) {
      dialogIndex = 0;
    } else if (isKeyPressed((byte) 12)) {
      dialogIndex = 1;
    }
    g.setColor(0xffffff);
    g.fillRect(48, 57, 80, 60);
    g.setColor(0x006666);
    g.drawRect(48, 57, 80, 60);
    GameUtil.drawText(g, "结束游戏？", 88, 65, Graphics.HCENTER | Graphics.TOP, 0xffffff, 0x000000);
    GameUtil.drawText(g, "是", 68, 95, Graphics.HCENTER | Graphics.TOP, dialogIndex == 0 ? 0xffffff : 0x000000,
        dialogIndex == 0 ? 0x006666 : 0xffffff);
    GameUtil.drawText(g, "否", 108, 95, Graphics.HCENTER | Graphics.TOP, dialogIndex == 1 ? 0xffffff : 0x000000,
        dialogIndex == 1 ? 0x006666 : 0xffffff);
  }

  // 菜单
  private void drawMenu(Graphics g) {
    if (isKeyPressed((byte) 14) || isKeyPressed((byte) 17)) {
      handleMenuSelect();
    } else if (isKeyPressed((byte) 11)) {
      // Keys 11 and 13 move the highlight with wrap-around over the three items, e.g. moving up
      // from 0 goes to 2.
      if (--menuIndex < 0)
        menuIndex = 2;
    } else if (isKeyPressed((byte) 13)) {
      if (++menuIndex == 3)
        menuIndex = 0;
    }
    g.setColor(0xffffff);
    g.fillRect(0, 0, 176, 208);
    g.setColor(0x006666);
    g.fillRect(0, 0, 176, 30);
    g.fillRect(0, 178, 176, 30);
    GameUtil.drawText(g, "继续游戏", 88, 80, Graphics.HCENTER | Graphics.TOP, menuIndex == 0 ? 0xffffff : 0x000000,
        menuIndex == 0 ? 0x006666 : 0xffffff);
    GameUtil.drawText(g, "设置", 88, 94, Graphics.HCENTER | Graphics.TOP, menuIndex == 1 ? 0xffffff : 0x000000,
        menuIndex == 1 ? 0x006666 : 0xffffff);
    GameUtil.drawText(g, "返回到主菜单", 88, 108, Graphics.HCENTER | Graphics.TOP, menuIndex == 2 ? 0xffffff : 0x000000,
        menuIndex == 2 ? 0x006666 : 0xffffff);
  }

  // 选择
  private void handleMenuSelect() {
    // Item 0 resumes the state that handleInput saved; items 1 and 2 open settings or the end
    // dialog with dialogReturn 12, so both come back to this menu.
    switch (menuIndex) {
      case 0:
        setState(previousState);
        break;
      case 1:
        setState((byte) 7);
        dialogReturn = 12;
        break;
      case 2:
        setState((byte) 13);
        dialogIndex = 1;
        dialogReturn = 12;
        break;
    }
  }

  // 输入处理
  private boolean handleInput() {
    // Returns true when key 17 opened the end dialog or key 18 opened the menu, which makes
    // updateGame skip this frame's logic; the current state is saved so either screen can return
    // to it.
    if (pressedKey == 0) {
      return false;
    }
    boolean consumed = false;
    if (isKeyPressed((byte) 17)) {
      dialogReturn = currentState();
      dialogIndex = 1;
      setState((byte) 13);
      consumed = true;
    } else if (isKeyPressed((byte) 18)) {
      menuIndex = 0;
      previousState = currentState();
      setState((byte) 12);
      consumed = true;
    }
    return consumed;
  }

  // 画游戏
  private void drawGame(Graphics g) {
    updateGame();
    renderGame(g);
  }

  // 更新游戏
  private void updateGame() {
    if (handleInput()) {
      return;
    }
    if (aiFlags[0] == 0) {
      initAi();
    }
    switch (phase) {
      case 0:
        // Shots advance before input is read, so a lock uses the swing after this frame's step,
        // and a launch starts moving on the next frame.
        for (byte i = 0; i < 2; i++) {
          updateShot(i);
        }
        // In single-player mode side 0 uses key 14 and side 1 is the computer; otherwise each side
        // uses its fireKey.
        if (GameUtil.singlePlayer) {
          updateAi();
        } else {
          updateLane((byte) 0);
          updateLane((byte) 1);
        }
        checkRoundEnd();
        break;
      case 1:
        updatePause();
        break;
    }
  }

  // 本地渲染（注意顺序）
  private void renderGame(Graphics g) {
    // The strip and popups overwrite the background, shots and players go on top of them, and the
    // gauges, wind and scores are drawn last.
    drawBackground(g);
    drawHits(g);
    drawToxo(g);
    drawPlayers(g);
    drawGauges(g);
    drawWind(g);
    drawScores(g);
    switch (phase) {
      case 1:
        drawEndScreen(g);
        break;
    }
  }

  // 铺处理
  private void updateLane(byte side) {
    // The first press locks the aim and fixes the flight speed from the current swing; the second
    // launches from wherever the player has walked to. Presses during flight are ignored.
    if (!isKeyPressed(fireKey[side])) {
      return;
    }
    switch (shotState[side]) {
      case 0:
        shotStep[side] = calcShotSpeed(side);
        shotState[side] = 1;
        break;
      case 1:
        shotState[side] = 2;
        break;
    }
  }

  // 人机操作
  private void updateAi() {
    byte side = 0;
    // Side 0 is the human, with the same two-press sequence as updateLane.
    if (isKeyPressed((byte) 14)) {
      switch (shotState[side]) {
        case 0:
          shotStep[side] = calcShotSpeed(side);
          shotState[side] = 1;
          break;
        case 1:
          shotState[side] = 2;
          break;
      }
    }
    side = 1;
    switch (shotState[side]) {
      case 0:
        // The computer locks only when the random value cancels the current swing, which can
        // happen only while swing is small, so it aims near the centre.
        if (GameUtil.randomInt(-10, 10) + swing[side] == 0) {
          shotStep[side] = calcShotSpeed(side);
          shotState[side] = 1;
        }
        break;
      case 1:
        // It then launches on a random frame, when the draw is 0.
        if (GameUtil.randomInt(-10, 10) == 0) {
          shotState[side] = 2;
        }
        break;
    }
  }

  // 更新荧光弹
  private void updateShot(byte side) {
    // tickWind is called once per side, so wind advances twice per game frame and changes every 50
    // frames.
    tickWind();
    switch (shotState[side]) {
      case 0:
        updateSwing(side);
        updatePlayer(side);
        break;
      case 1:
        updatePlayer(side);
        break;
      case 2:
        // Counts down from 20: 20 calls move the shot and the 21st, at -1, runs the hit test. On a
        // miss the timer keeps falling past -1, so the shot flies on until isOffScreen resets it.
        switch (--shotTimer[side]) {
          case -1:
            if (checkHit(side)) {
              // The landed shot is drawn into the background buffer so it stays for the rest of
              // the round, and a mark goes into the strip at 20 - swing, which is screen y 90 -
              // swing.
              bufferGraphics.drawImage(toxoImage, shotX[side], shotY[side], Graphics.TOP | Graphics.LEFT);
              tipSprite.draw(panelGraphics, shotX[side], 20 - swing[side]);
              setHit(side, shotX[side], 20 - swing[side]);
              resetShot(side);
              shotTimer[side] = 20;
              shotState[side] = 0;
            }
            break;
          default:
            // X moves by the wind drift and Y by the fixed step, both in tenths; e.g. wind 7 adds
            // 2, 4, 6... tenths per step, 432 tenths (about 43 px) over 20 steps.
            shotXFine[side] += shotOffset(side);
            shotX[side] = shotXFine[side] / 10;
            shotYFine[side] -= shotStep[side];
            shotY[side] = shotYFine[side] / 10;
            break;
        }
        // The shot is reset once it is more than 30 px above the top of the screen.
        if (isOffScreen(side)) {
          resetShot(side);
          shotTimer[side] = 20;
          shotState[side] = 0;
        }
        break;
    }
  }

  // 推进风变量
  private void tickWind() {
    windTimer++;
    if (windTimer == 100) {
      windTimer = 0;
      wind = GameUtil.randomInt(-7, 7);
    }
  }

  private int shotOffset(byte side) {
    // Drift grows each step because the accumulator keeps adding wind * 3; Java division truncates
    // toward zero, so left and right wind drift by equal amounts.
    shotAccum[side] += wind * 3;
    return shotAccum[side] / 10;
  }

  // 计算飞行速度
  private int calcShotSpeed(byte side) {
    int speed;
    // Returns tenths of a pixel per step: (138 + swing) / 2 for swing ≥ 0, e.g. swing 0 gives 69
    // and 25 gives 81; a negative swing counts half, so -25 gives (168 - 42) / 2 = 63.
    if (swing[side] >= 0) {
      speed = 168 - (30 - swing[side]);
    } else {
      speed = 168 - (30 - swing[side] / 2);
    }
    speed = speed / 2;
    return speed;
  }

  // 击中判定
  private boolean checkHit(byte side) {
    // Tests the shot against both lane centres with radius 18 (324 = 18²), using the horizontal
    // gap and |swing| as the vertical gap. Points go to the lane's owner, so landing on the other
    // lane scores for the other side; the lanes are 70 px apart, so at most one can match.
    boolean hit = false;
    int dxLeft = Math.abs(shotX[side] - laneCenter[0]);
    int dxRight = Math.abs(shotX[side] - laneCenter[1]);
    int dy = Math.abs(swing[side]);
    if (dxLeft * dxLeft + dy * dy <= 324) {
      addScore((byte) 0, dxLeft, dy);
      hit = true;
    }
    if (dxRight * dxRight + dy * dy <= 324) {
      addScore((byte) 1, dxRight, dy);
      hit = true;
    }
    return hit;
  }

  // 越界判定
  private boolean isOffScreen(byte side) {
    if (shotY[side] + 30 < 0) {
      return true;
    }
    return false;
  }

  // 重置荧光弹
  private void resetShot(byte side) {
    // Puts the shot back on the shooter and clears the drift; until launch, updatePlayer also
    // refreshes shotXFine every frame.
    shotX[side] = playerX[side];
    shotY[side] = 168;
    shotYFine[side] = shotY[side] * 10;
    shotXFine[side] = shotX[side] * 10;
    shotAccum[side] = 0;
  }

  // 更新玩家
  private void updatePlayer(byte side) {
    // Walks one pixel per frame between laneCenter ± 35 (18..88 for side 0). The equality tests
    // work only because X starts at the centre and moves by exactly 1; movingRight defaults to
    // false, so players first walk left.
    if (movingRight[side]) {
      playerX[side]++;
    } else {
      playerX[side]--;
    }
    if (playerX[side] == laneCenter[side] + 35) {
      movingRight[side] = false;
    } else if (playerX[side] == laneCenter[side] - 35) {
      movingRight[side] = true;
    }
    // The shot that has not been launched rides with the player.
    shotXFine[side] = playerX[side] * 10;
    shotX[side] = shotXFine[side] / 10;
  }

  // 更新瞄准
  private void updateSwing(byte side) {
    // resetGame sets swingDown true, so swing starts rising, which moves the gauge marker up.
    if (swingDown[side]) {
      swing[side]++;
    } else {
      swing[side]--;
    }
    // This relies on the same step of 1 from 0, as set in resetGame. Swing stays within -25..25,
    // the range the gauge and calcShotSpeed expect.
    if (swing[side] == 25) {
      swingDown[side] = false;
    } else if (swing[side] == -25) {
      swingDown[side] = true;
    }
  }

  // 显示击中
  private void setHit(byte side, int x, int y) {
    // Starts a 10-frame popup at the mark position, in strip coordinates.
    hitX[side] = x;
    hitY[side] = y;
    hitVisible[side] = true;
    hitTimer[side] = 10;
  }

  // 计算分数
  private void addScore(byte side, int dx, int dy) {
    // An exact centre gives 10; otherwise the score is 9 minus distSq / 36, e.g. dx 3, dy 4 gives
    // 25 / 36 = 0 and so 9 points, dx 12, dy 0 gives 144 / 36 = 4 and so 5 points, and at the
    // 18-px edge 324 / 36 = 9 gives 0.
    int distSq = dx * dx + dy * dy;
    if (distSq == 0) {
      score[side] += 10;
      hitScore[side] = 10;
    } else {
      score[side] += 9 - distSq / 36;
      hitScore[side] = (byte) (9 - distSq / 36);
    }
  }

  // 回合结束
  private void checkRoundEnd() {
    // Waits until both shots are idle, so a shot in flight can still score before the round
    // closes; the final score can pass 100.
    if (shotState[0] == 0 && shotState[1] == 0 && (score[0] >= 100 || score[1] >= 100)) {
      endRound();
      phase = 1;
    }
  }

  // 回合结束
  private void endRound() {
    // A side-1 win plays the lose tune only in single-player mode, where side 1 is the computer.
    stopMusic();
    if (score[0] > score[1]) {
      result = 0;
      playMusic("/win.mid");
      return;
    } else if (score[0] < score[1]) {
      result = 1;
      if (GameUtil.singlePlayer) {
        playMusic("/lose.mid");
      } else {
        playMusic("/win.mid");
      }
      return;
    } else if (score[0] == score[1]) {
      result = 2;
      playMusic("/win.mid");
    }
  }

  // 返回
  private void updatePause() {
    // Holds the end screen for 40 frames, then any key goes to state 3 and restores the delay for
    // the next round.
    if (pauseTimer == 0) {
      if (pressedKey != 0) {
        pauseTimer = 40;
        setState((byte) 3);
      }
    } else {
      pauseTimer--;
    }
  }

  // 画背景
  private void drawBackground(Graphics g) {
    g.drawImage(bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  // 画玩家
  private void drawPlayers(Graphics g) {
    g.drawImage(playerImage[0], playerX[0], playerY[0], Graphics.HCENTER | Graphics.BOTTOM);
    g.drawImage(playerImage[1], playerX[1], playerY[1], Graphics.HCENTER | Graphics.BOTTOM);
  }

  // 画荧光弹
  private void drawToxo(Graphics g) {
    g.drawImage(toxoImage, shotX[0], shotY[0], Graphics.TOP | Graphics.LEFT);
    g.drawImage(toxoImage, shotX[1], shotY[1], Graphics.TOP | Graphics.LEFT);
  }

  // 画击中效果
  private void drawHits(Graphics g) {
    // Redraws the strip over rows 70..109 each frame, then floats each popup up one pixel per
    // frame; +70 converts strip y to screen y and -12 lifts the popup above the mark.
    g.drawImage(panelImage, 0, 70, Graphics.TOP | Graphics.LEFT);
    for (byte i = 0; i < 2; i++) {
      if (hitVisible[i]) {
        g.drawImage(changeImage, hitX[i], hitY[i] + 70 - 12, Graphics.TOP | Graphics.LEFT);
        GameUtil.drawNumber(g, numImage, hitX[i], hitY[i] + 70 - 12, 12, 14, hitScore[i], 0);
        hitY[i]--;
        if (--hitTimer[i] == 0) {
          hitVisible[i] = false;
        }
      }
    }
    // Restores the full-screen clip for the drawing that follows.
    g.setClip(0, 0, 176, 208);
  }

  // 画瞄准器
  private void drawGauges(Graphics g) {
    // The gauge spans y 115..164, matching swing 25..-25 at 140 - swing; the green band covers
    // about |swing| ≤ 18, the range that can still hit, and the red band sits at swing near 0.
    g.setColor(0x999999);
    g.fillRect(gaugeX[0], 115, 10, 50);
    g.fillRect(gaugeX[1], 115, 10, 50);
    g.setColor(0x009900);
    g.fillRect(gaugeX[0], 122, 10, 36);
    g.fillRect(gaugeX[1], 122, 10, 36);
    g.setColor(0x990000);
    g.fillRect(gaugeX[0], 139, 10, 3);
    g.fillRect(gaugeX[1], 139, 10, 3);
    g.setColor(0x000000);
    g.drawRect(gaugeX[0], 115, 9, 49);
    g.drawRect(gaugeX[1], 115, 9, 49);
    g.setColor(0xffcc00);
    g.drawLine(gaugeX[0], 140 - swing[0], gaugeX[0] + 9, 140 - swing[0]);
    g.drawLine(gaugeX[1], 140 - swing[1], gaugeX[1] + 9, 140 - swing[1]);
  }

  // 画风
  private void drawWind(Graphics g) {
    // Draws |wind| + 1 arrow images 6 px apart inside a clip |wind| * 6 wide, left of x 86 or
    // right of x 90 by sign, and shifts them by animTick % 6 so they scroll; the extra image fills
    // the gap the scroll opens. Wind 0 shows only the panel, and wind -3 clips x 68..85.
    byte windValue = (byte) Math.abs(wind);
    g.setColor(0x000000);
    g.fillRect(43, 1, 90, 10);
    g.drawImage(windPanel, 88, 0, Graphics.HCENTER | Graphics.TOP);
    for (byte i = 0; i < windValue + 1; i++) {
      if (wind < 0) {
        g.setClip(86 - windValue * 6, 2, windValue * 6, 8);
        g.drawImage(windLeftImage, 86 - (i - 1) * 6 - GameUtil.animTick % 6, 2, Graphics.TOP | Graphics.RIGHT);
        // Black single pixels at the band's outer corners, in the colour set before the loop.
        g.fillRect(86 - windValue * 6, 2, 1, 1);
        g.fillRect(86 - windValue * 6, 9, 1, 1);
      }
      if (wind > 0) {
        g.setClip(90, 2, windValue * 6, 8);
        g.drawImage(windRightImage, 90 + (i - 1) * 6 + GameUtil.animTick % 6, 2, Graphics.TOP | Graphics.LEFT);
        g.fillRect(89 + windValue * 6, 2, 1, 1);
        g.fillRect(89 + windValue * 6, 9, 1, 1);
      }
    }
  }

  // 画分数
  private void drawScores(Graphics g) {
    GameUtil.drawNumber(g, numImage, 40, 42, 12, 14, score[0], 3);
    GameUtil.drawNumber(g, numImage, 171, 42, 12, 14, score[1], 3);
  }

  // 画结束
  private void drawEndScreen(Graphics g) {
    g.setClip(0, 0, 176, 208);
    // The prompt appears only once updatePause has run out the delay.
    if (pauseTimer == 0) {
      GameUtil.drawText(g, "按任意键结束", 88, 180, Graphics.HCENTER | Graphics.TOP, 0xffffff, 0x000000);
    }
    // Result 0 puts the win sprite on the left (side 0) and the lose sprite on the right, result 1
    // swaps them, and a tie shows the single pro sprite centred.
    switch (result) {
      case 0:
        winSprite.draw(g, 44, 130, 4);
        loseSprite.draw(g, 132, 170, 4);
        break;
      case 1:
        winSprite.draw(g, 132, 130, 4);
        loseSprite.draw(g, 44, 170, 4);
        break;
      case 2:
        proSprite.draw(g, 88, 128);
        break;
    }
  }
}
