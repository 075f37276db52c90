/*
 * Runs the front-end screens of the game, chosen by an integer mode: a title screen with a looping
 * option wheel (0), scrolling text pages (1, 2), yes/no dialogs (5, 6, 8) and single messages (7).
 * showMenu or showMessage stores the mode and calls load(). run() loads the shared sprites, lays
 * out the screen in setMode, then repeats update and refresh until keyPressed sets finished, and
 * the caller reads the result from selected. update advances the wheel or text scroll state that
 * paint draws, and the key handlers change mode, direction and option between frames. The static
 * drawPanel also serves as a loading progress view for other screens.
 */
import com.nokia.mid.ui.DirectGraphics;

import javax.microedition.lcdui.Graphics;

public final class GameMenu extends BaseScreen {
	/**
	 * Text id of the mode 7 message; static, so showMessage can set it before load() and setMode
	 * and paint read it later.
	 */
	private static int textIndex;
	/**
	 * Highlighted answer in the yes/no modes, either text id 14 or 15, drawn at centerY and
	 * optionY respectively.
	 */
	private int option;
	private int questionId;
	/**
	 * Pending movement: 1 after an up press, 2 after a down press, 0 at rest; the wheel only
	 * accepts a new press or a confirm while it is 0.
	 */
	private int scrollDir;
	private int mode;
	/**
	 * Frame counter for the title blink; run wraps it to 0 past 50000.
	 */
	private int tick;

	private boolean blinkOn = true;

	/**
	 * Sprites are static and loaded lazily, so they outlive a single menu instance until
	 * unloadAssets clears them.
	 */
	private static Sprite panelSprite;
	private static Sprite titleSprite;
	private static Sprite selectorSprite;
	/**
	 * Never cleared by unloadAssets, so it stays loaded after the menu closes.
	 */
	public static Sprite symbolsSprite;

	private static int panelWidth;
	private static int panelHeight;
	private static int panelHalfWidth;
	private static int panelHalfHeight;

	private int listY;
	private int textWidth;
	private int listHeight;
	private int marginX;
	private int marginY;
	private int centerY;
	private int optionY;
	private int lineHeight;
	private int firstIndex;
	private int visibleCount;
	/**
	 * Index of the highlighted item, kept within firstIndex..firstIndex+visibleCount-1 while the
	 * wheel runs; after the loop it is the value showMenu returns.
	 */
	private int selected;
	private int lastSelected;
	private int scrollOffset;

	private int scrollPos;

	private int scrollSpeed;

	private int itemHeight = 16;

	private int bobX;

	private int bobDir;
	private int visibleRows;
	private int contentHeight;
	private int contentScroll;
	private int frameIndex;

	/**
	 * Selector animation frames in playback order; frame 0 repeats four times so the sprite rests
	 * before it moves.
	 */
	private byte[] frames = new byte[] { 0, 0, 0, 0, 1, 2, 3, 4, 2, 1 };

	private boolean finished;

	/**
	 * Set on key press and cleared on release; text pages only scroll while it is true.
	 */
	private boolean keyHeld;

	private boolean canScrollDown;

	private boolean canScrollUp;

	private int listStartY;

	private int listSpan;

	/**
	 * Returns selected once load() returns; if an exception escapes, it is printed and the
	 * previous value of selected is returned.
	 */
	public final int showMenu(int menuType) {
		try {
			mode = menuType;
			load();
		} catch (Exception e) {
			System.out.println("Error start auxScreen " + e);
		}
		return selected;
	}

	public final int showMessage(int menuType, int arg) {
		try {
			textIndex = arg;
			mode = menuType;
			load();
		} catch (Exception e) {
			System.out.println("Error start auxScreen " + e);
			e.printStackTrace();
		}
		return selected;
	}

	public final void run() throws Exception {
		loadAssets();
		setMode(mode);

		finished = false;

		visible = true;
		// An exception only skips that frame, so the loop ends only when finished is set.
		do {
			try {
				tick++;
				if (tick > 50000) {
					tick = 0;
				}
				Clock.startFrame();
				update();
				refresh();
				Clock.endFrame();
				Clock.sleep(100);
			} catch (Exception e) {
				System.out.println("Error " + e);
			}
		} while (!finished);
		visible = false;
		unloadAssets();
	}

