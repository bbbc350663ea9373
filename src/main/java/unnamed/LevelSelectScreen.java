package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class LevelSelectScreen extends BaseScreen {
  private static ImageGrid levelIcons;
  public static LevelSelectScreen levelSelectInstance;
  private static Image selectImage;
  public static int state;

  private int tickCount;
  private MenuItem playButton;
  private int selectedIndex = 0;
  private int gridCenterX;
  private int gridCenterY;
  private int cellWidth;
  private int cellHeight;
  private int columns;
  private int iconSize;
  private static int scrollTarget;
  private static int scrollPos;
  private static int scrollVelocity;
  private static int springForce;
  private static int maxScroll;
  public static boolean dirty;
  private static boolean overlayVisible;
  private boolean dragging = false;
  private int dragStartPos = 0;
  private int dragVelocity;
  private int touchStartX;
  private int lastTouchX;
  private int dragStartTick;
  private int lastDragTick;
  private int hideTimer;
  private int bounceOffset = -40;
  private int bounceVelocity = 0;
  private int bounceDecay = 2;
  private int bounceDir = 1;

  private static String[] navStrings;

  public static void cinitclone() {
    String[] strings = new String[5];
    for (int i = 0; i < strings.length; i++) strings[i] = "";
    int i = 0;
    String s = "";
    int len = "".length();
    char c = '\u0002';
    int x = -1;
    outer: while (true) {
      x++;
      String src = (len == 0 ? "" : s.substring(x, x + c));
      int type = -1;
      while (true) {
        String decrypted = xorDecode(toXorChars(src));
        switch (type) {
          case 0:
            strings[i++] = decrypted;
            if ((x += c) < len) {
              c = s.charAt(x);
              break;
            }
            navStrings = strings;
            dirty = true;
            state = 0;
            return;
          default:
            strings[i++] = decrypted;
            if ((x += c) < len) {
              c = s.charAt(x);
              continue outer;
            }
            s = "";
            len = "".length();
            c = '\u0010';
            x = -1;
            break;
        }
        x++;
        src = (len == 0 ? "" : s.substring(x, x + c));
        type = 0;
      }
    }
  }

  public static void releaseImages() {
    levelIcons = null;
    selectImage = null;
    Assets.sharedImage = null;
  }

  public static LevelSelectScreen getInstance() {
    if (levelSelectInstance == null) {
      levelSelectInstance = new LevelSelectScreen();
    }
    return levelSelectInstance;
  }

  public final void enter() {
    stage = 2;
    GameCanvas.backdrop = null;
    GameCanvas.resetInput();
    if (levelIcons == null) {
      ProgressBar.show(Labels.loading);
      ImageGrid.preload(navStrings[0], 13 * UiMetrics.scale,
          11 * UiMetrics.scale);
      ProgressBar.hide();
      try {
        int frameSize = 70 * UiMetrics.scale;
        if (GameCanvas.compact == 0) {
          frameSize = 40;
        }
        levelIcons = new ImageGrid(
            Image.createImage(new StringBuffer(String.valueOf(Labels.baseUrl()))
                .append(navStrings[3]).toString()),
            frameSize, frameSize);
        selectImage = Image.createImage(
            new StringBuffer(String.valueOf(Labels.baseUrl())).append(navStrings[2]).toString());
        if (Assets.sharedImage == null) {
          Assets.sharedImage = Image.createImage(
              new StringBuffer(String.valueOf(Labels.baseUrl())).append(navStrings[4])
                  .toString());
        }
      } catch (IOException ex) {
        ex.printStackTrace();
      }
    }
    super.enter();
    this.gridCenterY = (GameCanvas.screenHeight / 2) - UiMetrics.lineHeight;
    this.columns = 4;
    this.iconSize = 70 * UiMetrics.scale;
    if (GameCanvas.compact == 0) {
      this.iconSize = 40;
    }
    this.cellWidth = GameCanvas.screenWidth / this.columns;
    if (this.cellWidth > 100 * UiMetrics.scale) {
      this.cellWidth = 100 * UiMetrics.scale;
    }
    this.cellHeight = levelIcons.frameHeight + UiMetrics.lineHeight + (5 * UiMetrics.scale);
    this.gridCenterX = ((GameCanvas.screenWidth - (this.columns * this.cellWidth)) / 2)
        + (this.cellWidth / 2);
    maxScroll = (this.columns * this.cellWidth) - GameCanvas.screenWidth;
    if (maxScroll < 0) {
      maxScroll = 0;
    }
    layoutGrid();
    if (GameCanvas.menuState == 0) {
      GameCanvas.menuState = 1;
    }
    overlayVisible = true;
    dirty = true;
  }

  private static void layoutGrid() {
    GameCanvas.barHeight = BaseScreen.defaultBarHeight;
    if (GameCanvas.compact == 0) {
      GameCanvas.barHeight = UiMetrics.rowHeight + 5;
    }
    GameCanvas.screenHeight = GameCanvas.instance.getHeight() - GameCanvas.barHeight;

    for (int i = 0; i < 3; i++) {
      GameCanvas.buttons[i].y = GameCanvas.buttonY - GameCanvas.barHeight;
    }
  }

  public final void dispatchCommand(int id, int arg) {
    switch (id) {
      case 0:
        switch (this.selectedIndex) {
          case 0:
          case 1:
          case 2:
          case 3: {
            int level = this.selectedIndex;
            GameCanvas.reset();
            NetworkClient.getInstance().send(3);
            Strings.mode = (byte) level;
            return;
          }
          case 4:
            PopupScreen.getInstance().close();
            break;
          default:
            break;
        }
        return;
      case 1: {
        state = 1;
        GameCanvas.instance.visible = false;
        NetworkClient networkClient = NetworkClient.getInstance();
        networkClient.setType((byte) -96);
        networkClient.close();
        GameCanvas.reset();
        return;
      }
      case 2:
        NetworkClient.getInstance().sendCommand(1);
        GameCanvas.reset();
        return;
      case 3:
        showOverlay();
        break;
      default:
        break;
    }
  }

  public LevelSelectScreen() {
    this.playButton = new MenuItem(Labels.play, 0);
    this.centerCommand = new MenuItem(Labels.option, 1);
    this.leftCommand = new MenuItem(navStrings[1], 2);
    if (GameCanvas.compact == 0) {
      this.rightCommand = new MenuItem(Labels.play, 3);
    }
  }

  public final void goBack() {
    dispatchCommand(1, -1);
  }

  private void showOverlay() {
    overlayVisible = true;
    this.playButton.press();
  }

  public final void update() {
    if (this.hideTimer > 0) {
      this.hideTimer--;
      if (this.hideTimer == 0 && GameCanvas.currentScreen != Clock.instance) {
        showOverlay();
      }
    }
    if (this.dragVelocity != 0) {
      if (scrollPos < 0 || scrollPos > maxScroll) {
        if (this.dragVelocity > 500) {
          this.dragVelocity = 500;
        } else if (this.dragVelocity < -500) {
          this.dragVelocity = -500;
        }
        this.dragVelocity -= this.dragVelocity / 5;
        if (MathUtil.abs(this.dragVelocity / 10) <= 10) {
          this.dragVelocity = 0;
        }
      }
      scrollTarget = scrollPos + (this.dragVelocity / 15);
      scrollPos = scrollTarget;
      this.dragVelocity -= this.dragVelocity / 20;
    } else if (scrollPos < 0) {
      scrollTarget = 0;
    } else if (scrollPos > maxScroll) {
      scrollTarget = maxScroll;
    }
    if (scrollPos != scrollTarget) {
      springForce = (scrollTarget - scrollPos) << 2;
      scrollVelocity += springForce;
      scrollPos += scrollVelocity >> 4;
      scrollVelocity &= 15;
    }
    if (this.bounceVelocity >= 0) {
      this.bounceOffset += this.bounceDir * this.bounceVelocity;
      this.bounceVelocity += this.bounceDir * this.bounceDecay;
      if (this.bounceVelocity <= 0) {
        this.bounceDir = -this.bounceDir;
      }
      if (this.bounceOffset > 0) {
        this.bounceDir = -this.bounceDir;
        this.bounceVelocity -= 2 * this.bounceDecay;
      }
    }
  }

  public final void handleInput() {
    this.tickCount++;
    if (GameCanvas.isKeyDown(4)) {
      if (this.selectedIndex % this.columns > 0) {
        this.selectedIndex--;
      }
    } else if (GameCanvas.isKeyDown(6)) {
      if (this.selectedIndex < levelIcons.frameCount - 1
          && this.selectedIndex % this.columns < this.columns - 1) {
        this.selectedIndex++;
      }
    } else if (GameCanvas.isKeyDown(2)) {
      if (this.selectedIndex / this.columns > 0) {
        this.selectedIndex -= this.columns;
      }
    } else if (GameCanvas.isKeyDown(8)
        && this.selectedIndex / this.columns < levelIcons.frameCount / this.columns
        && this.selectedIndex + this.columns < levelIcons.frameCount) {
      this.selectedIndex += this.columns;
    }
    if (GameCanvas.pointerPressed) {
      for (int i = 0; i < Labels.levelNames.length; i++) {
        if (GameCanvas.isPointerIn(this.gridCenterX + ((i % this.columns) * this.cellWidth)
            - (this.iconSize / 2),
            this.gridCenterY + ((i / this.columns) * this.cellHeight) - (this.iconSize / 2),
            this.iconSize, this.iconSize + UiMetrics.lineHeight + 10)) {
          this.lastTouchX = GameCanvas.pressX;
          this.dragStartTick = this.tickCount;
          this.dragStartPos = scrollPos;
          this.dragVelocity = 0;
          GameCanvas.pointerPressed = false;
          this.dragging = true;
          break;
        }
      }
    }
    if (this.dragging) {
      int ticksHeld = this.tickCount - this.dragStartTick;
      int touchDelta = this.lastTouchX - GameCanvas.pointerX;
      this.lastTouchX = GameCanvas.pointerX;
      if (GameCanvas.pointerDragged) {
        if (this.tickCount % 2 == 0) {
          this.touchStartX = GameCanvas.pointerX;
          this.lastDragTick = this.tickCount;
        }
        this.dragVelocity = 0;
        if (scrollTarget > 0 && scrollTarget < maxScroll) {
          scrollTarget = this.dragStartPos + touchDelta;
          this.dragStartPos = scrollTarget;
        } else {
          scrollTarget = this.dragStartPos + (GameCanvas.getDragX() / 2);
        }
        scrollPos = scrollTarget;
        if (ticksHeld < 20) {
          // map the touch point to a grid cell
          int touchCol = (scrollTarget + GameCanvas.pointerX - (this.gridCenterX - (this.cellWidth / 2)))
              / this.cellWidth;
          this.selectedIndex = (GameCanvas.pointerY - (this.gridCenterY - (this.cellHeight / 2)))
              / this.cellHeight * this.columns + touchCol;
          if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
          }
          if (this.selectedIndex >= Labels.levelNames.length) {
            this.selectedIndex = Labels.levelNames.length - 1;
          }
        }
        if (MathUtil.abs(GameCanvas.getDragY()) < 10 * UiMetrics.scale
            && MathUtil.abs(GameCanvas.getDragX()) < 10 * UiMetrics.scale) {
          if (ticksHeld > 3 && ticksHeld < 8) {
            overlayVisible = false;
          }
        } else {
          overlayVisible = true;
        }
      }
      if (GameCanvas.pointerReleased) {
        int dragDelta = this.touchStartX - GameCanvas.pointerX;
        int dragTicks = this.tickCount - this.lastDragTick;
        if (MathUtil.abs(dragDelta) > 40 && dragTicks < 20 && scrollTarget > 0 && scrollTarget < maxScroll) {
          this.dragVelocity = (dragDelta / dragTicks) * 10;
        }
        this.lastDragTick = -1;
        if (MathUtil.abs(GameCanvas.getDragY()) < 10 * UiMetrics.scale
            && MathUtil.abs(GameCanvas.getDragX()) < 10 * UiMetrics.scale) {
          if (ticksHeld <= 4) {
            this.hideTimer = 5;
            overlayVisible = false;
          } else if (!overlayVisible) {
            showOverlay();
          }
        }
        this.dragging = false;
        GameCanvas.pointerReleased = false;
      }
    }
    if (GameCanvas.compact != 0) {
      GameCanvas.softKeys.layoutButtons(this.leftCommand, this.rightCommand, this.centerCommand);
      return;
    }
    super.handleInput();
  }

  public final void drawGrid(Graphics g) {
    GameCanvas.softKeys.drawBackground(g);
    if (GameCanvas.menuType != 2) {
      GameCanvas.softKeys.drawStatus(g, GameCanvas.status, (this.gridCenterY - (levelIcons.frameHeight / 2)) / 2);
    }
    g.translate(this.gridCenterX, this.gridCenterY);
    g.translate(-scrollPos, 0);
    for (int i = 0; i < Labels.levelNames.length; i++) {
      levelIcons.drawFrame(i, (i % this.columns) * this.cellWidth,
          (i / this.columns) * this.cellHeight, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER, g);
      GameCanvas.font.drawText(g, Labels.levelNames[i],
          (i % this.columns) * this.cellWidth,
          ((i / this.columns) * this.cellHeight) + (levelIcons.frameHeight / 2) + 5,
          2);
      if (this.selectedIndex == i && (!GameCanvas.hideSelect || !overlayVisible)) {
        g.drawImage(selectImage, (i % this.columns) * this.cellWidth,
            (i / this.columns) * this.cellHeight, Graphics.HCENTER | Graphics.VCENTER);
      }
    }
  }

  public final void paint(Graphics g) {
    GameCanvas.resetClip(g);
    drawGrid(g);
    paintControls(g, this.leftCommand, this.rightCommand, this.centerCommand);
    GameCanvas.resetClip(g);
    GameCanvas.paintDialogs(g);
  }

  public static void paintControls(Graphics g, MenuItem left,
      MenuItem right, MenuItem center) {
    GameCanvas.resetClip(g);
    GameCanvas.softKeys.drawFrame(g);
    if (GameCanvas.backdrop == null
        && (GameCanvas.popup == null || GameCanvas.popup == PopupScreen.defaultPopup)) {
      GameCanvas.softKeys.drawButtons(g, left, right, center);
    }
  }

  public static void resumeState() {
    if (dirty && ProfileManager.resumePending) {
      ProfileManager.resumePending = false;
      ProfileManager.getInstance().settings[4] = 0;
      GameCanvas.instance.refresh();
      layoutGrid();
    }
  }

  private static char[] toXorChars(String raw) {
    char[] chars = raw.toCharArray();

    if (chars.length == 1) {
      chars[0] ^= 0x1d;
    }

    return chars;
  }

  private static String xorDecode(char[] chars) {
    int len = chars.length;
    for (int i = 0; len > i; i++) {
      int key;
      switch (i % 7) {
        case 0:
          key = 89;
          break;
        case 1:
          key = 3;
          break;
        case 2:
          key = 29;
          break;
        case 3:
          key = 95;
          break;
        case 4:
          key = 50;
          break;
        case 5:
          key = 24;
          break;
        default:
          key = 29;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    return new String(chars);
  }

  public static void clears() {
    levelSelectInstance = null;
    levelIcons = null;
    scrollTarget = 0;
    scrollPos = 0;
    scrollVelocity = 0;
    springForce = 0;
    maxScroll = 0;
    dirty = false;
    overlayVisible = false;
    selectImage = null;
    state = 0;
    navStrings = null;
  }

  static {
    Static.regClass(89);
    cinitclone();
  }

}
