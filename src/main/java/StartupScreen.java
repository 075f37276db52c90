/*
 * Boots the game: prepares the save records, shows a logo and a loading bar while strings and font
 * load, then alternates between the menu and a game. The first menu call opens the mode 6 sound
 * question, which hands over to the wheel; after each game the wheel (mode 0) is shown again. A
 * menu result of 0 builds, loads and releases a Scenery, and any other result ends the loop.
 * level, money and started are static fields shared with the menu and the game.
 */
import javax.microedition.lcdui.Graphics;

public final class StartupScreen extends BaseScreen {
	public static GameMenu menu;
	public static int loadStepCount;
	public static int loadStep;
	public static int level;
	public static int money;
	private static Sprite logoSprite;
	private int loadState;
	private Scenery scenery;
	private boolean done;
	public static boolean started;

	public final void run() throws Exception {
		visible = true;
		loadSaveData();
		loadResources();
		visible = false;
		menu = new GameMenu();
		visible = false;
		started = false;

		int menuType = 6;
		do {
			done = false;
			visible = false;
			Clock.startFrame();
			int choice = menu.showMenu(menuType);
			visible = true;
			switch (choice) {
				case 0:
					try {
						Clock.stopMusic();
						visible = false;
						scenery = new Scenery();
						scenery.load();
						scenery.unloadAssets();
						scenery = null;
						menuType = 0;
						System.gc();
						break;
					} catch (Exception e) {
						System.out.println("Error Game creando scenery " + e);
						e.printStackTrace();
						break;
					}
				default:
					done = true;
					break;
			}

			visible = true;
			Clock.sleep(100);
		} while (!done);
		unloadResources();
	}

	public final void loadResources() {
		try {
			Text.loadStrings("textos.str");
			loadState = 2;
			logoSprite = new Sprite("logo");
			// loadState 1 shows the logo on white during the 2000 sleep; switching back to 2
			// returns to the progress panel for the font steps.
			loadState = 1;
			loadStep++;
			refresh();
			Clock.sleep(2000L);
			loadState = 2;
			logoSprite = null;
			Text.loadFont("fuente");
			loadStep++;
			refresh();
			Text.selectFont("fuente");
			loadStep++;
			refresh();
		} catch (Exception e) {
			System.out.println("Error load game " + e);
			e.printStackTrace();
		}
	}

	public final void loadSaveData() {
		try {
			SaveData.open();
			// first run: create the level and credits records
			if (SaveData.count() == 0) {
				// Each record is appended empty and then written with "0", so the menu's continue
				// can parse both.
				SaveData.append("".getBytes());
				SaveData.write(0, Integer.toString(0).getBytes());
				level = 0;
				money = 0;
				SaveData.append("".getBytes());
				SaveData.write(1, Integer.toString(money).getBytes());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadStep = 0;
		// loadStep later reaches 3 against a count of 2; drawPanel only draws cells below the
		// count, so the bar just stays full.
		loadStepCount = 2;
	}

	public final void unloadResources() {
		Text.unloadFont("fuente");
		logoSprite = null;
	}

	public final void paint(Graphics g, boolean paintBg) {
		if (loadState == 2) {
			GameMenu.drawPanel(g, loadStep, loadStepCount, false);
			return;
		}
		if (loadState == 1) {
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, CanvasHost.width, CanvasHost.height);
			logoSprite.draw(g, 0, CanvasHost.centerX, CanvasHost.centerY, Graphics.HCENTER | Graphics.VCENTER, 0);
		}
	}

	/**
	 * Keys only count while the progress panel is not shown, as during the logo. The soft keys and
	 * any key that is not a direction or confirm set done.
	 */
	public final void keyPressed(int key, int direction) {
		if (loadState != 2) {
			switch (key) {
				case -6:
					done = true;
					return;
				case -7:
					done = true;
					return;
				case 42:
					done = true;
					return;
			}
			switch (direction) {
				case 1:
					return;
				case 2:
					return;
				case 3:
					return;
				case 4:
					return;
				case 9:
					return;
			}
			done = true;
		}
	}

	public final void keyReleased(int key, int direction) {
		if (loadState != 2) {
			switch (key) {
				case -6:
					done = true;
					break;
				case -7:
					done = true;
					break;
				case 42:
					done = true;
					break;
			}
		}
	}
}