	public final void loadAssets() {
		try {
			if (panelSprite == null) {
				panelSprite = new Sprite("panel");
			}
			if (selectorSprite == null) {
				selectorSprite = new Sprite("selector.ibs");
			}
			if (symbolsSprite == null) {
				symbolsSprite = new Sprite("simbolosSistema.ibs");
			}
			// Modes 5 and 8 skip the title sprite; only drawList in mode 0 uses it.
			if ((mode != 8) && (mode != 5) && (titleSprite == null)) {
				titleSprite = new Sprite("titulo");
			}
		} catch (Exception e) {
			System.out.println("Error load game " + e);
		}
	}

	/**
	 * Puts the wheel back on item 0 with six items in the ring and four rows shown. It reads
	 * lineHeight, so setMode must have run first; with lineHeight 12, listSpan is 48, centred on
	 * CanvasHost.centerY.
	 */
	private void resetState() {
		selected = 0;
		firstIndex = 0;
		visibleCount = 6;
		lastSelected = 0;
		scrollPos = 0;
		scrollSpeed = 4;
		frameIndex = 0;
		visibleRows = 4;
		listSpan = lineHeight * visibleRows;
		listStartY = CanvasHost.centerY - listSpan / 2;

		scrollDir = 0;
	}

	private void openMenu() {
		Clock.playMusic("menu", true);
		resetState();
	}

	/**
	 * Needs panelSprite from loadAssets. listHeight and listY are first derived from the panel,
	 * then replaced by a 13-line window. On screens under 127 px high they become a 5-line window
	 * shifted down one line: lineHeight 10 and centerY 60 give listHeight 50 and listY 45.
	 */
	public final void setMode(int type) {
		panelWidth = panelSprite.frameWidth(0);
		panelHeight = panelSprite.frameHeight(0);
		panelHalfWidth = panelWidth / 2;
		panelHalfHeight = panelHeight / 2;
		lineHeight = Text.glyphHeight();
		marginX = 5;
		marginY = 4;
		listY = CanvasHost.centerY - panelHalfHeight;
		textWidth = panelWidth - marginX * 2;
		listHeight = panelHeight - marginY * 2;
		centerY = CanvasHost.centerY;
		optionY = centerY + 5 + lineHeight;
		listHeight = lineHeight * 13;
		listY = CanvasHost.centerY - listHeight / 2;
		if (CanvasHost.height < 127) {
			listHeight = lineHeight * 5;
			listY = lineHeight + CanvasHost.centerY - listHeight / 2;
		}
		mode = type;
		switch (mode) {
			case 0:
				openMenu();
				break;
			case 1:
				// Text pages store their wrapped height so updateScroll and paint know how far the
				// text can move.
				contentHeight = Text.getTextHeight(Text.wrapText(Text.getText(12), textWidth));
				contentScroll = 0;
				scrollDir = 2;
				scrollSpeed = 2;

				break;
			case 2:
				contentHeight = Text.getTextHeight(Text.wrapText(Text.getText(11), textWidth));
				contentScroll = 0;
				break;

			// Yes/no dialogs start on option 14; questionId picks the question drawn above the two
			// answers.
			case 6:
				option = 14;
				questionId = 16;
				break;
			case 5:
				option = 14;
				questionId = 17;
				break;
			case 8:
				option = 14;
				questionId = 27;
				break;
			case 7:
				contentHeight = Text.getTextHeight(Text.wrapText(Text.getText(textIndex), textWidth));
				contentScroll = 0;
				scrollSpeed = 2;
				scrollDir = 0;
		}
	}

	public final void unloadAssets() {
		if (panelSprite != null) {
			panelSprite = null;
		}
		if (titleSprite != null) {
			titleSprite = null;
		}
		if (selectorSprite != null) {
			selectorSprite = null;
		}
	}

	/**
	 * Moves the text by scrollSpeed per frame only while a key is held, clamping to
	 * 0..contentHeight - listHeight/2 and clearing scrollDir at either end. With contentHeight 200
	 * and listHeight 130 the limit is 135; stepping by 2 from 134 overshoots to 136 and is clamped
	 * back to 135. The clamp is what lets the exact equality tests below hit; they set the flags
	 * that choose the arrows in paint.
	 */
	private void updateScroll() {
		canScrollDown = true;
		canScrollUp = true;
		if (keyHeld) {
			if (scrollDir == 1) {
				contentScroll += scrollSpeed;
				if (contentScroll > contentHeight - listHeight / 2) {
					contentScroll = contentHeight - listHeight / 2;
					scrollDir = 0;
				}
			} else if (scrollDir == 2) {
				contentScroll -= scrollSpeed;
				if (contentScroll < 0) {
					contentScroll = 0;
					scrollDir = 0;
				}
			}
		}

		if (contentScroll == contentHeight - listHeight / 2) {
			canScrollDown = false;
		}

		if (contentScroll == 0)
			canScrollUp = false;
	}

