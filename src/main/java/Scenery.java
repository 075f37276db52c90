/*
 * Runs the level screen of a timed search game. Each round places three targets at random among
 * five preset spots on a picture, the player moves over the first of two drawn copies of that
 * picture and fires to mark them, and a draining timer gauge ends the game if it empties. run()
 * drives rounds: each round loads sprites, lays out the board, then loops update, refresh and a
 * 100 ms sleep until roundOver or exiting is set. The int state field is shared by update, paint
 * and the key handlers: 0 loading, 1 playing, 3 paused, 8 level cleared with time turned into
 * money, 5 waiting for the next round, 2 time up and 6 all levels finished. Level progress, money
 * and the loading counters live in static fields of StartupScreen.
 */
import javax.microedition.lcdui.Graphics;

public final class Scenery extends BaseScreen {
  /**
   * Set by the time-up screen, the final screen, the pause menu or a key release; ends both loops
   * of run().
   */
  private boolean exiting;
  /**
   * Ends the inner frame loop of run(); nextLevel sets it so the next pass of the outer loop
   * starts the new level.
   */
  private boolean roundOver;
  private int state;
  private boolean blinkOn;
  /**
   * Counts frames and wraps to 0 after 50000; the final screen toggles its blinking prompt
   * whenever the value is a multiple of 5.
   */
  public int frameCounter;
  public static boolean gameOver;
  /**
   * Frames left on the time-up screen (20) and the final screen (40) before leaving on their own;
   * each is decremented once per update.
   */
  private int timerTimeUp;
  private int timerFinal;
  /**
   * Top-left corners of the two copies of the picture; only the first copy holds the targets, the
   * hit test and the player's bounds.
   */
  private int boardX;
  private int boardY;
  private int boardX2;
  private int boardY2;
  public static int tileW;
  public static int tileH;
  public static int halfTileW;
  public static int halfTileH;
  private Player gato;
  public static int stage;
  public static boolean stageStart;
  public static boolean stageEnd;
  /**
   * Picture sprite names indexed by StartupScreen.level, twelve entries, parallel to filenames.
   */
  public static String[] names = {
    "pic01", "pic02", "pic06", "pic07", "pic08", "pic03", "pic04", "pic05", "pic09", "pic10", "pic11", "pic12"
  }

  ;
  /**
   * Target sprite sheets per level; frame i of a sheet is the target drawn at spot i.
   */
  private static String[] filenames = {
    "mist_pic01.ibs", "mist_pic02.ibs", "mist_pic06.ibs", "mist_pic07.ibs", "mist_pic08.ibs", "mist_pic03.ibs", "mist_pic04.ibs", "mist_pic05.ibs", "mist_pic09.ibs", "mist_pic10.ibs", "mist_pic11.ibs", "mist_pic12.ibs"
  }

  ;
  /**
   * Spot coordinates per level, relative to boardX and boardY; initLevel adds half of each target
   * frame so the entries become centres, matching the HCENTER|VCENTER drawing and the centred hit
   * box.
   */
  private int[][] posX = {
    {66, 28, 11, 12, 23}, {74, 65, 40, 88, 8}, {23, 10, 12, 78, 66}, {39, 43, 82, 86, 12}, {11, 82, 81, 39, 10}, {85, 70, 46, 35, 20}, {75, 98, 12, 93, 60}, {82, 12, 25, 68, 62}, {79, 32, 51, 10, 61}, {31, 67, 16, 77, 71}, {91, 60, 10, 23, 11}, {28, 62, 48, 63, 69}
  }

  ;
  private int[][] posY = {
    {29, 75, 114, 63, 129}, {73, 15, 67, 92, 9}, {16, 75, 151, 61, 146}, {159, 108, 26, 81, 27}, {9, 89, 9, 11, 136}, {17, 106, 98, 67, 126}, {25, 14, 109, 129, 74}, {141, 9, 86, 45, 9}, {161, 161, 8, 64, 108}, {166, 40, 10, 69, 160}, {50, 167, 37, 157, 79}, {156, 166, 49, 9, 155}
  }

