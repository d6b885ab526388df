/*
 * Draws and runs a small 3D platform game on a MIDP GameCanvas. M3G draws the scene, and 2D
 * Graphics draws the sky images, text, falling snow and softkey captions. The static screenState
 * picks the live screen, and keyReleased moves between screens. Each render method clears the
 * frame, binds graphics3D, draws single Model.parts nodes through renderNode, releases the target,
 * then draws text and snow on top before flushGraphics. keyPressed only records held keys, which
 * updateGame reads to turn cameraYaw, while updateCamera and renderWorld place the camera behind
 * the player and skip far objects. newGame resets level layout, music and camera, and nearly all
 * state is public static, shared with the other game classes.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

public final class SantaGameCanvas extends GameCanvas {

  // Key actions returned by mapKeyToAction
  private static final int UP = 1;
  private static final int DOWN = 2;
  private static final int TURN_LEFT = 3;
  private static final int TURN_RIGHT = 4;
  private static final int FIRE = 5;
  private static final int SOFTKEY_LEFT = 6;
  private static final int SOFTKEY_RIGHT = 7;

  /**
   * Single Graphics3D instance shared by every render method; each binds it to the frame's
   * Graphics and releases it in finally before any 2D text is drawn over the 3D image.
   */
  public static Graphics3D graphics3D = Graphics3D.getInstance();
  public static boolean sceneReady = false;
  /**
   * Millisecond timestamp set by newGame; resumeGame moves it forward by each pause's length, so
   * now minus gameStartTime counts only time spent playing.
   */
  public static long gameStartTime = 0;

  /**
   * Current level, 0 to 2: newGame lays out the matching level and syncSound picks its music;
   * startLevel advances it and goes back to 0 after the last level.
   */
  public static int levelIndex = 0;

  /**
   * Current screen: 1 main menu, 2 play, 3 about, 7 help, 4 steps languageIndex, 5 toggles sound,
   * 8 greeting, 100 pause. The starting 999 matches no case in keyReleased, so keys do nothing
   * until another state is set.
   */
  public static int screenState = 999;
  /**
   * Highlighted entry, shared by the main menu (0 to 3) and the pause menu (0 to 2); keyReleased
   * wraps it at both ends.
   */
  private static int menuSelection = 0;
  public static boolean exitRequested = false;
  /**
   * Time passed to part 5's animate on the main menu, raised 50 per frame and held at 3500, so it
   * runs once over 70 frames and then keeps rendering at 3500.
   */
  int animTime = 0;
  /**
   * Its line height sets the row count in updateLayout and the spacing of menu and list text.
   */
  private static final Font menuFont = Font.getFont(
      Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

  private static final Font smallFont = Font.getFont(
      Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  private static final Font titleFont = Font.getFont(
      Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);

  /**
   * One entry per language, indexed by languageIndex in the same order as languageNames;
   * keyReleased wraps the chosen one into wrappedLines for the help screen.
   */
  public static final String[] helpTexts = {
                                           "" +
                                           "Help Santa get through the moving maze of platforms and collect all gifts. " +
                                           "Each time you fall off the platform, you lose one life. " +
                                           "Use the directional keys or 2, 4, 6, 8 to move Santa and FIRE or 5 to jump between platforms. " +
                                           "Press Right softkey to pause the game.", //en
                                           "Aider Santa à traverser le labyrinthe mobile des plates-formes et collecter tous les cadeaux. " +
                                           "Chaque fois que vous tombez de la plate-forme, vous perdez une vie. " +
                                           "Utilisez les touches directionnelles ou 2, 4, 6, 8 pour déplacer le Santa et le FEU ou 5 pour sauter entre  plates-formes. " +
                                           "Appuie sur la touche de sélection droite pour mettre la partie.",
                                           "Aiuta Babbo Natale a superare un labirinto composto di piattaforme semoventi e a raccogliere tutti i regali. " +
                                           "Ogni volta che Babbo Natale cadrà da una piattaforma perderai una vita. " +
                                           "Usa i tasti 2, 4, 6, 8 per muovere il Santa e FUOCO o 5 per saltare attraverso piattaforme. " +
                                           "Premi il tasto funzione destro per mettere il gioco in pausa.",
                                           "Hilfen Sie Santa durch das sich bewegende Labyrinth, das aus Plattformen bestehet, durchzugehen " +
                                           "und alle Geschenke aufzusammeln. Jedes Mal, wenn Sie von die Plattform herunterfallen, werden Sie " +
                                           "ein Leben verlieren. Verwenden Sie die Richtungstasten oder 2, 4, 6 und 8 um den Santa zu bewegen " +
                                           "und FEUER oder 5 um von eine Plattform zu andere springen. Drücke die rechte Auswahltaste, um das " +
                                           "Spiel jederzeit anzuhalten.",
                                           "Ayude a Santa a pasar a través del laberinto movedizo, compuesto de plataformas, y a " +
                                           " recoger todos los regalos. Cada vez que usted se caiga de la plataforma, perderá una vida. " +
                                           "Use las teclas de dirección ó 2, 4, 6 y 8 para Santa el indicador y FUEGO ó 5 para saltar de " +
                                           "una plataforma a otra. Pulsa la tecla de selección derecha para detener la partida."};
  /**
   * Wrapped rows shown by the greeting, about and help screens; whichever of them was entered last
   * filled it through wrapText.
   */
  private static String [] wrappedLines;
  public static final String[] languageNames = {"English", "Français",
      "Italiano", "Deutsch", "Español"};

  /**
   * Shown by the greeting screen after the last level, one per language.
   */
  public static final String[] greetingTexts = {"Happy Holidays!",
      "Joyeux Noël et Bonne Année!", "Buon Natale e Felice Anno Nuovo!",
      "Fröhliche Weihnachten!", "¡Feliz Navidad y Próspero Año Nuevo!"
  };
  /**
   * Indexed [languageIndex][0] while sound is on and [1] while it is off.
   */
  public static String [][] soundLabels = {
                                    {"<- Sound ON ->", "<- Sound OFF ->"},
                                    {"<- Mettre le son ->",
                                    "<- Enlever le son ->"},
                                    {"<- Audio attivato ->",
                                    "<- Audio disattivato ->"},
                                    {"<- Laut Ein ->", "<- Laut Aus ->"},
                                    {"<- Sonido SÍ ->", "<- Sonido NO ->"}
  };
  /**
   * Per language: [0] title, [1] resume, [2] and [3] the sound on and off labels, [4] back to the
   * main menu; the pause screen shows only one of [2] or [3] as its middle entry.
   */
  public static String[][] pauseMenuLabels = {
                                             {"PAUSE", "Resume",
                                             "<- Sound ON ->",
                                             "<- Sound OFF ->", "Main Menu"},
                                             {
                                             "PAUSE", "Reprendre",
                                             "<- Mettre le son ->",
                                             "<- Enlever le son ->",
                                             "Menu Principal"},
                                             {"PAUSA", "Ricomincia",
                                             "<- Audio attivato ->",
                                             "<- Audio disattivato ->",
                                             "Menu Principale"},
                                             {"PAUSE", "Fortsetzen",
                                             "<- Laut Ein ->",
                                             "<- Laut Aus ->", "Hauptmenü"},
                                             {"PAUSA", "Continuar",
                                             "<- Sonido SÍ ->",
                                             "<- Sonido NO ->",
                                             "Menú Principal"}
  };
  /**
   * Entries match the menuSelection cases in keyReleased: 0 play, 1 about, 2 help, 3 exit;
   * renderAboutScreen also uses [1] and [2] as screen titles.
   */
  private static String[][]
      mainMenuLabels = {
      {"PLAY", "ABOUT", "HELP", "EXIT"},
      {"JOUER", "A PROPOS DE", "AIDE", "QUITTER"},
      {"GIOCA", "TITOLI", "GUIDA", "USCITA"},
      {"SPIELEN", "INFO", "HILFE", "AUSGANG"},
      {"JUGAR", "ACERCA DE", "AYUDA", "SALIDA"}
  };
  /**
   * Right softkey caption set by the menu screens before drawStatusText.
   */
  private static String[] footerTexts = {
      "OK", // en
      "OK", // fr
      "OK", // it
      "OK", // de
      "OK" // es
  };
  /**
   * Degrees for the rotating model on the language screen: targetAngle moves 72 per language step
   * and renderTitleScreen eases currentAngle toward it, both kept in 0..359.
   */
  private int currentAngle = 0, targetAngle = 0;


  public static int languageIndex = 0;
  /**
   * Degrees, applied by updateCamera as a rotation about X that tips the look direction.
   */
  public static int cameraPitch = 40;
  /**
   * Camera-to-player distance in position units; updateCamera divides it by 4096. The main menu
   * shrinks it by 32 per frame down to 192, and updateGame nudges it by 2 toward 220 while
   * crouching and toward 320 while moving sideways.
   */
  public static int cameraDistance = 4096;

  static {
    // Static initialisers run in text order, so Startup is built after the fields above and before
    // the platforms, gifts and enemies arrays below are created.
    new Startup();
  }

  /**
   * Sizes must match newGame: every level supplies exactly 15 platform, 11 gift and 8 enemy
   * positions.
   */
  public static Platform[] platforms = new Platform[15];
  public static Gift[] gifts = new Gift[11];
  public static Enemy[] enemies = new Enemy[8];
  public static Player player;

  /**
   * Start as 176 by 208 from the constructor until updateLayout reads the real size; several
   * layouts test for exact sizes.
   */
  public static int screenHeight, screenWidth;
  /**
   * Yaw units added per tick while turning; updateGame grows it by 4 up to 128 and drops it to 32
   * when no turn key is held.
   */
  private static int turnSpeed = 64;
  /**
   * Yaw in 4096ths of a full turn, kept in 0..4095 by updateGame.
   */
  public static int cameraYaw = 0;
  /**
   * Per-flake pixel position and size flag for 30 flakes, moved by moveSnow and drawn by
   * renderSnow.
   */
  private int snowX[] = new int[30];
  private int snowY[] = new int[30];
  private int snowSize[] = new int[30];

  /**
   * Camera position in scene units, rewritten by every updateCamera call.
   */
  public static float[]
      cameraPosition = new float[3];

  /**
   * Unit look vector with w cleared, written by updateCamera; isInView reads its x and z.
   */
  public static float[] lookDirection;
  /**
   * Degrees, raised by 5 per frame on the sound screen and the main menu.
   */
  float spinAngle = 0;
  /**
   * Rise of part 9 on the main menu, capped at 0.95 scene units.
   */
  float platformHeight = 0;
  int animFrame = 0;
  /**
   * Direction vectors carry w = 0, so Transform.transform rotates them without adding any
   * translation; forwardVector is +Z, upVector +Y.
   */
  public static float[]
      forwardVector = {
      0.f, 0.f, 1.f, 0.f}, upVector = {
      0.f, 1.f, 0.f, 0.f};

  /**
   * Eased camera yaw in degrees, 0 up to below 360. updateCamera moves it a sixth of the way
   * toward cameraYaw / 11.7 per call; the menu screens set it to cameraYaw + 90, the value play
   * starts easing from.
   */
  public static float smoothedYaw = 0;

  /**
   * The title is drawn at y = 6; the extra 15 pixels below it leave room for the up scroll arrow,
   * which reaches from listTop - 9 to listTop - 4.
   */
  public static final int listTop = 6 + titleFont.getHeight() + 15;

  /**
   * Pixel bottom of the list area and the number of whole menu-font rows it holds, both set by
   * updateLayout.
   */
  public static int visibleListBottom;
  public static int visibleLineCount;
  /**
   * First wrapped row shown on the about and help screens; keyReleased moves it, renderAboutScreen
   * clamps it.
   */
  static int scrollIndex = 0;
  /**
   * Rows that can be scrolled past, worked out by renderAboutScreen; the DOWN key clamps
   * scrollIndex to one below it.
   */
  int maxScroll = 0;
  /**
   * Names compared with getKeyName in mapKeyToAction to recognise the softkeys.
   */
  private static final String[] leftSoftkeyNames = {
      "Left softkey", "SOFT1", "Softkey 1"};
  private static final String[] rightSoftkeyNames = {
      "Right softkey", "SOFT2", "Softkey 4"};

  /**
   * Held-key flags: set by keyPressed, cleared by keyReleased, and all cleared together by newGame
   * and on resume, so a key held across screens stops acting.
   */
  public static boolean turnRightHeld = false;
  public static boolean turnLeftHeld = false, upHeld = false, downHeld = false,
      fireHeld = false;
  /**
   * Softkey captions drawn by drawStatusText; the menu screens set them each frame before drawing.
   */
  public static String leftText = "", rightText = "";

  /**
   * Rounds the text area below listTop down to whole menu-font lines, keeping 20 px at the bottom
   * for the status text. Example: with height 208, listTop 40 and line height 15, (208 - 20 - 40) /
   * 15 = 9 lines, and the bottom is at 9 * 15 + 40 = 175.
   */
  public final void updateLayout() {
    screenWidth = getWidth();
    screenHeight = getHeight();
    visibleListBottom = screenHeight - 20;
    visibleListBottom = visibleListBottom - listTop;
    visibleListBottom = visibleListBottom / menuFont.getHeight();
    visibleLineCount = visibleListBottom;
    visibleListBottom = visibleListBottom * menuFont.getHeight();
    visibleListBottom = visibleListBottom + listTop;
  }

  /**
   * super(false) keeps key events flowing to keyPressed and keyReleased. The objects built here
   * get placeholder positions that newGame replaces.
   */
  SantaGameCanvas() {
    super(false);
    setFullScreenMode( true);
    screenWidth = 176;
    screenHeight = 208;
    graphics3D.resetLights();
    player = new Player(0, 0, 0);
    new Background();
    int i = 0;
    for(i = 0; i < platforms.length; ++i) {
      platforms[i] = new Platform( -10, -80, i * 150, 55, 55, 10);
    }
    for(i = 0; i < gifts.length; ++i) {
      gifts[i] = new Gift( -5, -20, i * 70);
    }
    for(i = 0; i < enemies.length; ++i) {
      // Even-indexed enemies start at x = -128, odd ones at +128.
      if(i % 2 == 0) {
        enemies[i] = new Enemy( -128, -200, i * 70);
      }
      else {
        enemies[i] = new Enemy(128, -200, i * 70);
      }
    }
    Random random = new Random();

    // Seeding from the clock gives a different snow field on each run.
    random.setSeed(System.currentTimeMillis());
    for(i = 0; i < snowX.length; ++i) {
      snowX[i] = Math.abs(random.nextInt()) % screenWidth;
      snowY[i] = Math.abs(random.nextInt()) % screenHeight;
      // nextInt() % 2 is -1, 0 or 1; renderSnow draws 0 as a 1-pixel flake and the others as 2
      // pixels, so about half the flakes are small.
      snowSize[i] = random.nextInt() % 2;
    }

    System.out.println("Canvas3D.Canvas3D.. 2");
  }

  /**
   * Draws the whole Model.world with this part switched on, then switches it off again so the next
   * renderNode call does not draw it a second time. Must run between bindTarget and releaseTarget.
   */
  public static final void renderNode(int node) {
    Model.parts[node].setRenderingEnable(true);
    graphics3D.render(Model.world);
    Model.parts[node].setRenderingEnable(false);
  }

  /**
   * Only records held keys; screen changes happen on release, in keyReleased.
   */
  protected final void keyPressed(int keyCode) {
    int action = mapKeyToAction(keyCode);
    switch(action) {
      case UP:
        upHeld = true;
        break;
      case DOWN:
        downHeld = true;
        break;
      case TURN_RIGHT:
        turnRightHeld = true;
        break;
      case TURN_LEFT:
        turnLeftHeld = true;
        break;
      case FIRE:
        fireHeld = true;
        break;
    }
  }

  /**
   * Language screen: spins part 6 to face currentAngle + 180 and shows the selected language name
   * between arrows.
   */
  final synchronized void renderTitleScreen() {
    Graphics g = getGraphics();
    clearScreen(g);
    if(currentAngle != targetAngle) {
      int diff = Math.abs(currentAngle - targetAngle);
      // When the gap is 180 or more, the current angle moves a full turn so the step goes the
      // short way. Example: current 0, target 288: diff 288, current becomes 360, steps down to
      // 350, and the wrap below keeps later steps in 0..359.
      if(diff >= 180) {
        if(currentAngle > targetAngle) {
          currentAngle = currentAngle - 360;
        }
        else {
          currentAngle = currentAngle + 360;
        }
      }
      // Steps of 10 degrees, snapping to the target once the gap is 10 or less. Example: current
      // 350, target 0: shifted to -10, then +10 lands on 0.
      if(diff > 10) {
        if(currentAngle < targetAngle) {
          currentAngle += 10;
        }
        else {
          currentAngle -= 10;
        }
      }
      else {
        currentAngle = targetAngle;
      }
      if(currentAngle < 0) {
        currentAngle += 360;
      }
      if(currentAngle >= 360) {
        currentAngle -= 360;
      }
    }
    // Menu screens reset the camera to the origin with no transform, facing the default direction,
    // before placing it for their own model.
    smoothedYaw = cameraYaw + 90;
    Model.camera.setOrientation(0,0,1,0);
    Model.camera.setTranslation(0, 0, 0);
    Model.camera.setTransform(null);

    try {
      // releaseTarget in finally keeps the Graphics from staying bound when rendering throws.
      graphics3D.bindTarget(g, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER |
                            Graphics3D.TRUE_COLOR);
      graphics3D.clear(Model.background);
      Model.camera.setTranslation(0.f, 0, 0.1f);
      Model.parts[6].setScale(0.35f, 0.35f, 0.35f);
      Model.parts[6].setOrientation(currentAngle + 180, 0.f, 1.f, 0);
      Model.parts[6].setTranslation(0, 0.f, 0.f);
      renderNode(6);
    }
    catch(Throwable t) {
     t.printStackTrace();
    }
    finally {
      graphics3D.releaseTarget();
    }
    // The label's bottom sits one font height above the screen bottom, leaving room for the
    // softkey caption below it.
    drawText(g, "<- " + languageNames[languageIndex] + " ->", screenWidth / 2,
             screenHeight - g.getFont().getHeight(),
             Graphics.HCENTER | Graphics.BOTTOM);
    renderSnow(g);
    rightText = footerTexts[languageIndex];
    leftText = "";
    drawStatusText(g);
    flushGraphics();
  }

  final synchronized void renderSoundScreen() {
    // Spins part 7 by 5 degrees per frame.
    spinAngle += 5.f;
    Graphics g = getGraphics();
    clearScreen(g);

    smoothedYaw = cameraYaw + 90;
    Model.camera.setOrientation(0,0,1,0);
    Model.camera.setTranslation(0, 0, 0);
    Model.camera.setTransform(null);

    try {
      graphics3D.bindTarget(g, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER |
                            Graphics3D.TRUE_COLOR);
      graphics3D.clear(Model.background);
      // Part 7 is drawn at scale 0.008 with the camera 1 unit back, part 8 below at scale 40 with
      // the camera 10 back; each part gets its own scale and camera distance.
      Model.parts[7].setScale(0.008f, 0.008f, 0.008f);
      Model.camera.setTranslation(0, 0, 1.f);
      Model.parts[7].setOrientation(spinAngle, 0, 1.f, 0);
      Model.parts[7].setTranslation(0, 0, 0);
      Model.parts[7].postRotate(90, 1.f, 0, 0);
      renderNode(7);

      // With sound off, graphics3D is cleared with Model.background again before part 8 is drawn.
      if(!SoundManager.soundEnabled) {
        graphics3D.clear(Model.background);
        Model.parts[8].setScale(40.f, 40.f, 40.f);
        Model.camera.setTranslation(0, 0, 10.f);
        Model.parts[8].setOrientation(90, 1.f, 0, 0);
        Model.parts[8].setTranslation(0, 0, 0);
        renderNode(8);
      }
    }
    catch(Throwable t) {
      t.printStackTrace();
    }
    finally {
      graphics3D.releaseTarget();
    }
    // Text is drawn after releaseTarget, so it lands on top of the finished 3D frame.
    if(SoundManager.soundEnabled) {
      drawText(g, soundLabels[languageIndex][0], screenWidth / 2,
               screenHeight - g.getFont().getHeight(),
               Graphics.HCENTER | Graphics.BOTTOM);
    }
    else {
      drawText(g, soundLabels[languageIndex][1], screenWidth / 2,
               screenHeight - g.getFont().getHeight(),
               Graphics.HCENTER | Graphics.BOTTOM);
    }
    renderSnow(g);
    rightText = footerTexts[languageIndex];
    leftText = "";
    drawStatusText(g);
    flushGraphics();
  }

  /**
   * Main menu: zooms the camera distance in, plays part 5's animation, raises part 9, draws part
   * 3, then shows the current entry blinking between arrows.
   */
  final synchronized void renderMainMenu() {
    if(animTime < 3500) {
      animTime += 50;
    }
    else {
      animTime = 3500;
    }
    spinAngle += 5.f;
    Graphics g = getGraphics();
    player.position.set(0, 0, 0);
    platforms[0].reset();
    // From 4096 this takes 122 frames and ends at 192: after 121 steps it is 224, still above 220,
    // so one more step of 32 gives 192.
    if(cameraDistance > 220) {
      cameraDistance -= 32;
    }
    cameraYaw = 0;

    clearScreen(g);

    int offsetY, offsetZ;
    offsetZ = offsetY = 0;
    // Per-size offsets written into player.position; sizes not listed keep 0, 0.
    if(screenWidth == 128 && screenHeight == 128) {
      offsetY = -15;
      offsetZ = -30;
    }
    else if(screenWidth == 128 && screenHeight == 160) {
      offsetY = -15;
      offsetZ = -15;
    }
    else if(screenWidth == 176 && screenHeight == 220) {
      offsetY = -25;
      offsetZ = -15;
    }
    else if(screenWidth == 240 && screenHeight == 320) {
      offsetY = -23;
      offsetZ = -5;
    }
    player.position.set(0, offsetY, offsetZ);
    smoothedYaw = cameraYaw + 90;
    Model.camera.setOrientation(0,0,1,0);
    Model.camera.setTranslation(0, 0, 0);
    Model.camera.setTransform(null);

    try {
      graphics3D.bindTarget(g, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER |
                            Graphics3D.TRUE_COLOR);
      graphics3D.clear(Model.background);
      Model.camera.setTranslation(0, 0 ,1.f);
      Model.parts[5].animate(animTime);
      Model.parts[5].setOrientation(90.f, 1.f, 0, 0);
      Model.parts[5].setTranslation(0, 0.024f, -1.1f);
      renderNode(5);
      final float maxHeight = 0.95f;

      // While platformHeight rises by 0.025 per frame (38 frames to reach 0.95), animFrame cycles
      // 12..20, giving times 1371 to 2285 in frameTime = 2400 * frame / 21. Once at the top
      // animFrame is forced to 1 every frame, so frameTime stays at 114.
      ++animFrame;
      if(animFrame < 12 || animFrame > 20) {
        animFrame = 12;
      }
      if(platformHeight < maxHeight) {
        platformHeight += 0.024999999f;
      }
      if(platformHeight >= maxHeight) {
        platformHeight = maxHeight;
        animFrame = 1;
      }
      int frameTime = 2400 * animFrame / 21;
      Model.parts[9].animate(frameTime);
      Model.parts[9].setOrientation(0, 0, 1.f, 0);
      Model.parts[9].setTranslation(0, -0.0025f, platformHeight);
      renderNode(9);

      Model.parts[3].setOrientation(0, 0, 1, 0);
      Model.parts[3].setTranslation(0, -0.0125f, maxHeight);
      renderNode(3);

    }
    catch(Throwable t) {
      t.printStackTrace();
    }
    finally {
      graphics3D.releaseTarget();
    }
    // Blink: while frameCounter % 20 is 11..19 the spaces vanish, so "<- PLAY ->" shows for 11
    // frames and "<-PLAY->" for 9.
    String spaceStr = (SantaQuest.frameCounter % 20 > 10) ? "" : " ";
    String text = "<-" + spaceStr +
        mainMenuLabels[SantaGameCanvas.languageIndex][SantaGameCanvas.menuSelection] +
        spaceStr + "->";

    // Top-anchored one title-font height above the bottom, so the text ends at the bottom edge.
    drawShadowedText(g, text, screenWidth / 2,
                     screenHeight - titleFont.getHeight(),
                     Graphics.HCENTER | Graphics.TOP,
                     0xFF, 0xFFFFFF, titleFont);

    renderSnow(g);
    flushGraphics();
  }

  /**
   * Computes the camera's look direction into lookDirection: the forward vector pitched down by
   * cameraPitch degrees, then turned by the smoothed yaw. Model.camera is placed cameraDistance
   * units behind the player along it, looking at the player. Dividing by 4096 gives scene units,
   * so cameraDistance 320 straight along +Z puts the camera 0.078 behind the player. Must run
   * before isInView, which reads lookDirection; it is null until the first call.
   */
  public final void updateCamera(int pitchAngle, int yawAngle) {
    lookDirection = new float[4];
    System.arraycopy(forwardVector, 0, lookDirection, 0, forwardVector.length);
    Transform t = new Transform();
    t.setIdentity();
    t.postRotate(cameraPitch, 1.f, 0.f, 0.f);
    t.transform(lookDirection);

    t.setIdentity();
    // cameraYaw 0..4095 becomes about 0..350 degrees: 4095 / 11.7 = 350.
    float angle = cameraYaw / 11.7f;
    // Eases the shorter way round. Example: angle 10, smoothedYaw 350: the gap is -340, so it adds
    // (10 - 350 + 360) / 6 = 3.33 to reach 353.33, and later calls carry it past 360, where the
    // loop below wraps it.
    if(Math.abs(angle - smoothedYaw) > 180) {
      if(angle > smoothedYaw) {
        smoothedYaw += (angle - smoothedYaw - 360) / 6.f;
      }
      else {
        smoothedYaw += (angle - smoothedYaw + 360) / 6.f;
      }
    }
    else {
      smoothedYaw += (angle - smoothedYaw) / 6.f;
    }
    // Normalize angle
    for(; smoothedYaw < 0; ) {
      smoothedYaw += 360;
    }
    for(; smoothedYaw >= 360; ) {
      smoothedYaw -= 360;
    }
    if(smoothedYaw < 0.01f) {
      smoothedYaw = 0.f;
    }
    t.postRotate(smoothedYaw, 0.f, 1.f, 0.f);
    t.transform(lookDirection);
    // w is cleared because normalizeVector runs over all four components; this way only x, y and z
    // set the length.
    lookDirection[3] = 0.f;
    normalizeVector(lookDirection);

    final float sceneScale = 4096.f;
    cameraPosition[0] = (player.position.x - cameraDistance * lookDirection[0]) / sceneScale;
    cameraPosition[1] = (player.position.y - cameraDistance * lookDirection[1]) / sceneScale;
    cameraPosition[2] = (player.position.z - cameraDistance * lookDirection[2]) / sceneScale;
    // Aims the camera at the player with +Y as up; passing null writes no look direction back.
    placeNode(Model.camera, cameraPosition,
              new float[] {
              player.position.x / sceneScale, player.position.y / sceneScale,
              player.position.z / sceneScale}, upVector, null);
  }

  /**
   * Greeting screen: red fill, Model.images[4] at the corner, then the wrapped greeting centred
   * near the bottom with white text on a blue shadow.
   */
  public final void renderGreetingScreen() {
    int i;
    Graphics g = getGraphics();
    g.setColor(0xFF0000);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(Model.images[4], 0, 0, 0);
    Font font = smallFont;
    int y;
    // edge is a pixel nudge here: 4 on 176 by 208, also 4 on 176 by 220 where the larger menu font
    // is used, otherwise 0.
    int edge = screenWidth == 176 && screenHeight == 208 ? 4 :0;
    if(screenWidth == 176 && screenHeight == 220) {
      font = menuFont;
      edge = 4;
      y = screenHeight - (4 * font.getHeight()) - 1 - edge;
    }
    else {
      y = screenHeight - 4 * font.getHeight() +
          edge;
    }
    // edge now holds the centre of a three-row band starting at y, and listY centres all wrapped
    // rows on it. Example, 176 by 208 with a 12-pixel font: y = 208 - 48 + 4 = 164, centre = 164 +
    // 18 = 182, and three rows start at 182 - 18 = 164.
    edge = y + 3 * font.getHeight() / 2;
    int listY = edge - font.getHeight() * wrappedLines.length / 2;
    for(i = 0; i < wrappedLines.length; ++i) {
      drawShadowedText(g, wrappedLines[i], screenWidth / 2,
                       listY + i * font.getHeight(),
                       Graphics.HCENTER | Graphics.TOP, 0xFF, 0xFFFFFF, font);
    }
    renderSnow(g);
    rightText = footerTexts[languageIndex];
    leftText = "";
    drawStatusText(g);
    flushGraphics();
  }

  /**
   * Scrolling text screen titled from mainMenuLabels: about when the flag is true, help when
   * false, showing wrappedLines from scrollIndex on.
   */
  public final void renderAboutScreen(boolean about) {
    Graphics g = getGraphics();
    clearScreen(g);
    if(about) {
      drawShadowedText(g, mainMenuLabels[languageIndex][1], screenWidth / 2, 6,
                       Graphics.HCENTER | Graphics.TOP, 0xFF, 0xFFFFFF, titleFont);
    }
    else {
      drawShadowedText(g, mainMenuLabels[languageIndex][2], screenWidth / 2, 6,
                       Graphics.HCENTER | Graphics.TOP, 0xFF, 0xFFFFFF, titleFont);
    }
    // Rows here are one pixel taller than the menu-font rows counted in updateLayout.
    int lineHeight = menuFont.getHeight() + 1;
    if(scrollIndex < 0) {
      scrollIndex = 0;
    }
    // Example: a list from 40 to 175 with 16-pixel rows fits 135 / 16 = 8, so 20 rows give
    // maxScroll 12 and scrollIndex at most 11; with 9 visible rows the last one shown is row 19.
    maxScroll = wrappedLines.length - (visibleListBottom - listTop) / lineHeight;
    if(maxScroll < 0) {
      maxScroll = 0;
    }
    if(scrollIndex >= maxScroll) {
      scrollIndex = maxScroll - 1;
    }
    // Up arrow only when earlier rows are hidden; each arrow is drawn in 0xFF one pixel down and
    // right, then in white on top, like the text shadow.
    if(scrollIndex > 0) {
      g.setColor(0xFF);
      g.fillTriangle(screenWidth / 2 + 1, listTop - 4 - 5 + 1,
                     screenWidth / 2 + 6 + 1, listTop - 4 + 1,
                     screenWidth / 2 - 6 + 1, listTop - 4 + 1);
      g.setColor(0xFFFFFF);
      g.fillTriangle(screenWidth / 2, listTop - 4 - 5,
                     screenWidth / 2 + 6, listTop - 4,
                     screenWidth / 2 - 6, listTop - 4);
    }
    if(scrollIndex < maxScroll - 1) {
      // The down arrow sits just under the last visible row.
      int bottomArrowY = listTop + visibleLineCount * lineHeight;
      g.setColor(0xFF);
      g.fillTriangle(screenWidth / 2 + 1, bottomArrowY + 4 + 5 + 1,
                     screenWidth / 2 + 6 + 1, bottomArrowY + 4 + 1,
                     screenWidth / 2 - 6 + 1, bottomArrowY + 4 + 1);
      g.setColor(0xFFFFFF);
      g.fillTriangle(screenWidth / 2, bottomArrowY + 4 + 5,
                     screenWidth / 2 + 6, bottomArrowY + 4,
                     screenWidth / 2 - 6, bottomArrowY + 4);
    }
    for(int i = 0; i < wrappedLines.length; ++i) {
      // Only rows inside the window are drawn, each shifted up by scrollIndex rows.
      if(i - scrollIndex >= 0 && i - scrollIndex <= visibleLineCount - 1) {
        drawText(g, wrappedLines[i], screenWidth / 2,
                 listTop + i * lineHeight - scrollIndex * lineHeight,
                 Graphics.HCENTER | Graphics.TOP);
      }
    }
    renderSnow(g);
    rightText = footerTexts[languageIndex];
    leftText = "";
    drawStatusText(g);
    flushGraphics();
  }

  public final void renderPauseScreen() {
    Graphics g = getGraphics();
    clearScreen(g);
    drawShadowedText(g, pauseMenuLabels[languageIndex][0], screenWidth / 2, 6,
                     Graphics.HCENTER | Graphics.TOP, 0xFF, 0xFFFFFF, titleFont);
    // Entry p is bottom-anchored at screenHeight / 2 - h + p * h; with height 208 and a 15-pixel
    // font that is 89, 104 and 119.
    int i = screenHeight / 2 - menuFont.getHeight();
    String menuItems[] = {
        pauseMenuLabels[languageIndex][1],
        SoundManager.soundEnabled ? pauseMenuLabels[languageIndex][2] :
        pauseMenuLabels[languageIndex][3],
        pauseMenuLabels[languageIndex][4]};
    for(int p = 0; p < menuItems.length; ++p) {
      // The selected entry gets white text on the blue shadow, the others grey on grey.
      // g.getFont() still holds the title font at p = 0, but there it is multiplied by 0; later
      // entries see the menu font set by the previous draw.
      if(menuSelection == p) {
        drawText(g, menuItems[p], screenWidth / 2,
                 i + g.getFont().getHeight() * p,
                 Graphics.HCENTER | Graphics.BOTTOM);
      }
      else {
        drawShadowedText(g, menuItems[p] , screenWidth / 2,
                         i + g.getFont().getHeight() * p,
                         Graphics.HCENTER | Graphics.BOTTOM, 0x70, 0x707070,
                         menuFont);
      }
    }
    renderSnow(g);
    rightText = footerTexts[languageIndex];
    leftText = "";
    drawStatusText(g);
    flushGraphics();
  }

  /**
   * Distance culling on the X/Z plane only; y is ignored. The reference point is the player in
   * renderWorld. An object on the camera side of it (look direction dotted with
   * reference-minus-object not negative) is kept within sqrt(15000), about 122 units. An object
   * ahead is kept within 300. The squares are int, so an axis difference above 46340 overflows.
   * Needs lookDirection set by updateCamera.
   */
  static final boolean isInView(int x, int y, int z, int camX, int camY,
                                int camZ) {
    int xp = (x - camX) * (x - camX);
    int zp = (z - camZ) * (z - camZ);
    if(lookDirection[0] * (camX - x) + lookDirection[2] * (camZ - z) >= 0) {
      return (xp + zp) <= 150 * 100;
    }
    else {
      return (xp + zp) <= 300 * 300;
    }
  }

  final synchronized void renderWorld() {
    Graphics g = getGraphics();

    g.setColor(0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    // Must run first: isInView below reads the lookDirection it writes.
    updateCamera( -(4096 * cameraPitch / 360), cameraYaw);
    // Sky scroll: skyYaw runs 1..4096, so the shift spans one image width. Example: a 256-wide sky
    // at cameraYaw 1024 gives skyYaw 3072 and shift 192, drawn at -192 and again at 64.
    int skyYaw = 4096 - cameraYaw, skyShift = Model.images[3].getWidth() * skyYaw / 4096;
    g.drawImage(Model.images[3], -skyShift, 0, 0);
    g.drawImage(Model.images[3], Model.images[3].getWidth() - skyShift, 0, 0);
    if(skyShift < 0) {
      g.drawImage(Model.images[3], -Model.images[3].getWidth() - skyShift, 0, 0);
    }

    try {
      graphics3D.bindTarget(g, true, Graphics3D.ANTIALIAS | Graphics3D.DITHER |
                            Graphics3D.TRUE_COLOR);
      graphics3D.clear(Model.background);
      // Only platforms, gifts and enemies passing isInView around the player are posed or animated
      // each frame.
      for(int i = 0; i < platforms.length; ++i) {
        if(isInView(platforms[i].position.x,
                    platforms[i].position.y, platforms[i].position.z,
                    player.position.x, player.position.y, player.position.z)) {
          platforms[i].updatePose();
        }
      }

      for(int i = 0; i < gifts.length; ++i) {
        if(isInView(gifts[i].position.x,
                    gifts[i].position.y,
                    gifts[i].position.z,
                    player.position.x,
                    player.position.y,
                    player.position.z)) {
          gifts[i].animate();
        }
      }
      // Enemies are skipped entirely while Model.parts[4] is null.
      if(Model.parts[4] != null) {
        for(int i = 0; i < enemies.length; ++i) {
          if(isInView(enemies[i].position.x,
                      enemies[i].position.y,
                      enemies[i].position.z,
                      player.position.x,
                      player.position.y,
                      player.position.z)) {
            enemies[i].animate();
          }
        }
      }
      // The player is always updated and drawn, whatever the distance.
      player.updateAnimation(true);
      player.draw(g);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    finally {
            graphics3D.releaseTarget();
    }
    renderSnow(g);
    flushGraphics();
  }

  /**
   * Extra side inset used when wrapping the greeting: 20 on 176 by 220, so that size wraps at 136
   * pixels.
   */
  private static int getLayoutOffset() {
    if(screenWidth == 176 && screenHeight == 220) {
      return 20;
    }
    else {
      return 0;
    }
  }

  /**
   * Side margin for about and help wrapping: 5 on 176 by 208 and on 132 by 176, otherwise 20.
   * Example: 176 by 208 wraps at 176 - 10 = 166 pixels.
   */
  private int getSideMargin() {
    if(screenWidth == 176 && screenHeight == 208) {
      return 5;
    }
    else if(screenWidth == 132 && screenHeight == 176) {
      return 5;
    }
    else {
      return 20;
    }
  }

  /**
   * levelIndex is pre-incremented. After level 2 it reaches 3, shows the greeting (state 8) with
   * wrapped greetingTexts and goes back to 0; otherwise the next level starts.
   */
  public static final void startLevel() {
    if(++levelIndex == 3) {
      player.position.set(0, 0, 0);
      cameraPitch = 40;
      cameraDistance = 220;
      screenState = 8;
      // Wrapped here because renderGreetingScreen only reads wrappedLines.
      wrappedLines = SantaGameCanvas.wrapText(greetingTexts[languageIndex], menuFont, screenWidth - 2 * getLayoutOffset());
      levelIndex = 0;
    }
    else {
      newGame();
    }
  }

  /**
   * The break points wrapText may cut a long line at.
   */
  private static boolean isWhitespace(char ch) {
    return ch == ' ' || ch == '\n' || ch == '\r' || ch == '\t';
  }

  /**
   * Greedy word wrap. '|' forces a break and is dropped, whitespace marks the last place a long
   * line may be cut, and U+00A0 is no break point but becomes a plain space in the output.
   * Example: "ab cd|ef" on a wide line gives "ab cd" then "ef"; empty text gives an empty array.
   */
  public static final String[] wrapText(String text, Font font, int wrapWidth) {
    int lineWidth;
    final String testString = "ABCWMabcwm.'0123";
    // Average character width: the 16-character sample's width shifted right by 4, that is divided
    // by 16.
    int width = font.stringWidth(testString) >> 4;
    lineWidth = wrapWidth + 1;
    // A line always allows at least two average characters.
    if(lineWidth < width * 2) {
      lineWidth = width * 2;
    }
    // number of characters taken before the line width gets measured
    int minChars = ( (lineWidth / width) * 3) >> 2;
    int textLength = text.length();
    Vector<String> lines = new Vector<String>();
    for(int offset = 0; offset < textLength; ++offset) {
      int firstOffset = offset;
      int lastOffset = -1;
      int lineSize = 0;
      // Scans until the measured width passes lineWidth or the text ends; lineSize stays 0 until
      // minChars is passed, so short lines are never measured.
      while(offset < textLength &&
            lineSize <= lineWidth) {
        char ch = text.charAt(offset);
        // '|' ends the line at once; offset moves past it and lastOffset keeps its index.
        if(ch == '|') {
          lastOffset = offset++;
          break;
        }
        else if(isWhitespace(text.charAt(offset))) {
          ++offset;
          lastOffset = offset - 1;
        }
        else {
          ++offset;
          if(minChars < offset - firstOffset) {
            lineSize = font.stringWidth(text.substring(firstOffset, offset));
          }
        }
      }
      // Too wide: cut at the last whitespace, leaving it out of the line, or when there is none
      // drop the character that overflowed.
      if(lineSize >= lineWidth) {
        if(lastOffset == -1) {
          --offset;
        }
        else {
          offset = lastOffset;
        }
      }
      else {
        // Fits: if the scan stopped on '|', end the line before it. Two '|' in a row give an empty
        // row, which makes the blank rows in the about text.
        if(lastOffset != -1 && text.charAt(lastOffset) == '|') {
          offset = lastOffset;
        }
      }
      lines.addElement(text.substring(firstOffset, offset).replace('\u00A0',
                                                   ' '));
      // A hard cut steps back once more so the loop's ++offset resumes at the character that did
      // not fit; in the other cases that ++ skips the whitespace or '|' at offset.
      if(lineSize >= lineWidth && lastOffset == -1) {
        offset--;
      }
    }
    String[] wrappedText = new String[lines.size()];
    for(int n = 0; n < wrappedText.length; ++n) {
      wrappedText[n] = lines.elementAt(n);
    }
    return wrappedText;
  }

  /**
   * The menu state always uses menuMusic; otherwise levelIndex picks the track, and a value
   * outside 0..2 starts nothing. Read after screenState changes, so callers set the state first.
   */
  public static final void syncSound() {
    if(screenState == 1) {
      SoundManager.play(SoundManager.menuMusic);
      return;
    }
    switch(levelIndex) {
      case 0:
        SoundManager.play(SoundManager.menuMusic);
        break;
      case 1:
        SoundManager.play(SoundManager.gameMusic);
        break;
      case 2:
        SoundManager.play(SoundManager.titleMusic);
        break;
    }
  }

  /**
   * Play defaults: pitch 40 degrees, distance 320 (the upper end updateGame moves back to), yaw 0.
   */
  public static final void resetCamera() {
    cameraPitch = 40;
    cameraDistance = 320;
    cameraYaw = 0;
  }

  public static final void newGame() {
    // Clears held keys so a key pressed on a menu does not act in the new level.
    downHeld = upHeld = turnRightHeld = turnLeftHeld = fireHeld = false;
    syncSound();
    int i = 0;
    // Player, gifts and platforms are reset before the level below places them.
    player.reset();
    for(; i < gifts.length; ++i) {
      gifts[i].reset();
    }
    for(i = 0; i < platforms.length; ++i) {
      platforms[i].reset();
    }
    gameStartTime = System.currentTimeMillis();
    resetCamera();
    int offset = 0;
    // Level 0: nine platforms on a 68-unit grid, then single steps further out in z; platform 13
    // is given a moving range of -136 to 136 around its start at 0.
    if(levelIndex == 0) {
      platforms[0].setPosition(0, 0, 0);
      platforms[1].setPosition( -68, 0, 0);
      platforms[2].setPosition(68, 0, 0);
      platforms[3].setPosition(0, 0, 68);
      platforms[4].setPosition( -68, 0, 68);
      platforms[5].setPosition(68, 0, 68);
      platforms[6].setPosition(0, 0, 136);
      platforms[7].setPosition( -68, 0, 136);
      platforms[8].setPosition(68, 0, 136);
      platforms[9].setPosition(0, 0, 204);
      platforms[10].setPosition(0, 0, 340);
      platforms[11].setPosition(136, 0, 408);
      platforms[12].setPosition( -136, 0, 408);
      platforms[13].setPosition(0, 0, 544);
      platforms[13].minX = -136;
      platforms[13].maxX = 136;
      platforms[13].movingRight = true;
      platforms[13].moving = true;
      platforms[14].setPosition(0, 0, 680);
      platforms[0].crouch();
      platforms[14].crouch();

      // x, y, z triples, one per gift; Java evaluates the three positions[offset++] arguments left
      // to right, so each call reads x, y and z in order.
      int positions[] = {
          -68, 25, 0,
          68, 25, 0,
          0, 25, 68,
          -68, 25, 136,
          68, 25, 136,
          0, 68, 272,
          -136, 68, 544,
          136, 68, 544,
          -68, 75, 0,
          68, 75, 0,
          0, 136, 272};
      offset = 0;
      for(i = 0; i < gifts.length; ++i) {
        gifts[i].setPosition(positions[offset++], positions[offset++],
                             positions[offset++]);
      }
      // One triple per enemy, each at y = -68, below the platform level of 0.
      positions = new int[] {
          0, -68, -136,
           -272, -68, 68,
          272, -68, 68,
           -272, -68, 408,
          272, -68, 408,
           -136, -68, 680,
          136, -68, 680,
          0, -68, 748};
      offset = 0;
      for(i = 0; i < enemies.length; ++i) {
        enemies[i].setPosition(positions[offset++], positions[offset++],
                               positions[offset++]);
      }
    }
    else if(levelIndex == 1) {
      // One x, y, z triple per platform, 15 in all, applied in order by the loop below.
      int platformPositions[] = {
          0, 0, 0,
          0, 0, 68,
          136, 0, 136,
           -136, 0, 136,
          136, 0, 272,
           -136, 0, 272,
          0, 0, 272,
          0, 0, 476,
          136, 0, 612,
           -136, 0, 612,
          0, 0, 748,
          136, 0, 680,
           -136, 0, 680,
          0, 0, 612,
          0, 0, -7480};
      offset = 0;
      for(i = 0; i < platformPositions.length; i += 3) {
        platforms[offset].setPosition(platformPositions[i + 0], platformPositions[i + 1],
                                      platformPositions[i + 2]);
        ++offset;
      }
      // First platform and the one at z = 748 get crouch().
      platforms[0].crouch();
      platforms[10].crouch();

      int positions[] = {
          0, 37, 68,
          136, 37, 136,
           -136, 37, 136,
          0, 100, 272,
           -68, 100, 272,
          68, 100, 272,
          0, 100, 476,
          136, 75, 680,
           -136, 75, 7276,
          136, 75, 612,
           -136, 75, 612
      };
      offset = 0;
      for(i = 0; i < gifts.length; ++i) {
        gifts[i].setPosition(positions[offset++], positions[offset++],
                             positions[offset++]);
      }
      positions = new int[] {
          0, -68, -68,
           -136, -68, 68,
          136, -68, 68,
           -68, -68, 408,
          68, -68, 408,
           -272, -68, 748,
          272, -68, 748,
          0, -68, 884};
      offset = 0;
      for(i = 0; i < enemies.length; ++i) {
        enemies[i].setPosition(positions[offset++], positions[offset++],
                               positions[offset++]);
      }
    }
    else if(levelIndex == 2) {
      // Level 2 runs out in z and across in x; each moving platform gets a 272-wide range centred
      // on its start, for example platform 6 at -68 ranges from -204 to 68.
      platforms[0].setPosition(0, 0, 0);
      platforms[1].setPosition(0, 0, 204);
      platforms[2].setPosition(0, 0, 340);
      platforms[2].minX = -136;
      platforms[2].maxX = 136;
      platforms[2].movingRight = true;
      platforms[2].moving = true;
      platforms[3].setPosition( -136, 0, 476);
      platforms[4].setPosition(136, 0, 476);
      platforms[5].setPosition(0, 0, 680);
      platforms[6].setPosition( -68, 0, 816);
      platforms[6].minX = -204;
      platforms[6].maxX = 68;
      platforms[6].movingRight = true;
      platforms[6].moving = true;
      platforms[7].setPosition( -340, 0, 952);
      platforms[7].minX = -476;
      platforms[7].maxX = -204;
      platforms[7].movingRight = false;
      platforms[7].moving = true;
      platforms[8].setPosition( -476, 0, 1088);
      platforms[9].setPosition( -612, 0, 1224);
      platforms[10].setPosition( -476, 0, 1360);
      platforms[11].setPosition( -476, 0, 1496);
      platforms[11].minX = -612;
      platforms[11].maxX = -340;
      platforms[11].movingRight = true;
      platforms[11].moving = true;
      platforms[12].setPosition( -476, 0, 1632);
      platforms[12].minX = -612;
      platforms[12].maxX = -340;
      platforms[12].movingRight = false;
      platforms[12].moving = true;
      platforms[13].setPosition( -476, 0, 1768);
      platforms[14].setPosition( -476, 0, 1972);
      // First and last platforms get crouch(), as in level 0.
      platforms[0].crouch();
      platforms[14].crouch();

      //gifts
      int positions[] = {
          -136, 37, 340,
          136, 37, 340,
          -136, 37, 476,
          136, 37, 476,
          -68, 37, 816,

           -340, 37, 952,
           -612, 37, 1224,
           -612, 37, 1496,
           -340, 37, 1496,
           -612, 37, 1632,
           -340, 37, 1632};
      offset = 0;
      for(i = 0; i < gifts.length; ++i) {
        gifts[i].setPosition(positions[offset++], positions[offset++],
                             positions[offset++]);
      }
      //enemies
      positions = new int[] {
           -136, -68, 136,
           -272, -68, 408,
          272, -68, 408,
           -136, -68, 680,

           -476, -68, 1156,
           -204, -68, 1020,
           -204, -68, 1496,
           -748, -68, 1632};
      offset = 0;
      for(i = 0; i < enemies.length; ++i) {
        enemies[i].setPosition(positions[offset++], positions[offset++],
                               positions[offset++]);
      }
    }

    // Every level starts with player velocity (0, 100, 0).
    player.velocity.set(0, 100, 0);
    System.out.println("Canvas3D.newGame..2");
  }

  /**
   * Softkey names are checked before the game action, so a key that also has a game action still
   * reports as a softkey. Keys matching nothing give -1, which none of the switches handle.
   */
  private int mapKeyToAction(int keyCode) {
    int action = getGameAction(keyCode);
    String keyName = getKeyName(keyCode);
    for(int i = 0; i < leftSoftkeyNames.length; ++i) {
      if(keyName.equals(leftSoftkeyNames[i])) {
        return SOFTKEY_LEFT;
      }
    }
    for(int i = 0; i < rightSoftkeyNames.length; ++i) {
      if(keyName.equals(rightSoftkeyNames[i])) {
        return SOFTKEY_RIGHT;
      }
    }
    switch(action) {
      case Canvas.UP:
        return UP;
      case Canvas.DOWN:
        return DOWN;
      case Canvas.LEFT:
        return TURN_LEFT;
      case Canvas.RIGHT:
        return TURN_RIGHT;
      case Canvas.FIRE:
        return FIRE;
      default:
        return -1;
    }
  }

  /**
   * All screen changes run on release; the key's held flag is cleared at the end, except when
   * resuming from pause, which clears every flag and returns early.
   */
  protected final void keyReleased(int keyCode) {
    int action = mapKeyToAction(keyCode);
    switch(screenState) {
      case 1:
        switch(action) {
          case UP:
          case TURN_LEFT:
            // Wraps over the four main-menu entries in both directions.
            if(--menuSelection < 0) {
              menuSelection = mainMenuLabels[languageIndex].length - 1;
            }
            break;
          case DOWN:
          case TURN_RIGHT:
            if(++menuSelection > mainMenuLabels[languageIndex].length - 1) {
              menuSelection = 0;
            }
            break;
          case FIRE:
          case SOFTKEY_RIGHT:
            switch(menuSelection) {
              case 0: //play
                levelIndex = 0;
                // State 2 is set before newGame, so syncSound inside it picks music by levelIndex
                // rather than by the menu state.
                setScreenState(2);
                newGame();
                break;
              case 1: //about
                // '|' marks the line breaks and '||' the blank rows; the text is wrapped once here
                // and then scrolled.
                wrappedLines = SantaGameCanvas.wrapText(
                    "3D Santa Quest|Version " + SantaQuest.version +
                    "||Copyright © Example Games 2005||All rights reserved||Production Team|Alex Smith|Jordan Lee" +
                    "||Development Team|Sam Taylor|Chris Morgan||QA Team|Pat Jones|Robin Brown||SFX Engineer|Casey Green",
                    menuFont, screenWidth - 2 * getSideMargin());
                scrollIndex = 0;
                setScreenState(3);
                break;
              case 2: //help
                wrappedLines = SantaGameCanvas.wrapText(helpTexts[languageIndex],
                    menuFont,
                    screenWidth - 2 * getSideMargin());
                scrollIndex = 0;
                setScreenState(7);
                break;
              case 3: //exit
                exitRequested = true;
                break;
            }
            break;
        }
        break;
      case 8:
        switch(action) {
          case SOFTKEY_RIGHT:
            cameraDistance = 192;
            // Sound is paused first; setScreenState(1) then runs syncSound, which starts
            // menuMusic.
            SoundManager.pause();
            setScreenState(1);
            break;
        }
        break;
      case 2:
        switch(action) {
          case SOFTKEY_RIGHT:
            pauseGame();
            break;
        }
        break;
      case 3:
      case 7:
        switch(action) {
          case UP:
            // UP may take it below 0 here; renderAboutScreen raises it back to 0 on the next
            // frame.
            --scrollIndex;
            if(maxScroll < 0) {
              maxScroll = 0;
            }
            break;
          case DOWN:
            ++scrollIndex;
            if(scrollIndex >= maxScroll) {
              scrollIndex = maxScroll - 1;
            }
            break;
          case SOFTKEY_RIGHT:
            // Puts the menu highlight back on the entry that opened this screen; setScreenState
            // skips syncSound when leaving states 3 and 7.
            menuSelection = screenState == 3 ? 1 : 2;
            cameraDistance = 192;
            setScreenState(1);
            break;
        }
        break;
      case 4:
        switch(action) {
          case TURN_LEFT:
            // Each step moves the target 360 / 5 = 72 degrees opposite to the index, so
            // targetAngle stays at -72 times languageIndex, mod 360; index 4, reached by going
            // left from 0, gives 72.
            if(--languageIndex < 0) {
              languageIndex = SantaGameCanvas.languageNames.length - 1;
            }
            targetAngle += 360 / SantaGameCanvas.languageNames.length;
            if(targetAngle >= 360) {
              targetAngle = targetAngle - 360;
            }
            break;
          case TURN_RIGHT:
            if(++languageIndex > SantaGameCanvas.languageNames.length - 1) {
              languageIndex = 0;
            }
            targetAngle -= 360 / SantaGameCanvas.languageNames.length;
            if(targetAngle < 0) {
              targetAngle = targetAngle + 360;
            }
            break;
          case FIRE:
          case SOFTKEY_RIGHT:
            setScreenState(5);
            break;
        }
        break;
      case 5:
        switch(action) {
          case TURN_LEFT:
          case TURN_RIGHT:
            // Only flips the flag; music is handled when this screen is left.
            SoundManager.soundEnabled = !SoundManager.soundEnabled;
            break;
          case FIRE:
          case SOFTKEY_RIGHT:
            // Restarting from 4096 makes renderMainMenu replay its zoom-in; other returns to the
            // menu use 192, already below the 220 floor.
            cameraDistance = 4096;
            // setScreenState(1) below runs syncSound, which restarts menuMusic after this pause.
            SoundManager.pause();

            setScreenState(1);
            break;
        }
        break;
      case 100:
        switch(action) {
          case UP:
            // Three pause entries: 0 resume, 1 sound, 2 main menu.
            if(--menuSelection < 0) {
              menuSelection = 2;
            }
            break;
          case DOWN:
            if(++menuSelection > 2) {
              menuSelection = 0;
            }
            break;
          case TURN_LEFT:
          case TURN_RIGHT:
            if(menuSelection == 1) {
              // The flag is flipped inside the test: turning it off pauses music, turning it on
              // restarts the track for the current state.
              if( (SoundManager.soundEnabled = !SoundManager.soundEnabled) ==
                 false) {
                SoundManager.pause();
              }
              else {
                syncSound();
              }
            }
            break;
          case FIRE:
          case SOFTKEY_RIGHT:
            switch(menuSelection) {
              case 0:
                // Held flags are cleared here because the return below skips the release handling
                // at the end.
                downHeld = upHeld = turnRightHeld = turnLeftHeld = fireHeld = false;
                resumeGame();
                return;
              case 1:
                if( (SoundManager.soundEnabled = !SoundManager.soundEnabled) ==
                   false) {
                  SoundManager.pause();
                }
                else {
                  syncSound();
                }
                break;
              case 2: //MAIN MENU
                menuSelection = 0;
                cameraDistance = 192;
                // Level 0 already plays menuMusic per syncSound, so only other levels pause before
                // setScreenState(1) starts menuMusic.
                if(levelIndex != 0) {
                  SoundManager.pause();
                }
                setScreenState(1);
                break;
            }
            break;
        }
        break;
    }
    switch(action) {
      case UP:
        upHeld = false;
        break;
      case DOWN:
        downHeld = false;
        break;
      case TURN_RIGHT:
        turnRightHeld = false;
        break;
      case TURN_LEFT:
        turnLeftHeld = false;
        break;
      case FIRE:
        fireHeld = false;
        break;
    }

  }

  private long pauseStartTime;

  /**
   * Records when the pause began, for resumeGame to shift gameStartTime.
   */
  public final void pauseGame() {
    pauseStartTime = System.currentTimeMillis();
    setScreenState(100);
  }

  private void resumeGame() {
    // Example: a 5000 ms pause moves gameStartTime 5000 later, so elapsed play time leaves the
    // pause out.
    gameStartTime += (System.currentTimeMillis() - pauseStartTime);
    syncSound();
    setScreenState(2);
  }

  /**
   * Resumes sound when the canvas is shown again.
   */
  protected final void showNotify() {
    SoundManager.resume();
  }

  /**
   * Going to the background during play opens the pause menu; sound is paused in every state.
   */
  protected final void hideNotify() {
    if(screenState == 2) {
      pauseGame();
    }
    SoundManager.pause();
  }

  /**
   * One tick: platforms move, then the player, then camera yaw and distance change from held keys
   * and player state.
   */
  public final synchronized void updateGame() {
    int i = 0;
    for(; i < platforms.length; ++i) {
      platforms[i].updateMovement();
    }
    player.updateMovement();
    // Holding a turn key speeds turning by 4 per tick up to 128; from the reset value of 32 that
    // takes 24 ticks. Both keys at once cancel the yaw change while the speed still grows.
    if(turnRightHeld) {
      cameraYaw -= turnSpeed;
      if(turnSpeed < 128) {
        turnSpeed += 4;
      }
    }
    if(turnLeftHeld) {
      cameraYaw += turnSpeed;
      if(turnSpeed < 128) {
        turnSpeed += 4;
      }
    }
    if(!turnLeftHeld && !turnRightHeld) {
      turnSpeed = 32;
    }
    // Wraps into 0..4095: the loop lifts negatives and the modulo trims 4096 and up. Example: yaw
    // 20 turned right by 32 gives -12, then 4084.
    for(; cameraYaw < 0; ) {
      cameraYaw += 4096;
    }
    cameraYaw = cameraYaw % 4096;

    // Crouching pulls the camera in by 2 per tick down to 220, and sideways movement pushes it out
    // to 320; going from 320 to 220 takes 50 ticks.
    if(player.isCrouching() && cameraDistance > 220) {
      cameraDistance -= 2;
    }
    if( (player.isMovingLeft() || player.isMovingRight()) &&
       cameraDistance < 320) {
      cameraDistance += 2;
    }
  }

  /**
   * Moves the flakes first, then draws them in white over whatever the screen already holds.
   */
  final void renderSnow(Graphics g) {
    moveSnow();
    g.setColor(0xFFFFFF);
    for(int i = 0; i < snowX.length; ++i) {
      if(snowSize[i] == 0) {
        g.fillRect(snowX[i], snowY[i], 1, 1);
      }
      else {
        g.fillRect(snowX[i], snowY[i], 2, 2);
      }
    }
  }

  /**
   * Each flake drifts one pixel right or left at random and falls one pixel, starting again at the
   * top once it passes the bottom.
   */
  final void moveSnow() {
    Random random = new Random();
    random.setSeed(System.currentTimeMillis());
    for(int i = 0; i < snowX.length; ++i) {
      // nextInt() % 2 is 0 about half the time, giving right; -1 and 1 give left.
      if(random.nextInt() % 2 == 0) {
        snowX[i]++;
      }
      else {
        snowX[i]--;
      }
      snowY[i]++;
      if(snowY[i] > screenHeight) {
        snowY[i] = 0;
      }
    }
  }

  /**
   * Black fill, then Model.images[3] at the corner: the backdrop every menu screen starts from.
   */
  public final void clearScreen(Graphics g) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, screenWidth, screenHeight);
    g.drawImage(Model.images[3], 0, 0, 0);
  }

  /**
   * leftText goes bottom-left and rightText bottom-right.
   */
  public static final void drawStatusText(Graphics g) {
    drawText(g, leftText, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    drawText(g, rightText, screenWidth, screenHeight,
             Graphics.BOTTOM | Graphics.RIGHT);
  }

  /**
   * Default text look: white on a 0xFF (blue) shadow, in the menu font.
   */
  private static void drawText(Graphics g, String aText, int aX, int aY,
                               int aAnchor) {
    drawShadowedText(g, aText, aX, aY, aAnchor, 0xFF, 0xFFFFFF, menuFont);
  }

  /**
   * The shadow colour is drawn at +1, +1 underneath and the text colour on top at the given
   * point.
   */
  private static void drawShadowedText(Graphics g, String aText, int aX, int aY,
                                       int aAnchor, int aShadowColor,
                                       int aTextColor, Font aFont) {
    g.setFont(aFont);
    g.setColor(aShadowColor);
    g.drawString(aText, aX + 1, aY + 1, aAnchor);
    g.setColor(aTextColor);
    g.drawString(aText, aX, aY, aAnchor);
  }

  /**
   * Model.images[0] is a strip of 16-pixel cells: '0' to '9' at 0..144 and ':' at 160. A 16-pixel
   * clip shows one cell. Other characters draw nothing, and the clip is reset to the full screen
   * afterwards.
   */
  public static final void drawDigit(char c, Graphics g, int x, int y) {
    g.setClip(x, y, 16, Model.images[0].getHeight());
    if(c == ':') {
      g.drawImage(Model.images[0], x - 160, y, Graphics.TOP | Graphics.LEFT);
    }
    else if('0' <= c && c <= '9') {
      g.drawImage(Model.images[0], x - (16 * (c - '0')), y,
                  Graphics.TOP | Graphics.LEFT);
    }
    g.setClip(0, 0, screenWidth, screenHeight);
  }

  /**
   * Draws 16-pixel cells 18 pixels apart. alignment 2 centres the string on x, 4 ends it at x, any
   * other value starts it at x. Example: "12:30" with 2 gives xOffset = -18 * 5 / 2 = -45.
   */
  public static final void drawNumber(String number, Graphics g, int x, int y,
                                      final int alignment) {
    int xOffset = 0;
    if(alignment == 2) {
      xOffset = -18 * number.length() / 2;
    }
    else if(alignment == 4) {
      xOffset = -18 * number.length();
    }
    for(int i = 0; i < number.length(); i++) {
      drawDigit(number.charAt(i), g, xOffset + x + i * 18, y);
    }
  }

  /**
   * Builds a look-at rotation in viewMatrix: forward runs from eye to target, right = forward
   * cross up, then a corrected up = right cross forward. Its columns hold right, up and -forward,
   * so the node's local +X, +Y and -Z map to right, up and forward, matching an M3G camera that
   * looks down -Z. If forward is parallel to up, right stays zero because normalize leaves a zero
   * vector alone.
   */
  public static final void updateViewMatrix(float[] eyePosition, float[] lookAtPoint,
                                            float[] upVector, float[] matrixBuffer) {
    subtractVectors(lookAtPoint, eyePosition, forwardAxis);
    normalize(forwardAxis);
    crossProduct(forwardAxis, upVector, rightAxis);
    normalize(rightAxis);
    crossProduct(rightAxis, forwardAxis, upAxis);

    viewMatrix[0] = rightAxis[0];
    viewMatrix[1] = upAxis[0];
    viewMatrix[2] = -forwardAxis[0];
    viewMatrix[3] = 0.0f;

    viewMatrix[4] = rightAxis[1];
    viewMatrix[5] = upAxis[1];
    viewMatrix[6] = -forwardAxis[1];
    viewMatrix[7] = 0.0f;

    viewMatrix[8] = rightAxis[2];
    viewMatrix[9] = upAxis[2];
    viewMatrix[10] = -forwardAxis[2];
    viewMatrix[11] = 0.0f;

    viewMatrix[12] = 0.0f;
    viewMatrix[13] = 0.0f;
    viewMatrix[14] = 0.0f;
    viewMatrix[15] = 1.0f;
  }

  /**
   * Scratch results shared by every call, so each call overwrites the previous one.
   */
  public static float[] viewMatrix = new float[16];
  public static Transform viewTransform = new Transform();

  /**
   * Sets the node's matrix to the look-at rotation and its translation to the eye; M3G applies
   * translation after the matrix, so the node sits at the eye facing the target. A non-null
   * aLookDirection receives the unit forward axis.
   */
  public static final void placeNode(
                                Node aCamera, float[] aEyePosition,
                                float[] aLookAtPoint, float[] aUpVector, float[] aLookDirection) {
    updateViewMatrix(aEyePosition, aLookAtPoint, aUpVector, aLookDirection);
    viewTransform.set(viewMatrix);

    aCamera.setTransform(viewTransform);
    aCamera.setTranslation(aEyePosition[0], aEyePosition[1], aEyePosition[2]);
    if(aLookDirection != null) {
      aLookDirection[0] = forwardAxis[0];
      aLookDirection[1] = forwardAxis[1];
      aLookDirection[2] = forwardAxis[2];
    }
  }

  public static float[] rightAxis = new float[] {
      0.0f, 0.0f, 0.0f};
  private static float[] upAxis = new float[] {
      0.0f, 0.0f, 0.0f};
  public static float[] forwardAxis = new float[] {
      0.0f, 0.0f, 0.0f};

  //*********************************************************************
  // Math Helpers
  //*********************************************************************
  public static final void subtractVectors(float[] a, float[] b, float[] result) {
    result[0] = (a[0] - b[0]);
    result[1] = (a[1] - b[1]);
    result[2] = (a[2] - b[2]);
  }

  /**
   * Returns the original length; a zero vector is left unchanged.
   */
  public static final float normalize(float[] aVector) {
    float vecLen = (float) Math.sqrt(aVector[0] * aVector[0]
                                     + aVector[1] * aVector[1]
                                     + aVector[2] * aVector[2]);
    if(vecLen > 0.0f) {
      float denom = 1.0f / vecLen;
      aVector[0] *= denom;
      aVector[1] *= denom;
      aVector[2] *= denom;
    }
    return vecLen;
  }

  /**
   * When result is one of the inputs, x and y are computed before anything is written, and
   * result[2] reads only components 0 and 1, which are still untouched at that point.
   */
  public static final void crossProduct(float[] a, float[] b, float[] result) {
    if(result == a || result == b) {
      float x = a[1] * b[2] - a[2] * b[1];
      float y = a[2] * b[0] - a[0] * b[2];
      result[2] = a[0] * b[1] - a[1] * b[0];
      result[1] = y;
      result[0] = x;
    }
    else {
      result[0] = a[1] * b[2] - a[2] * b[1];
      result[1] = a[2] * b[0] - a[0] * b[2];
      result[2] = a[0] * b[1] - a[1] * b[0];
    }
  }

  /**
   * Scales every component, w included, to unit length; a length of 0.01 or less leaves the vector
   * as it is.
   */
  public static final void normalizeVector(float v[]) {
    float vlen = 0.0f;
    for(int i = 0; i < v.length; ++i) {
      vlen += (v[i] * v[i]);
    }
    vlen = (float) Math.sqrt(vlen);
    if(vlen > 0.01f) {
      for(int i = 0; i < v.length; ++i) {
        v[i] /= vlen;
      }
    }
  }

  /**
   * Entering the menu restarts its music, except when coming back from about or help. screenState
   * is set before syncSound, whose first check needs state 1.
   */
  public static final void setScreenState(int ss) {
    if(ss == 1 && screenState != 7 && screenState != 3) {
      screenState = ss;
      syncSound();
    }
    screenState = ss;
  }
}