	/**
	 * Animates one wheel step per press. scrollPos moves by scrollSpeed each frame until it is a
	 * multiple of itemHeight; then selected moves by one with wrap-around and the wheel rests.
	 * With speed 4 and height 16 a step takes four frames (-4, -8, -12, -16), and -16 % 16 is 0 in
	 * Java. From the last item, direction 2 wraps selected to firstIndex.
	 */
	private void updateSelector() {
		if (scrollDir == 2) {
			scrollPos -= scrollSpeed;
			if (scrollPos % itemHeight == 0) {
				selected++;
				if (selected >= firstIndex + visibleCount) {
					selected = firstIndex;
				}
				scrollDir = 0;
				scrollPos = 0;
			}
		} else if (scrollDir == 1) {
			scrollPos += scrollSpeed;
			if (scrollPos % itemHeight == 0) {
				selected--;
				if (selected < firstIndex) {
					selected = firstIndex + visibleCount - 1;
				}
				scrollDir = 0;
				scrollPos = 0;
			}
		}
	}

	public final void update() {
		switch (mode) {
			case 0:
				updateSelector();
				break;
			case 2:
				updateScroll();
				break;
			case 7:
				// A message that fits the window is drawn centred and never scrolls.
				if (contentHeight > listHeight) {
					updateScroll();
				}
				break;
			case 1:
				updateScroll();
				break;
		}
	}

	/**
	 * Clamps the sum to 0..255: 200 + 100 gives 255, and -10 + 5 gives 0.
	 */
	public static final int addClamped(int a, int b) {
		int i = 0;
		if (a + b > 255) {
			i = 255;
		} else if (a + b < 0) {
			i = 0;
		} else {
			i = a + b;
		}
		return i;
	}

	/**
	 * Draws a loading view: background, panel, caption text 9 and a bar of total 7x3 px cells, of
	 * which the first current are filled. With smallPanel it also draws the stage name (text 19 +
	 * stage) and the level within the stage, and shifts the lower parts down by 25 px. A null
	 * panelSprite leaves out only the panel.
	 */
	public static final void drawPanel(Graphics g, int current, int total, boolean smallPanel) {
		int offset = 25;

		// Division happens before the multiply, so total 2 and total 3 both start the bar at
		// centerX - 7.
		int posX = CanvasHost.centerX - total / 2 * 7;

		if (!smallPanel)
			offset = 0;
		g.setColor(226, 195, 138);
		g.fillRect(0, 0, CanvasHost.width, CanvasHost.height);

		// The level within the stage is the global level minus the levels of earlier stages, plus
		// 1. For example, levelsPerStage {5, 6}, stage 1 and level 7 show 3 / 6.
		int stage = 19 + Scenery.stage;
		int level = 0;
		for (int i = 0; i < Scenery.stage; i++)
			level += Scenery.levelsPerStage[i];
		level = StartupScreen.level - level + 1;
		byte levelCount = Scenery.levelsPerStage[Scenery.stage];
		if (smallPanel) {
			Text.drawText(g, CanvasHost.centerX, CanvasHost.centerY - offset / 2, Graphics.HCENTER | Graphics.VCENTER, Text.wrapText(Text.getText(stage), CanvasHost.width - 10));
			Text.drawText(g, CanvasHost.centerX, CanvasHost.centerY + offset / 2 + 8, Graphics.HCENTER | Graphics.VCENTER, level + " / " + levelCount);
		}
		if (panelSprite != null) {
			panelSprite.draw(g, 0, CanvasHost.centerX, CanvasHost.centerY, Graphics.HCENTER | Graphics.VCENTER, 0);
		}
		Text.drawText(g, CanvasHost.centerX, CanvasHost.centerY + offset + 22, Graphics.HCENTER | Graphics.BOTTOM, Text.wrapText(Text.getText(9), CanvasHost.width - 10));
		// progress bar: one 7px cell per step, filled up to the current step
		for (int i = 0; i < total; i++) {
			g.setColor(8678149);
			g.fillRect(posX + i * 7, CanvasHost.centerY + offset + 27, 7, 3);
			if (i < current) {
				g.setColor(7866890);
				g.fillRect(posX + i * 7, CanvasHost.centerY + offset + 27, 7, 3);
			}
		}
	}