  ;
  /**
   * Indices of the three spots chosen this round, -1 meaning none; alcanzadas holds parallel flags
   * set to 1 once that spot is found, so it scores only once.
   */
  private int[] runningPicas;
  private int[] alcanzadas;
  private static Sprite fondo;
  private static Sprite mapa;
  private static Sprite picas;
  /**
   * timer starts at maxCant (1500) and the gauge fill is proportional to timer / maxCant.
   */
  private int maxCant;
  private int timer;
  private int timerDecrement;
  private int hits;
  private static Sprite balls;
  /**
   * Markers left on found spots, one slot per spot of the level; impact holds up to ten misfire
   * animations.
   */
  private Shot[] rayas;
  private Shot[] impact;
  private static byte[] rayaFrames = {
    0
  };
  /**
   * The misfire animation plays frames 1 to 6 and back, holding frame 6 for four steps; markers
   * show frame 0 only.
   */
  private static byte[] impactFrames = {
    1, 2, 3, 4, 5, 6, 6, 6, 6, 5, 4, 3, 2, 1
  };
  /**
   * True after a misfire until the gauge has flashed to pure red; cambioColor* is the colour drawn
   * and timerColor* the colour it eases back toward.
   */
  private boolean parpadea;
  private int cambioColorR;
  private int cambioColorG;
  private int cambioColorB;
  private int timerColorR;
  private int timerColorG;
  private int timerColorB;
  private int timerColorDecrement;
  private boolean printedEndStatus;
  /**
   * Levels per stage: 2 + 3 + 3 + 4 = 12, matching the ranges in getStage, isStageStart and
   * isStageEnd.
   */
  public static byte[] levelsPerStage = {
    2, 3, 3, 4
  };

  public Scenery() throws Exception {}

  /**
   * One round per pass of the outer loop; each pass re-derives the stage data from
   * StartupScreen.level, which nextLevel has advanced.
   */
  public final void run() throws Exception {
    exiting = false;
    do {
      state = 0;
      stage = getStage();
      stageStart = isStageStart();
      stageEnd = isStageEnd();
      roundOver = false;
      // Hides this screen while the menu shows its messages: message 26 on the first level, then
      // 29 to 32 at the start of stages 0 to 3.
      visible = false;
      if (StartupScreen.level == 0) {
        StartupScreen.menu.showMessage(7, 26);
      }
      if (stageStart) {
        StartupScreen.menu.showMessage(7, 29 + stage);
      }
      visible = true;
      if (state == 0) {
        loadAssets();
        initLevel();
        state = 1;
      }
      Clock.playSound("game", true);
      // At most about ten frames per second, since each frame sleeps 100 ms after drawing; the
      // timer durations below count these frames.
      do {
        Clock.startFrame();
        update();
        refresh();
        Clock.endFrame();
        Clock.sleep(100);
        if (++frameCounter > 50000) {
          frameCounter = 0;
        }
      } while (!roundOver && !exiting);
      reset();
    }
    while (!exiting);
    visible = false;
  }



  /**
   * Loads the marble background, the level picture and its target sheet, refreshing after each so
   * the state-0 paint shows progress. balls is static and loaded only while null, so it is kept
   * between levels. With the three steps in initLevel this advances loadStep to 6 of the 8
   * counted. Load failures are printed and otherwise ignored.
   */
  private void loadAssets() {
    try {
      StartupScreen.loadStep = 0;
      StartupScreen.loadStepCount = 8;
      fondo = new Sprite("marmol");
      mapa = new Sprite(names[StartupScreen.level]);
      StartupScreen.loadStep++;
      refresh();
      picas = new Sprite(filenames[StartupScreen.level]);
      StartupScreen.loadStep++;
      refresh();
      if (balls == null) {
        balls = new Sprite("simbolos.ibs");
      }
      StartupScreen.loadStep++;
      refresh();
      // Holds the loading panel for five seconds before play.
      Clock.sleep(5000);
    } catch (Exception e) {
      System.out.println("Error al cargar scenery " + e);
      e.printStackTrace();
    }
  }



  /**
   * Stops the music and clears the chosen spots after each round; placePicas picks new ones when
   * the next level is initialised.
   */
  public final void reset() {
    Clock.stopSound();
    for (int i = 0; i < runningPicas.length; i++) {
      runningPicas[i] = -1;
      alcanzadas[i] = 0;
    }
  }



  /**
   * Drops sprite references and releases the shots and the player; needs initLevel to have run,
   * since it dereferences every rayas, impact and gato entry.
   */
  public final void unloadAssets() {
    fondo = null;
    mapa = null;
    picas = null;
    for (int i = 0; i < rayas.length; i++) {
      rayas[i].release();
      rayas[i] = null;
    }
    for (int i = 0; i < impact.length; i++) {
      impact[i].release();
      impact[i] = null;
    }
    balls = null;
    gato.release();
  }



