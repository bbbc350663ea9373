package app.ui;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectScreen extends BaseScreen {

    private static String[] strings;
    public static boolean active;
    private static SpriteSheet gridSprite;
    private static int targetScroll;
    private static int scrollPos;
    private static int scrollVel;
    private static int scrollDelta;
    private static int maxScroll;
    private int selected = 0;
    private MenuItem firstItem; // Choi game
    private int originX;
    private int originY;
    private int cellWidth;
    private int cellHeight;
    private int columns;
    private int thumbSize;
    private static boolean highlightOn;
    private static Image selectionMark; // Selection Box
    public static int state;
    public static LevelSelectScreen instance;
    private int dragStartPos = 0;
    private int dragVelocity;
    private int lastDragX;
    private int idleTimer;
    private int frameCount;
    private int dragFrame;
    private int lastDragFrame;
    private boolean dragging = false;
    private int lastPointerPos;
    private int accel = 2;
    private int swingSpeed = 0;
    private int swingAngle = -40;
    private int swingDir = 1;

    static {
        Static.regClass(89);
        cinitclone();
    }

    // Decodes the packed string table.
    public static void cinitclone() {
        String[] decoded = new String[5];
        int count = 0;
        String buf = "";
        int bufLen = "".length();
        char subLen = '\u0002';
        int j = -1;
        outer: while (true) {
            j++;
            String temp = buf.substring(j, j + subLen);
            int pass = -1;
            while (true) {
                String tmpStr = decodeString(toChars(temp));
                switch (pass) {
                    case 0:
                        decoded[count++] = tmpStr;
                        if ((j += subLen) < bufLen) {
                            subLen = buf.charAt(j);
                            break;
                        }
                        strings = decoded;
                        active = true;
                        state = 0;
                        return;
                    default:
                        decoded[count++] = tmpStr;
                        if ((j += subLen) < bufLen) {
                            subLen = buf.charAt(j);
                            continue outer;
                        }
                        buf = "";
                        bufLen = "".length();
                        subLen = '\u0010';
                        j = -1;
                        break;
                }
                j++;
                temp = buf.substring(j, j + subLen);
                pass = 0;
            }
        }
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] = (char) (cs[0] ^ 29);
        }
        return cs;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        for (int a = 0; length > a; a++) {
            int key;
            switch (a % 7) {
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
            chars[a] = (char) (chars[a] ^ key);
        }

        return new String(chars);
    }

    public static void releaseResources() {
        gridSprite = null;
        selectionMark = null;
        ImageCache.sharedImage = null;
    }

    public static LevelSelectScreen getInstance() {
        if (instance == null) {
            instance = new LevelSelectScreen();
        }
        return instance;
    }

    public final void onShow() {
        displayMode = 2;
        GameCanvas.activeDialog = null;
        GameCanvas.resetInput();
        if (gridSprite == null) {
            ProgressBox.begin(ConstStrings.loadingText);

            SpriteSheet.preload(strings[0], 13 * Dimens.scale, 11 * Dimens.scale);
            ProgressBox.end();

            try {
                int elementSize = 70 * Dimens.scale;
                if (GameCanvas.inputMode == 0) {
                    elementSize = 40;
                }
                gridSprite = new SpriteSheet(Image.createImage(ConstStrings.imagePath()
                        + strings[3]), elementSize, elementSize);

                selectionMark = Image.createImage(ConstStrings.imagePath()
                        + strings[2]);

                if (ImageCache.sharedImage == null) {
                    ImageCache.sharedImage = Image.createImage(ConstStrings.imagePath()
                            + strings[4]);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        super.onShow();

        this.originY = (GameCanvas.height / 2 - Dimens.textHeight);
        this.columns = 4;
        this.thumbSize = 70 * Dimens.scale;
        if (GameCanvas.inputMode == 0) {
            this.thumbSize = 40;
        }
        this.cellWidth = (GameCanvas.width / this.columns);
        if (this.cellWidth > 100 * Dimens.scale) {
            this.cellWidth = (100 * Dimens.scale);
        }
        this.cellHeight = (gridSprite.frameHeight + Dimens.textHeight + 5 * Dimens.scale);
        this.originX = ((GameCanvas.width - this.columns * this.cellWidth) / 2 + this.cellWidth / 2);
        maxScroll = this.columns * this.cellWidth - GameCanvas.width;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        layoutScreen();

        if (GameCanvas.stage == 0) {
            GameCanvas.stage = 1;
        }
        highlightOn = true;
        active = true;
    }

    private static void layoutScreen() {
        GameCanvas.bottomBarHeight = BaseScreen.softKeyHeight;
        if (GameCanvas.inputMode == 0) {
            GameCanvas.bottomBarHeight = Dimens.smallTextHeight + 5;
        }
        GameCanvas.height = GameCanvas.canvas.getHeight() - GameCanvas.bottomBarHeight;
        for (int i = 0; i < 3; i++) {
            GameCanvas.panels[i].bottom = GameCanvas.screenHeight - GameCanvas.bottomBarHeight;
        }
    }

    public final void keyPressed(int commandId, int gameAction) {
        MenuDialog dialog;
        switch (commandId) {
            case 0:
                switch (selected) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        int level = selected;
                        GameCanvas.clearScreen();
                        Menus.current().openPage(3);
                        GameScreen.selectedLevel = (byte) level;
                        return;
                    }
                    case 4:
                        Popup.getInstance().open();
                        break;
                    default:
                        break;
                }
                return;
            case 1:
                state = 1;
                GameCanvas.overlay.visible = false;
                (dialog = Menus.current()).setType((byte) 160);
                dialog.show();
                GameCanvas.clearScreen();
                break;
            case 2:
                Menus.current().openPrompt(1);
                GameCanvas.clearScreen();
                break;
            case 3:
                resetMenu();
                break;
        }
    }

    public LevelSelectScreen() {
        this.firstItem = new MenuItem(ConstStrings.selectText, 0);
        centerCommand = new MenuItem(ConstStrings.helpText, 1);
        leftCommand = new MenuItem(strings[1], 2);
        if (GameCanvas.inputMode == 0) {
            rightCommand = new MenuItem(ConstStrings.selectText, 3);
        }
    }

    public final void onDefaultCommand() {
        keyPressed(1, -1);
    }

    private void resetMenu() {
        highlightOn = true;
        this.firstItem.fire();
    }

    public final void update() {
        if (idleTimer > 0) {
            idleTimer--;
            if (idleTimer == 0) {
                if (GameCanvas.currentScreen != OverlayScreen.instance) {
                    resetMenu();
                }
            }
        }
        if (dragVelocity != 0) {
            if (scrollPos < 0 || scrollPos > maxScroll) {
                if (dragVelocity > 500) {
                    dragVelocity = 500;
                } else {
                    if (dragVelocity < -500) {
                        dragVelocity = -500;
                    }
                }
                dragVelocity -= dragVelocity / 5;
                if (Storage.abs(dragVelocity / 10) <= 10) {
                    dragVelocity = 0;
                }
            }
            targetScroll = scrollPos += dragVelocity / 15;
            dragVelocity -= dragVelocity / 20;
        } else if (scrollPos < 0) {
            targetScroll = 0;
        } else if (scrollPos > maxScroll) {
            targetScroll = maxScroll;
        }

        if (scrollPos != targetScroll) {
            scrollDelta = (targetScroll - scrollPos << 2);
            scrollVel += scrollDelta;
            scrollPos += scrollVel >> 4;
            scrollVel &= 0xF;
        }

        if (swingSpeed >= 0) {
            swingAngle += swingDir * swingSpeed;
            swingSpeed += swingDir * accel;
            if (swingSpeed <= 0) {
                swingDir = -swingDir;
            }

            if (swingAngle > 0) {
                swingDir = -swingDir;
                swingSpeed -= 2 * accel;
            }
        }
    }

    public final void handleInput() {

        frameCount++;
        if (GameCanvas.isKeyPressed(4)) {
            if (selected % columns > 0) {
                selected--;
            }
        } else if (GameCanvas.isKeyPressed(6)) {
            if (selected < gridSprite.frameCount - 1
                    && selected % columns < columns - 1) {
                selected++;
            }
        } else if (GameCanvas.isKeyPressed(2)) {
            if (selected / columns > 0) {
                selected -= columns;
            }
        } else if (GameCanvas.isKeyPressed(8)
                && selected / columns < gridSprite.frameCount / columns && selected + columns < gridSprite.frameCount) {
            selected += columns;
        }

        if (GameCanvas.pointerPressed) {
            for (int i = 0; i < ConstStrings.levelNames.length; i++) {
                if (GameCanvas
                        .hitTest(this.originX + i % this.columns
                                * this.cellWidth - this.thumbSize / 2,
                                this.originY + i / this.columns
                                        * this.cellHeight - this.thumbSize
                                        / 2, this.thumbSize, this.thumbSize + Dimens.textHeight + 10)) {
                    this.lastPointerPos = GameCanvas.pressX;
                    dragFrame = frameCount;
                    this.dragStartPos = scrollPos;
                    this.dragVelocity = 0;
                    GameCanvas.pointerPressed = false;
                    this.dragging = true;
                    break;
                }
            }
        }
        if (this.dragging) {
            int dt = frameCount - this.dragFrame;

            int dx = this.lastPointerPos - GameCanvas.pointerX;
            this.lastPointerPos = GameCanvas.pointerX;

            if (GameCanvas.pointerDown) {
                if (frameCount % 2 == 0) {
                    this.lastDragX = GameCanvas.pointerX;
                    this.lastDragFrame = frameCount;
                }
                this.dragVelocity = 0;
                if (targetScroll <= 0 || targetScroll >= maxScroll) {
                    targetScroll = GameCanvas.dragDx() / 2 + this.dragStartPos;
                } else {
                    targetScroll = dx + this.dragStartPos;
                    this.dragStartPos = targetScroll;
                }
                scrollPos = targetScroll;
                if (dt < 20) {
                    int gx = (targetScroll + GameCanvas.pointerX
                            - (this.originX - this.cellWidth / 2))
                            / this.cellWidth;
                    int gy = (GameCanvas.pointerY - (this.originY - this.cellHeight / 2))
                            / this.cellHeight;
                    this.selected = (gx + gy * this.columns);

                    if (this.selected < 0) {
                        this.selected = 0;
                    }
                    if (this.selected >= ConstStrings.levelNames.length) {
                        this.selected = (ConstStrings.levelNames.length - 1);
                    }
                }

                if (Storage.abs(GameCanvas
                        .dragDy()) < 10 * Dimens.scale
                        && Storage.abs(GameCanvas
                                .dragDx()) < 10 * Dimens.scale) {
                    if (dt > 3) {
                        if (dt < 8) {
                            highlightOn = false;
                        }
                    }
                } else {
                    highlightOn = true;
                }
            }
            if (GameCanvas.pointerReleased) {
                dx = this.lastDragX - GameCanvas.pointerX;
                int dt2 = frameCount - this.lastDragFrame;
                if (Storage.abs(dx) > 40
                        && dt2 < 20
                        && targetScroll > 0 && targetScroll < (maxScroll)) {
                    this.dragVelocity = (dx / dt2 * 10);
                }
                this.lastDragFrame = -1;

                if (Storage.abs(GameCanvas
                        .dragDy()) < 10 * Dimens.scale
                        && Storage.abs(GameCanvas
                                .dragDx()) < 10 * Dimens.scale) {
                    if (dt > 4) {
                        if (!highlightOn) {
                            resetMenu();
                        }
                    } else {
                        this.idleTimer = 5;
                        highlightOn = false;
                    }
                }
                this.dragging = false;
                GameCanvas.pointerReleased = false;
            }
        }
        if (GameCanvas.inputMode != 0) {
            GameCanvas.hud.handleSoftKeys(leftCommand, rightCommand, centerCommand);
        } else {
            super.handleInput();
        }
    }

    public final void drawGrid(Graphics g) {
        GameCanvas.hud.drawBackground(g);

        if (GameCanvas.layoutMode != 2) {

            int indicatorY = (this.originY - gridSprite.frameHeight / 2) / 2;
            GameCanvas.hud.drawTitle(g, GameCanvas.titleX, indicatorY);
        }
        g.translate(originX, originY);
        g.translate(-scrollPos, 0);

        for (int j = 0; j < ConstStrings.levelNames.length; j++) {
            gridSprite.drawFrame(j, j % this.columns * this.cellWidth,
                    j / this.columns * this.cellHeight, 0, 3, g);
            GameCanvas.font.drawString(
                    g,
                    ConstStrings.levelNames[j],
                    j % this.columns * this.cellWidth,
                    j / this.columns
                            * this.cellHeight + gridSprite.frameHeight / 2 + 5, 2);

            if (this.selected == j) {
                if (!GameCanvas.pointerUsed
                        || !highlightOn) {
                    int markX = j % this.columns
                            * this.cellWidth;
                    int markY = j / this.columns * this.cellHeight;
                    g.drawImage(selectionMark, markX, markY, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
    }

    public final void paint(Graphics g) {
        GameCanvas.resetClip(g);

        this.drawGrid(g);

        drawHud(g, leftCommand, rightCommand, centerCommand);

        GameCanvas.resetClip(g);

        GameCanvas.drawOverlay(g);
    }

    public static void drawHud(Graphics g, MenuItem leftSoftKey,
            MenuItem rightSoftKey, MenuItem middleSoftKey) {
        GameCanvas.resetClip(g);
        GameCanvas.hud.drawBar(g);
        if (GameCanvas.activeDialog == null) {
            if (GameCanvas.activePopup == null
                    || GameCanvas.activePopup == Popup.blank) {
                GameCanvas.hud.drawSoftKeys(g, leftSoftKey, rightSoftKey, middleSoftKey);
            }
        }
    }

    public static void resumeIfReady() {
        if (active) {
            if (Game.needsReset) {
                Game.needsReset = false;

                Game.getInstance().options[4] = 0;
                GameCanvas.canvas.relayout();

                layoutScreen();
            }
        }
    }


    public static void clears() {
        instance = null;
        gridSprite = null;
        targetScroll = 0;
        scrollPos = 0;
        scrollVel = 0;
        scrollDelta = 0;
        maxScroll = 0;
        active = false;
        highlightOn = false;
        selectionMark = null;
        state = 0;
        strings = null;
    }
}