	private void drawList(Graphics g) {
		if (StartupScreen.started) {
			if (frameIndex < frames.length - 1)
				frameIndex++;
			else {
				frameIndex = 0;
			}
			itemHeight = 16;
			// Row for the selected item: 6 items give 3, minus 1 for an even count, so row 2, the
			// same row borderId gives the selector.
			int id = visibleCount / 2;
			if (visibleCount % 2 == 0) {
				id--;
			}
			// Drawing starts one row above listStartY; the clip in the loop hides the first and
			// last rows, so only the middle rows show while items slide.
			int listTop = listStartY - itemHeight;
			scrollOffset = selected - id;
			int limit = firstIndex + visibleCount;
			int borderId = (visibleCount - 1) / 2;

			int borderWidth = Text.getTextWidth(Text.getText(7));
			int borderLeft = borderWidth / 2;
			int borderX = CanvasHost.centerX - borderLeft;
			if (visibleCount > 2)
				Text.setClip(borderX, listTop + itemHeight, borderWidth, (visibleCount - 1) * itemHeight);
			int itemOffset = 0;
			for (int i = 0; i < visibleCount; i++) {
				// wrap the item index around the visible range
				int itemIndex = scrollOffset + i;
				// With firstIndex 0 and selected 0, scrollOffset is -2, so rows 0, 1 and 2 get
				// items 4, 5 and 0.
				if (itemIndex < firstIndex) {
					int distance = firstIndex - itemIndex;

					if (distance < 0) {
						distance = -distance;
					}
					itemIndex = limit - distance;
				}
				if (itemIndex >= limit) {
					itemIndex = firstIndex + (itemIndex - limit);
				}

				if (visibleCount > 2)
					Text.setClip(CanvasHost.centerX - borderLeft, listTop + itemHeight, borderWidth, (visibleCount - 2) * itemHeight);
				// The item index doubles as its text id, and scrollPos slides every row during a
				// step.
				Text.drawTextById(g, CanvasHost.centerX, listTop + itemOffset + scrollPos, Graphics.HCENTER | Graphics.TOP, itemIndex);
				itemOffset += itemHeight;

			}

			// Clips are reset before the sprites so the selector and arrows are not cut off.
			Text.resetClip();
			g.setClip(0, 0, CanvasHost.width, CanvasHost.height);

			int itemIndex = selected;
			if (itemIndex >= firstIndex + visibleCount) {
				itemIndex = firstIndex;
			}
			if (itemIndex < firstIndex) {
				itemIndex = firstIndex + visibleCount - 1;
			}
			int selectorBorderWidth = Text.getTextWidth(Text.getText(itemIndex)) / 2 + 10;

			// The selector drifts right 1 px per frame until bobX reaches half of
			// selectorBorderWidth, then moves left 15 px per frame until it passes the negative
			// half. For a 60 px label the width is 40: bobX climbs to 20, goes 5, -10, -25, then
			// climbs again from -24.
			if (bobX >= selectorBorderWidth / 2) {
				bobDir = 3;
			} else if (bobX <= -selectorBorderWidth / 2) {
				bobDir = 4;
			}

			if (bobDir == 3) {
				bobX -= 15;
			} else {
				bobX++;
			}

			selectorSprite.draw(g, frames[frameIndex], CanvasHost.centerX + bobX + 10, listTop + borderId * itemHeight + 8, Graphics.RIGHT | Graphics.VCENTER, 0);
			symbolsSprite.draw(g, 0, CanvasHost.centerX, listTop + itemHeight - 2, Graphics.HCENTER | Graphics.BOTTOM, 0);
			symbolsSprite.draw(g, 0, CanvasHost.centerX, listTop + visibleRows * itemHeight + itemHeight, Graphics.HCENTER | Graphics.TOP, DirectGraphics.FLIP_VERTICAL);
			symbolsSprite.draw(g, 2, CanvasHost.width, CanvasHost.height, Graphics.RIGHT | Graphics.BOTTOM, 0);
			symbolsSprite.draw(g, 1, 0, CanvasHost.height, Graphics.LEFT | Graphics.BOTTOM, 0);
		} else {
			int posY = CanvasHost.height;
			if (CanvasHost.centerY + panelHalfHeight < CanvasHost.height)
				posY = CanvasHost.centerY + panelHalfHeight;
			// The prompt toggles every 10 frames.
			if (tick % 10 == 0) {
				blinkOn = !blinkOn;
			}
			if (blinkOn) {
				Text.drawTextById(g, CanvasHost.centerX, posY, Graphics.HCENTER | Graphics.BOTTOM, 10);
			}
			titleSprite.draw(g, 0, CanvasHost.centerX, CanvasHost.centerY, Graphics.HCENTER | Graphics.VCENTER, 0);
		}
	}