  /**
   * Tile size comes from frame 0 of the picture. A wider-than-tall picture is laid out as two
   * copies stacked around the screen centre; otherwise they sit side by side with a 4-pixel gap,
   * e.g. tileW 80 and centerX 88 give boardX 6 and boardX2 90.
   */
  private void initLevel() {
    tileW = mapa.frameWidth(0);
    tileH = mapa.frameHeight(0);
    halfTileW = tileW / 2;
    halfTileH = tileH / 2;
    if (tileW > tileH) {
      boardX = CanvasHost.centerX - halfTileW;
      boardX2 = boardX;
      boardY = CanvasHost.centerY - tileH;
      boardY2 = CanvasHost.centerY;
    } else {
      boardX = CanvasHost.centerX - tileW - 2;
      boardX2 = CanvasHost.centerX + 2;
      boardY = CanvasHost.centerY - halfTileH;
      boardY2 = boardY;
    }
    // The player starts at the centre of the first copy and is given that copy's horizontal and
    // then vertical extent.
    gato = new Player(halfTileW + boardX, halfTileH + boardY, boardX, boardX + tileW, boardY, boardY + tileH);
    StartupScreen.loadStep++;
    refresh();
    // One marker slot per spot, so createShot has enough slots for the three targets.
    rayas = new Shot[posX[StartupScreen.level].length];
    impact = new Shot[10];
    StartupScreen.loadStep++;
    refresh();
    for (int i = 0; i < rayas.length; i++) {
      rayas[i] = new Shot();
      rayas[i].sprite = balls;
      rayas[i].setFrameData(rayaFrames);
      rayas[i].active = 0;
    }
    for (int i = 0; i < impact.length; i++) {
      impact[i] = new Shot();
      impact[i].sprite = balls;
      impact[i].setFrameData(impactFrames);
      impact[i].active = 0;
    }
    StartupScreen.loadStep++;
    refresh();
    maxCant = 1500;
    timer = maxCant;
    // The per-frame drain grows with the level: level 0 loses 1 per frame, lasting 1500 frames,
    // while level 11 loses 12, lasting 125.
    timerDecrement = StartupScreen.level + 1;
    timerTimeUp = 20;
    timerFinal = 40;
    hits = 0;
    gameOver = false;
    runningPicas = new int[3];
    alcanzadas = new int[3];
    placePicas();
    parpadea = false;
    cambioColorR = 127;
    cambioColorG = 8;
    cambioColorB = 2;
    timerColorR = 127;
    timerColorG = 8;
    timerColorB = 2;
    timerColorDecrement = 0;
    for (int i = 0; i < posX[StartupScreen.level].length; i++) {
      posX[StartupScreen.level][i] += picas.frameWidth(i) / 2;
      posY[StartupScreen.level][i] += picas.frameHeight(i) / 2;
    }
    printedEndStatus = false;
  }



  /**
   * Maps levels 0-1 to stage 0, 2-4 to 1, 5-7 to 2 and anything higher to 3.
   */
  private int getStage() {
    if (StartupScreen.level <= 1) {
      return 0;
    }

    if (StartupScreen.level <= 4) {
      return 1;
    }

    if (StartupScreen.level <= 7) {
      return 2;
    }
    else {
      return 3;
    }
  }



  /**
   * True on the first level of each stage: 0, 2, 5 or 8.
   */
  private boolean isStageStart() {
    if ( (StartupScreen.level == 0) || (StartupScreen.level == 2) || (StartupScreen.level == 5) || (StartupScreen.level == 8)) {
      return true;
    }
    else {
      return false;
    }
  }



  /**
   * True on the last level of each stage: 1, 4, 7 or 11; nextLevel then shows the stage-end
   * message and offers saving.
   */
  private boolean isStageEnd() {
    if ( (StartupScreen.level == 1) || (StartupScreen.level == 4) || (StartupScreen.level == 7) || (StartupScreen.level == 11)) {
      return true;
    }
    else {
      return false;
    }
  }



