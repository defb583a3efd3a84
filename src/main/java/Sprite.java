/*
 * Draws one frame of a horizontal strip image so that its reference point lands on the given
 * position, either the still first frame or a frame that cycles with GameUtil.animTick.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 精灵：一张横排等宽帧的图片，按参考点绘制
public final class Sprite {

  Image image;
  int frames; // 帧数
  int frameWidth;
  int frameHeight;
  int refX; // 参考点X
  int refY; // 参考点Y

  public Sprite(String path, int refX, int refY) {
    this(path, 1, refX, refY);
  }

  public Sprite(String path, int frames, int refX, int refY) {
    image = GameUtil.loadImage(path);
    this.frames = frames;
    // Integer division, so each frame is the strip width over frames, rounded down.
    frameWidth = image.getWidth() / frames;
    frameHeight = image.getHeight();
    this.refX = refX;
    this.refY = refY;
  }

  // 画第一帧
  public void draw(Graphics g, int x, int y) {
    drawFrame(g, x, y, 0);
  }

  // 轮流画各帧，每ticks帧换一帧
  public void draw(Graphics g, int x, int y, int ticks) {
    // With ticks 3 and 4 frames, animTick 0-2 shows frame 0, 3-5 frame 1, and 12 wraps to frame 0.
    drawFrame(g, x, y, GameUtil.animTick / ticks % frames);
  }

  private void drawFrame(Graphics g, int x, int y, int frame) {
    g.drawRegion(image, frame * frameWidth, 0, frameWidth, frameHeight, 0, x - refX, y - refY,
        Graphics.TOP | Graphics.LEFT);
  }
}