	public final void paint(Graphics g, boolean paintBg) {
		g.setColor(0);
		g.fillRect(0, 0, CanvasHost.width, CanvasHost.height);
		panelSprite.draw(g, 0, CanvasHost.centerX, CanvasHost.centerY, Graphics.HCENTER | Graphics.VCENTER, 0);

		switch (mode) {
			case 0:
				drawList(g);
				break;
			case 1:
				Text.setClip(0, listY, CanvasHost.width, listHeight);
				Text.drawText(g, CanvasHost.centerX, -contentScroll + listY, Graphics.HCENTER | Graphics.TOP, Text.wrapText(Text.getText(12), textWidth));
				Text.resetClip();
				symbolsSprite.draw(g, 1, 0, CanvasHost.height, Graphics.LEFT | Graphics.BOTTOM, 0);
				break;
			case 2:
				Text.setClip(0, listY, CanvasHost.width, listHeight);
				Text.drawText(g, CanvasHost.centerX, -contentScroll + listY, Graphics.HCENTER | Graphics.TOP, Text.wrapText(Text.getText(11), textWidth));
				Text.resetClip();
				symbolsSprite.draw(g, 1, 0, CanvasHost.height, Graphics.LEFT | Graphics.BOTTOM, 0);
				break;

			// Mode 6 forces question 16, then falls through to share the dialog drawing with modes
			// 5 and 8.
			case 6:
				questionId = 16;
			case 5:
			case 8:
				if (frameIndex < frames.length - 1)
					frameIndex++;
				else {
					frameIndex = 0;
				}
				Text.drawTextById(g, CanvasHost.centerX, centerY - (lineHeight + itemHeight / 3), Graphics.HCENTER | Graphics.BOTTOM, questionId);
				Text.drawTextById(g, CanvasHost.centerX, centerY, Graphics.HCENTER | Graphics.BOTTOM, 14);
				Text.drawTextById(g, CanvasHost.centerX, optionY, Graphics.HCENTER | Graphics.BOTTOM, 15);
				int y = 0;
				// The selector follows the option: 14 sits on centerY and 15 on optionY; in mode 6
				// it is nudged 2 px right and 3 px up.
				if (option == 14) {
					y = centerY;
				} else if (option == 15) {
					y = optionY;
				}

				if (mode == 6) {
					selectorSprite.draw(g, frames[frameIndex], CanvasHost.centerX - Text.getTextWidth(Text.getText(14)) + 2, y - 3, Graphics.RIGHT | Graphics.VCENTER, 0);
				} else {
					selectorSprite.draw(g, frames[frameIndex], CanvasHost.centerX - Text.getTextWidth(Text.getText(14)), y, Graphics.RIGHT | Graphics.VCENTER, 0);
				}
				symbolsSprite.draw(g, 2, CanvasHost.width, CanvasHost.height, Graphics.RIGHT | Graphics.BOTTOM, 0);
				break;

			case 7:
				if (contentHeight > listHeight) {
					Text.setClip(0, listY, CanvasHost.width, listHeight);
					Text.drawText(g, CanvasHost.centerX, -contentScroll + listY, Graphics.HCENTER | Graphics.TOP, Text.wrapText(Text.getText(textIndex), textWidth));
					Text.resetClip();
				} else {
					Text.drawText(g, CanvasHost.centerX, CanvasHost.centerY - contentHeight / 2, Graphics.HCENTER | Graphics.TOP, Text.wrapText(Text.getText(textIndex), textWidth));
				}
				symbolsSprite.draw(g, 2, CanvasHost.width, CanvasHost.height, Graphics.RIGHT | Graphics.BOTTOM, 0);
				break;
		}

		// Arrows appear only when the text is taller than the window: the upright one above while
		// canScrollDown, the flipped one below while canScrollUp.
		if (((mode == 2) || (mode == 1) || (mode == 7)) &&
				(contentHeight > listHeight)) {
			if (canScrollDown) {
				symbolsSprite.draw(g, 0, CanvasHost.centerX, listY - marginY, Graphics.HCENTER | Graphics.BOTTOM, 0);
			}

			if (canScrollUp) {
				symbolsSprite.draw(g, 0, CanvasHost.centerX, listY + listHeight + marginY, Graphics.HCENTER | Graphics.TOP, DirectGraphics.FLIP_VERTICAL);
			}
		}
	}