  /**
   * Draws a random spot for each of the three slots, redrawing while it equals a slot already
   * chosen; the current slot is set to -1 first, so it never matches itself. The loop ends only if
   * Clock.random yields at least three distinct values.
   */
  private void placePicas() {
    try {
      int pos = 0;
      for (int i = 0; i < runningPicas.length; i++) {
        runningPicas[i] = -1;
        alcanzadas[i] = 0;
        boolean found = false;
        do {
          pos = Clock.random(0, posX[StartupScreen.level].length - 1);
          found = false;
          for (int j = 0; j <= i; j++) {
            if (pos == runningPicas[j]) {
              found = true;
            }
          }
        }
        while (found);
        runningPicas[i] = pos;
      }
    } catch (Exception e) {
      System.out.println("Error gen " + e);
      e.printStackTrace();
    }
  }



  /**
   * Strict bounds: a point on any edge counts as outside.
   */
  public static final boolean inRect(int left, int top, int right, int bottom, int x, int y) {
    if ( ( (x > left) && (x < right)) && ( (y > top) && (y < bottom))) {
      return true;
    }

    return false;
  }



  /**
   * Tests the player point, PRECISION_PICA pixels above gato.y, against a box around each chosen
   * spot on the first copy. The first chosen spot not yet found that contains the point is marked
   * and scored, and the scan stops. Touching an already found spot counts as a hit but scores
   * nothing. Missing every chosen spot vibrates and costs time through printMisfire.
   */
  private void checkHit() {
    boolean isFindPica = false;
    boolean hit = false;
    for (int i = 0; i < posX[StartupScreen.level].length; i++) {
      for (int j = 0; j < runningPicas.length; j++) {
        if (runningPicas[j] == i) {
          int x1 = 0;
          int y1 = 0;
          // Half-extents of the box come from the target frame, widened to PRECISION_PICA + 1 when
          // smaller; a 10-pixel frame gives 5, raised only if PRECISION_PICA exceeds 5.
          int x2 = x1 + ((picas.frameWidth(i)) / 2);
          int y2 = y1 + ((picas.frameHeight(i)) / 2);
          if (x2 < Player.PRECISION_PICA) {
            x2 = Player.PRECISION_PICA + 1;
          }
          if (y2 < Player.PRECISION_PICA) {
            y2 = Player.PRECISION_PICA + 1;
          }
          if (inRect(posX[StartupScreen.level][i] + boardX - x2, posY[StartupScreen.level][i] + boardY - y2, posX[StartupScreen.level][i] + boardX + x2, posY[StartupScreen.level][i] + boardY + y2, gato.x, gato.y - Player.PRECISION_PICA)) {
            if (alcanzadas[j] == 0) {
              alcanzadas[j] = 1;
              createShot(posX[StartupScreen.level][i] + boardX, posY[StartupScreen.level][i] + boardY);
              isFindPica = true;
            }
            hit = true;
          }
        }
      }
      if (isFindPica) {
        break;
      }
    }
    if (!hit) {
      Clock.vibrate(200);
      printMisfire(gato.x, gato.y);
    }
  }


  /**
   * Activates the first idle marker at the spot and counts the hit; checkEnd compares hits with
   * the three chosen spots.
   */
  private void createShot(int px, int py) {
    for (int i = 0; i < rayas.length; i++) {
      if (rayas[i].active == 0) {
        hits++;
        rayas[i].active = 1;
        rayas[i].x = px;
        rayas[i].y = py;
        return;
      }
    }
  }


  /**
   * Starts the red flash and takes timerDecrement * (level / 2) off the timer. That is 0 on levels
   * 0 and 1; on level 5 it is 6 * 2 = 12. The impact animation takes the first idle slot and is
   * skipped when all ten are busy.
   */
  private void printMisfire(int px, int py) {
    parpadea = true;
    timer -= timerDecrement * (StartupScreen.level / 2);
    for (int i = 0; i < impact.length; i++) {
      if (impact[i].active == 0) {
        impact[i].active = 1;
        impact[i].x = px;
        impact[i].y = py;
        return;
      }
    }
  }



  /**
   * Runs before this frame's drain in update, so an empty timer is noticed one frame later;
   * finding all three spots switches to the cleared state 8.
   */
  private void checkEnd() {
    if (hits == runningPicas.length) {
      state = 8;
    }
    if (timer <= 0) {
      gameOver = true;
    }
  }


