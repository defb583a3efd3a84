/*
 * Static helpers and game-wide values: the frame counter for animation, the player-count flag, a
 * shared Random, image loading, outlined text and digit drawing.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 工具类
public final class GameUtil {

  static int animTick; // 动画计数，每帧加一
  static boolean singlePlayer; // 单人游戏
  static final byte[] playerIds = new byte[] { 1, 2 }; // 玩家图像编号
  static final byte characterId = 1; // 场景编号
  static Random random = new Random();

  // 读取图片，资源不存在时返回null
  static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (Exception e) {
      return null;
    }
  }

  // 随机数，包含min和max
  static int randomInt(int min, int max) {
    // Inclusive range: randomInt(3, 5) is 3 + nextInt(3), giving 3, 4 or 5.
    return min + random.nextInt(max - min + 1);
  }

  // 描边文字
  static void drawText(Graphics g, String text, int x, int y, int anchor, int color, int edgeColor) {
    // Four copies offset one pixel in edgeColor, then the text on top, give a one-pixel outline.
    g.setColor(edgeColor);
    g.drawString(text, x - 1, y, anchor);
    g.drawString(text, x + 1, y, anchor);
    g.drawString(text, x, y - 1, anchor);
    g.drawString(text, x, y + 1, anchor);
    g.setColor(color);
    g.drawString(text, x, y, anchor);
  }

  // 画数字，右对齐到x；digits是最少显示的位数，0表示需要几位显示几位。每位数字用clip截取，clip不恢复
  static void drawNumber(Graphics g, Image digitsImage, int x, int y, int cellW, int cellH, int value, int digits) {
    int count = 0;
    do {
      x -= cellW;
      g.setClip(x, y, cellW, cellH);
      // The image holds digits 0 to 9 side by side; shifting it left by digit * cellW puts that
      // digit in the clipped cell. For 42 with digits 3, cells right to left show 2, 4, then 0.
      g.drawImage(digitsImage, x - value % 10 * cellW, y, Graphics.TOP | Graphics.LEFT);
      value /= 10;
      count++;
    } while (value > 0 || count < digits);
  }
}