	public final void keyPressed(int key, int direction) {
		keyHeld = true;

		// the first key press on the title screen only opens the menu
		if ((!StartupScreen.started) && (mode == 0)) {
			StartupScreen.started = true;
			return;
		}
		// Confirm is direction 9 or the keys -7 and -5.
		if ((direction == 9) || (key == -7) || (key == -5)) {
			if (!StartupScreen.started)
				if (mode == 0) {
					return;
				}
			lastSelected = selected;

			// Confirm is ignored while the wheel is turning, since selected only changes at the
			// end of a step.
			if ((mode == 0) && (scrollDir == 0)) {
				switch (lastSelected) {
					// New game and continue both leave selected 0, so the caller starts a game
					// either way. Continue first restores level and money from records 0 and 1; if
					// reading or parsing fails, the old values are kept.
					case 0:
						selected = 0;
						StartupScreen.level = 0;
						StartupScreen.money = 0;
						finished = true;
						break;
					case 1:
						try {
							byte[] levelData = SaveData.read(0);
							StartupScreen.level = Integer.parseInt(new String(levelData));
							byte[] creditsData = SaveData.read(1);
							StartupScreen.money = Integer.parseInt(new String(creditsData));
						} catch (Exception e) {
							e.printStackTrace();
						}
						selected = 0;
						finished = true;
						break;
					case 2:
						setMode(2);
						return;
					case 3:
						setMode(1);
						return;
					case 4:
						setMode(6);
						break;
					case 5:
						finished = true;
						break;
				}
				return;
			}
			if ((mode == 2) || (mode == 1) || (mode == 4)) {
				mode = 0;
				resetState();
				return;
			}
			// Answer 14 turns sound and music on and restarts the menu music; 15 stops and
			// disables both. Either way the dialog returns to the wheel.
			if (mode == 6) {
				if (option == 14) {
					Clock.setSoundEnabled(true);
					Clock.setMusicEnabled(true);
					Clock.playMusic("menu", true);
				} else {
					Clock.stopMusic();
					Clock.setSoundEnabled(false);
					Clock.setMusicEnabled(false);
				}
				selected = option;
				mode = 0;
				resetState();
				return;
			}
			// These dialogs end the menu and return the chosen answer id, 14 or 15.
			if ((mode == 5) || (mode == 8)) {
				selected = option;
				finished = true;
				return;
			}
			if (mode == 7) {
				finished = true;
			}
		} else if ((key == -6) || (key == 42)) {
			if (mode == 0) {
				selected = 9;
				finished = true;
				return;
			}
			if ((mode == 2) || (mode == 1)) {
				mode = 0;
				resetState();
				return;
			}
		} else {
			switch (direction) {
				// Up and down toggle the answer in dialogs and otherwise set the scroll direction;
				// in the menu a new direction waits until the current step ends.
				case 1:
					if ((mode == 6) || (mode == 8) || (mode == 5)) {
						if (option == 14) {
							option = 15;
						} else
							option = 14;
					} else if (!(mode == 0) || (scrollDir == 0)) {
						scrollDir = 1;
					}
					break;
				case 2:
					if ((mode == 6) || (mode == 8) || (mode == 5)) {
						if (option == 14) {
							option = 15;
						} else
							option = 14;
					} else if (!(mode == 0) || (scrollDir == 0)) {
						scrollDir = 2;
					}
					break;
				// Left and right toggle option in every mode, but only the yes/no dialogs read it.
				case 3:
					if (option == 14) {
						option = 15;
					} else {
						option = 14;
					}
					break;
				case 4:
					if (option == 14) {
						option = 15;
					} else
						option = 14;
					break;
			}
		}
	}

	/**
	 * Releasing any key stops text scrolling in updateScroll.
	 */
	public final void keyReleased(int key, int direction) {
		keyHeld = false;
	}
}