  /**
   * Returns at once in state 5 so the advance happens once per round. Past the last level it
   * switches to the final screen without ending the round, so the frame loop keeps showing state
   * 6. Otherwise, at a stage end, menu 8 returning 14 saves the new level and money in slots 0 and
   * 1 as decimal text. The round then ends and state 5 blanks the screen until run starts the next
   * level.
   */
  public final void nextLevel() {
    if (state == 5) {
      return;
    }

    visible = false;
    if (stageEnd) {
      StartupScreen.menu.showMessage(7, 33 + stage);
    }
    visible = true;
    StartupScreen.level++;
    if (StartupScreen.level >= posX.length) {
      state = 6;
      return;
    }
    try {
      visible = false;
      StartupScreen.menu.showMessage(7, 37);
      if ( (stageEnd) && (StartupScreen.menu.showMenu(8) == 14)) {
        if (StartupScreen.level != 0) {
          SaveData.write(0, Integer.toString(StartupScreen.level).getBytes());
          SaveData.write(1, Integer.toString(StartupScreen.money).getBytes());
        }
      }
      state = 0;
      visible = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    roundOver = true;
    state = 5;
  }



  /**
   * Leaves the game after 20 frames of the time-up screen; keyReleased can leave sooner.
   */
  private void tickTimeUp() {
    timerTimeUp--;
    if (timerTimeUp == 0) {
      exiting = true;
      roundOver = true;
    }
  }



  /**
   * Leaves the game after 40 frames of the final screen; keyReleased can leave sooner.
   */
  private void tickFinal() {
    timerFinal--;
    if (timerFinal == 0) {
      exiting = true;
      roundOver = true;
    }
  }



  private void update() {
    // gameOver overrides whatever state was current, including the cleared state 8.
    if (gameOver) {
      state = 2;
    }
    if (state == 1) {
      checkEnd();
      timer -= timerDecrement;
      gato.update();
    }
    else if (state == 8) {
      timer -= 50;
      StartupScreen.money += 50;
      if (timer <= 0) {
        printedEndStatus = true;
      }
      if (printedEndStatus) {
        nextLevel();
        return;
      }
    }
    else if (state == 2) {
      tickTimeUp();
    }
    else if (state == 6) {
      tickFinal();
    }
    else if (state == 3) {
      visible = false;
      if (StartupScreen.menu.showMenu(5) == 15) {
        exiting = true;
        roundOver = true;
      }
      visible = true;
      state = 1;
    }
  }



  /**
   * Open interval: true when x lies strictly within offset of coor1.
   */
  private boolean isWithin(int x, int coor1, int offset) {
    if ( (x > coor1 - offset) && (x < coor1 + offset)) {
      return true;
    }
    return false;
  }



  /**
   * The bar spans the screen width less 10 pixels, centred, and its fill is proportional to timer;
   * width 176 gives 166, and timer 750 fills 83.
   */
  private void drawGauge(Graphics g) {
    int quemadoAncho = CanvasHost.width - 10;
    int anchoX = quemadoAncho  / 2;
    int startX = CanvasHost.centerX - anchoX;
    int startY = 5;
    if (CanvasHost.height <= 128) {
      startY = 2;
    }
    int anchoRestante = (quemadoAncho * timer) / maxCant;
    // Below 255 the target colour shifts on every paint, red up 1, green down 1 and blue down 3,
    // through GameMenu.addClamped.
    if (timer < 255) {
      timerColorDecrement = 1;
      timerColorR = GameMenu.addClamped(timerColorR, timerColorDecrement);  // R
      timerColorG = GameMenu.addClamped(timerColorG, -timerColorDecrement); // G
      timerColorB = GameMenu.addClamped(timerColorB, - (timerColorDecrement * 3));   // B
    }
    if (state == 1) {
      // Flash: red and green step by 150 toward 255 and 0, snapping when within 75; the flash ends
      // once the drawn colour is (255, 0, 0).
      if (parpadea) {
        if (isWithin(cambioColorR, 255, 75)) {
          cambioColorR = 255;
        }
        else if (cambioColorR < 255) {
          cambioColorR = GameMenu.addClamped(cambioColorR, 150); // R

        }
        else cambioColorR = GameMenu.addClamped(cambioColorR, -150);

        if (isWithin(cambioColorG, 0, 75)) {
          cambioColorG = 0;
        }
        else if (cambioColorG < 0) {
          cambioColorG = GameMenu.addClamped(cambioColorG, 150);
        }
        else cambioColorG = GameMenu.addClamped(cambioColorG, -150);

        if (isWithin(cambioColorB, 255, 75)) {
          cambioColorB = 0;
        }
        else if (cambioColorB < 0) {
          cambioColorB = GameMenu.addClamped(cambioColorB, 150);
        }
        else cambioColorB = GameMenu.addClamped(cambioColorB, -150);

        if (cambioColorR == 255 && cambioColorG == 0 && cambioColorB == 0) {
          parpadea = false;
        }
      }
      else {
        // Outside a flash, each channel eases 15 per paint toward the timer colour and snaps when
        // within 7.
        if (isWithin(cambioColorR, timerColorR, 7)) {
          cambioColorR = timerColorR;
        }
        else if (cambioColorR < timerColorR) {
          cambioColorR = GameMenu.addClamped(cambioColorR, 15);
        }
        else {
          cambioColorR = GameMenu.addClamped(cambioColorR, -15);
        }
        if (isWithin(cambioColorG, timerColorG, 7)) {
          cambioColorG = timerColorG;
        }
        else if (cambioColorG < timerColorG) {
          cambioColorG = GameMenu.addClamped(cambioColorG, 15);
        }
        else {
          cambioColorG = GameMenu.addClamped(cambioColorG, -15);
        }
        if (isWithin(cambioColorB, timerColorB, 7)) {
          cambioColorB = timerColorB;
        }
        else if (cambioColorB < timerColorB) {
          cambioColorB = GameMenu.addClamped(cambioColorB, 15);
        }
        else {
          cambioColorB = GameMenu.addClamped(cambioColorB, -15);
        }
      }
    }
    else if (state == 8) {
      // A cleared level shows a fixed gold bar.
      cambioColorR = 255;
      cambioColorG = 204;
      cambioColorB = 0;
    }
    // The border is one pixel larger than the full bar on every side.
    g.setColor(143, 115, 3);
    g.fillRect(startX - 1, startY - 1, quemadoAncho + 2, 4 + 2);
    g.setColor(cambioColorR, cambioColorG, cambioColorB);
    g.fillRect(startX, startY, anchoRestante, 4);

    // Money sits under the bar on screens taller than 129 pixels, and at the bottom edge
    // otherwise.
    if (CanvasHost.height > 129) {
      Text.drawText(g, CanvasHost.centerX, startY + 4 + 1, Graphics.HCENTER | Graphics.TOP, "" + StartupScreen.money + " " + Text.getText(28));
    }
    else {
      Text.drawText(g, CanvasHost.centerX, CanvasHost.height, Graphics.HCENTER | Graphics.BOTTOM, "" + StartupScreen.money + " " + Text.getText(28));
    }
  }


  private void drawStatus(Graphics g) {
    drawGauge(g);
  }


  /**
   * Tiles frame 0 of the marble from the top-left with one extra column and two extra rows; width
   * 176 and a 32-pixel tile give 6 columns, 192 pixels.
   */
  private void drawBackground(Graphics g) {
    int anchoModulo = fondo.frameWidth(0);
    int altoModulo = fondo.frameHeight(0);
    int aMods = (CanvasHost.width / anchoModulo) + 1;
    int aMods2 = (CanvasHost.height / altoModulo) + 2;
    int posX = 0;
    int posY = 0;
    for (int i = 0; i < aMods; i++) {
      posY = 0;
      for (int j = 0; j < aMods2; j++) {
        fondo.draw(g, 0, posX, posY, Graphics.TOP | Graphics.LEFT, 0);
        posY += altoModulo;
      }
      posX += anchoModulo;
    }
  }


  /**
   * Draws according to state; exceptions are printed so that one bad frame does not end the loop.
   */
  public final void paint(Graphics g, boolean force) {
    try {
      if (state == 1 || state == 8) {
        drawBackground(g);
        mapa.draw(g, 0, boardX, boardY, Graphics.TOP | Graphics.LEFT, 0);
        mapa.draw(g, 0, boardX2, boardY2, Graphics.TOP | Graphics.LEFT, 0);
        // Targets appear only on the first copy, centred on their spot.
        for (int i = 0; i < posX[StartupScreen.level].length; i++) {
          for (int j = 0; j < runningPicas.length; j++) {
            if (runningPicas[j] == i) {
              picas.draw(g, i, boardX + posX[StartupScreen.level][i], boardY + posY[StartupScreen.level][i], Graphics.HCENTER | Graphics.VCENTER, 0);
            }
          }
        }
        for (int i = 0; i < rayas.length; i++) {
          if (rayas[i].active == 1) {
            rayas[i].draw(g, rayaFrames[rayas[i].frameIndex], Graphics.HCENTER | Graphics.VCENTER);
          }
          // Markers advance their animation every frame, even while idle.
          rayas[i].advanceFrame();
        }
        for (int i = 0; i < impact.length; i++) {
          if (impact[i].active == 1) {
            impact[i].draw(g, impactFrames[impact[i].frameIndex], Graphics.HCENTER | Graphics.VCENTER);
            impact[i].advanceFrame();
            // An impact slot becomes free again once its animation has finished.
            if (impact[i].finished) {
              impact[i].active = 0;
            }
          }
        }
        gato.drawSelf(g);
        drawStatus(g);
        GameMenu.symbolsSprite.draw(g, 1, 0, CanvasHost.height, Graphics.LEFT | Graphics.BOTTOM, 0);
      }
      else if (state == 2) {
        g.setColor(226, 195, 138);
        g.fillRect(0, 0, CanvasHost.width, CanvasHost.height);
        Text.drawTextById(g, CanvasHost.centerX, CanvasHost.centerY - 10, Graphics.HCENTER | Graphics.TOP, 25);
        GameMenu.symbolsSprite.draw(g, 2, CanvasHost.width, CanvasHost.height, Graphics.RIGHT | Graphics.BOTTOM, 0);
      }
      else if (state == 0) {
        // Loading panel showing loadStep out of loadStepCount.
        GameMenu.drawPanel(g, StartupScreen.loadStep, StartupScreen.loadStepCount, true);
        Clock.sleep(200L);
      }
      else if (state == 6) {
        g.setColor(226, 195, 138);
        g.fillRect(0, 0, CanvasHost.width, CanvasHost.height);
        int marginX = CanvasHost.width / 6;
        Text.drawTextById(g, CanvasHost.centerX, CanvasHost.centerY - 20, Graphics.HCENTER | Graphics.VCENTER, 24);
        Text.drawText(g, CanvasHost.centerX, CanvasHost.centerY + 20, Graphics.HCENTER | Graphics.TOP, "" + StartupScreen.money + " " + Text.getText(28));
        if (frameCounter % 5 == 0) {
          blinkOn = !blinkOn;
        }
        if (blinkOn) {
          Text.drawTextById(g, CanvasHost.centerX, CanvasHost.height - marginX, Graphics.HCENTER | Graphics.BOTTOM, 10);
        }
      }
      else if (state == 5) {
        g.setColor(226, 195, 138);
        g.fillRect(0, 0, CanvasHost.width, CanvasHost.height);
      }
    } catch (Exception e) {
      System.out.println("error en el paint scenery " + e);
      e.printStackTrace();
    }
  }



  /**
   * Acts only during play: keyCode -5 or direction 9 fires checkHit, and directions 1 to 8 pass
   * unchanged to gato.move.
   */
  protected final void keyPressed(int keyCode, int direction) {
    if (state == 1) {
      if (keyCode == -5) {
        checkHit();
        return;
      }
      switch (direction) {
        case 1:
          gato.move(1);
          break;
        case 2:
          gato.move(2);
          break;
        case 3:
          gato.move(3);
          break;
        case 4:
          gato.move(4);
          break;
        case 5:
          gato.move(5);
          break;
        case 6:
          gato.move(6);
          break;
        case 7:
          gato.move(7);
          break;
        case 8:
          gato.move(8);
          break;
        case 9:
          checkHit();
          break;

      }
    }
  }



  public final void keyReleased(int keyCode, int direction) {
    // The time-up and final screens can be dismissed once 6 frames have passed, when timerTimeUp
    // falls below 15 or timerFinal below 35.
    if ( ( (state == 2) && (timerTimeUp < 15)) || ( (state == 6) && (timerFinal < 35))) {
      exiting = true;
      roundOver = true;
    }

    // During play any release stops the player through gato.reset; keyCode -6 or direction 48
    // opens the pause menu, which update shows in state 3.
    if (state == 1) {
      gato.reset();
      if (keyCode == -6) {
        state = 3;
      }

      switch (direction) {
        case -7:
          break;

        case -6:
          break;

        case 1:
          break;

        case 2:
          break;

        case 3:
          break;

        case 4:
          break;

        case 9:
          break;

        case 48:
          state = 3;
          break;

      }

    }

  }

}
