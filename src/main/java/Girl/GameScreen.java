/*
 * Runs the game's display and main loop on a full-screen canvas. run() repaints about every 65 ms,
 * and paint picks a screen by the static state byte: logo, main menu, level loading, the game
 * itself, help, about, sound setting or ending. Key events become a single-bit mask in keyState,
 * which each screen reads while it paints and clears once it has acted on it. Game frames combine
 * LevelScene, Level and EnemyAi objects with sprites and animation frames cut from two packed
 * tables, and each level's cutscene advances through dialogStep and dialogMode. One MIDI Player
 * plays the music, and the level reached is kept in a record store between sessions.
 */
package Girl;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

/**
 * Most state is static so the static helpers drawSprite, drawAnimFrame, loadStage, initObjects and
 * saveData can use it without an instance.
 */
public class GameScreen extends FullCanvas implements
		Runnable {
	static Font font;
	static Random random = new Random();
	/**
	 * Set at the start of every paint call and used by all static draw helpers, so those helpers
	 * only draw correctly while a paint is running.
	 */
	static Graphics graphics;
	static Graphics graphicsCopy;
	/**
	 * Wrapper around the current Graphics, used only for mirrored drawing with FLIP_HORIZONTAL.
	 */
	static DirectGraphics directGraphics;

	static short fontHeight;
	/**
	 * Screen selector read by paint: 0 loading, 1 main menu, 2 logo, 3 game, 4 level load, 8 help,
	 * 9 about, 10 sound, 11 ending. A value of 13 ends the loop in run.
	 */
	static byte state;
	/**
	 * When 1, run stops repainting. hideNotify sets it and showNotify clears it.
	 */
	byte paused;

	/**
	 * Stays true until the constructor finishes, so a hideNotify during start-up does not open the
	 * pause menu.
	 */
	boolean loading = true;
	boolean isActive = false;

	int counter = 0;
	/**
	 * Time taken just before each repaint; waitFrame measures the frame length from it.
	 */
	long lastFrameTime;
	long timer;

	/**
	 * 1 means sound on and 0 means off. Every music call site checks it before starting or
	 * stopping the player.
	 */
	static int soundOn = 1;
	/**
	 * Bitmask of the last key from keyToMask. Only one bit is set at a time, and screens clear it
	 * to 0 once they have handled a press.
	 */
	static int keyState;
	/**
	 * Frames left during which key events are ignored. showLogo sets it to 6 and run counts it
	 * down once per frame.
	 */
	static int keyLock;
	/**
	 * Frame counter shared by the multi-frame sequences in showLogo, loadLevel and drawLoading.
	 * Each of them expects it to be 0 on entry and leaves it at 0 when it finishes.
	 */
	byte stepCounter;
	/**
	 * When 1, drawGame shows the sprite 5 overlay and waits for key code -7 to reload the level.
	 */
	static byte subState;
	/**
	 * Overlay selector used by drawPanel and the cutscenes. 0 means none and 1 is the pause menu.
	 * drawGame holds it at 99 while dialogue is shown, a value drawPanel draws nothing for.
	 */
	static byte dialogState;
	/**
	 * Ten-byte record exchanged with the "kitty" store by saveGame and loadGame.
	 */
	private byte[] saveBuffer = new byte[10];
	static Player musicPlayer;
	/**
	 * True while the canvas is hidden. While it is set, controlMusic does nothing.
	 */
	static boolean hidden = false;

	/**
	 * 22 rows that drawTextList shows 11 at a time: page 0 is rows 0 to 10 and page 1 is rows 11
	 * to 21.
	 */
	private String[] helpLines = {
			"            游戏说明", "这是一款横版过关的动", "作游戏，场景丰富，打",
			"击效果华丽。", "            按键操作   ",
			"数字键2:上跳", "数字键4或6:左右移动",
			"数字键1或3:左右斜跳", "#键:必杀,耗十点生命",
			"数字键5：普通攻击", "1/2            下页                返回",
			"数字键7或9：重击", "游戏中右软键呼出菜单", "左软键确定", "右软键返回", "客服电话:000-00000000,",
			"         10000000001,", "         10000000002",
			"客户服务信箱：", "support@game.example ", "",
			"2/2            上页                返回" };
	private int[] palette = { 0xaecafe, 0xaecafe, 0xa2bff5, 0x96b5f0,
			0x8cacee, 0x80a2ed };
	/**
	 * 11 rows, so the about screen fits on one page.
	 */
	private String[] aboutLines = { "示例游戏开发",
			"          工作室", "公司网址：", "www.game.example",
			"客服电话:000-00000000,", "         10000000001,",
			"         10000000002", "客户服务信箱：", "support@game.example ",
			"版本号：1.12.0", "                                              返回" };

	/**
	 * Drawn by drawPanel in state 11, one row every 20 px from the top.
	 */
	private String[] endingLines = { "     战斗很快就结束了,我", "   知道,我已无法挽回她",
			"   的生命,当我悲伤的抬", "   起头,空中居然出现了", "   那熟悉的面孔,只是这",
			"   次,她的脸上露出了微", "   笑....." };

	static short spawnX = 56;
	static short objectCount;
	static short bossIndex;
	/**
	 * Flat object list read by loadStage, five shorts per object: x, y, kind, health, variant.
	 */
	static short[] objectData;
	/**
	 * Current level, from 0 to 3 in the code shown. It selects the background, dialogue, cutscene
	 * and stage start, and saveData stores it.
	 */
	static byte level;

	static boolean stageCleared = false;
	static int tick = 0;

	InputStream midiStream;

	static LevelScene world;
	static Level tileMap = new Level();
	/**
	 * One EnemyAi per entry of objectData, built by initObjects. drawGame updates each of them
	 * once per frame.
	 */
	static EnemyAi[] objects;
	static EnemyAi currentObject;
	/**
	 * Sheet images indexed by the last column of spriteTable and animTable.
	 */
	static Image[] images = new Image[25];
	static Image splashLogo0;
	static Image splashLogo;
	static Image bannerImage;

	static int scrollOffset = 0;
	/**
	 * Main-menu item from 0 to 5. It wraps around in both directions.
	 */
	int selectedItem;
	String soundLabel = "On";
	String soundLabelText = "开启";
	public static Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static int dialogStep;
	/**
	 * Cutscene phase: 0 waits for drawGame to trigger it, 1 shows the dialogue, 2 means it is over
	 * for this load.
	 */
	public static int dialogMode = 1;
	/**
	 * World coordinates of the cutscene character. drawAnimFrame subtracts the scroll from the x
	 * value.
	 */
	public static int sceneX = 0;
	public static int sceneY = 0;
	/**
	 * Frame index shared by animateWalkOff and animateExit.
	 */
	public static int animFrame = 0;
	static boolean animating = false;
	public boolean exitPending = false;

	/**
	 * x positions of the six level 3 background pieces, 342 px apart.
	 */
	int[] stageOffsets = { 0, 342, 684, 1026, 1368, 1710 };
	/**
	 * Health of the last kind 0 or 3 object seen by drawGame. It decides how the level 2 dialogue
	 * ends.
	 */
	int enemyHp = 0;

	// Sprite rows of 6: srcX, mirrored srcX, srcY, width, height, image index
	public static byte[] spriteTable = {79, 0, -66, 88, 16, 1, 47, -76, 83, 25, 12, 9, 23, -51, 83, 24, 12, 9, 0, -27, 83, 23,
			12, 9, 110, 0, -45, 22, 15, 1, 0, -126, 95, 126, 58, 9, -116, 0, 86, 25, 31, 6, 109, 0, -33, 48, 25, 1, -90,
			0, 0, 27, 14, 6, -63, 0, 0, 27, 14, 6, -35, 0, 0, 27, 14, 6, -90, 0, 13, 56, 14, 6, -63, 0, 13, 27, 14, 6,
			-35, 0, 13, 27, 14, 6, -7, 0, 0, 14, 14, 6, -7, 0, 13, 14, 14, 6, 0, -106, 52, 102, 31, 9, -81, 60, 52, 17,
			11, 9, -64, 42, 52, 17, 11, 9, -81, 60, 63, 17, 11, 9, -64, 42, 63, 17, 11, 9};
	// Animation rows of 10: srcX, srcY, mirrored srcX, width, height, frame count,
	// vertical strip flag, x offset, mirrored x offset, image index
	public static short[] animTable = {0, 0, 0, 92, 64, 3, 0, 0, 0, 0, 0, 64, 280, 92, 66, 0, 0, 0, 0, 0, 0, 130, 68, 101, 66,
			2, 0, 0, 0, 0, 92, 64, 96, 92, 66, 1, 0, -16, 14, 0, 278, 64, 0, 92, 66, 0, 0, 0, 0, 0, 0, 196, 0, 40, 30,
			0, 0, 0, 0, 0, 302, 130, 0, 69, 66, 0, 0, 0, 0, 0, 51, 205, 0, 36, 8, 0, 0, 0, 0, 0, 0, 0, 5, 58, 64, 6, 0,
			8, -26, 1, 0, 65, 30, 64, 53, 5, 0, -15, -10, 1, 0, 118, 302, 36, 66, 2, 0, 8, 0, 1, 108, 118, 156, 49, 66,
			2, 0, 0, 0, 1, 255, 118, 36, 40, 66, 2, 0, 0, 0, 1, 0, 185, 335, 38, 65, 1, 0, 0, 2, 1, 189, 185, 0, 74, 65,
			2, 0, -30, 0, 1, 90, 196, 162, 30, 30, 3, 0, 0, 0, 0, 210, 196, 102, 30, 30, 1, 0, 0, 0, 0, 0, 250, 3, 68,
			79, 5, 0, -7, -22, 1, 0, 0, 121, 82, 56, 1, 0, 0, -50, 6, 0, 187, -16, 101, 79, 2, 0, -31, -15, 6, 0, 114,
			33, 85, 74, 2, 0, 0, 0, 6, 0, 267, 67, 55, 65, 3, 0, 0, 0, 6, 125, 57, 0, 27, 29, 2, 0, 0, 0, 6, 178, 40,
			79, 29, 51, 0, 0, 0, 0, 8, 207, 47, 46, 33, 44, 0, 0, -5, 2, 8, 241, 48, 10, 35, 43, 0, 0, -8, 2, 8, 0, 91,
			254, 32, 48, 0, 0, 0, 0, 8, 32, 91, 229, 25, 47, 0, 0, 3, 4, 8, 57, 91, 207, 22, 48, 0, 0, 7, 3, 8, 79, 91,
			177, 30, 46, 0, 0, 6, -4, 8, 109, 91, 144, 33, 46, 0, 0, 4, -5, 8, 143, 91, 105, 38, 51, 0, 0, 9, -18, 8,
			182, 91, 72, 32, 52, 0, 0, 21, -24, 8, 214, 91, 34, 38, 39, 0, 0, 26, -35, 8, 31, 36, 222, 33, 51, 0, 0,
			-50, 46, 8, 147, 40, 110, 29, 33, 0, 0, 60, -60, 8, 235, 1, 4, 47, 39, 0, 0, 76, -94, 8, 178, 12, 53, 55,
			28, 0, 0, 88, -114, 8, 135, 30, 113, 38, 9, 0, 0, 101, -114, 8, 96, 67, 166, 24, 5, 0, 0, 17, -10, 8, 253,
			91, 0, 33, 45, 0, 0, -5, 5, 8, 0, 139, 249, 37, 52, 0, 0, -9, 0, 8, 37, 139, 211, 38, 46, 0, 0, -10, 0, 8,
			76, 140, 175, 35, 42, 0, 0, -7, -1, 8, 143, 83, 109, 34, 8, 0, 0, 28, -34, 8, 107, 1, 115, 64, 20, 0, 0, 2,
			-38, 8, 111, 137, 145, 30, 40, 0, 0, -5, 0, 8, 107, 24, 153, 26, 11, 0, 0, 17, -18, 8, 143, 143, 100, 43,
			43, 0, 0, -11, -6, 8, 187, 143, 64, 35, 45, 0, 0, -10, -3, 8, 216, 135, 58, 12, 7, 0, 0, -21, 32, 8, 48, 0,
			180, 58, 31, 0, 0, -21, -16, 8, 73, 230, 171, 42, 44, 0, 0, -15, -2, 8, 39, 228, 214, 33, 45, 0, 0, -1, -7,
			8, 1, 0, 238, 47, 35, 0, 0, -16, -7, 8, 116, 230, 136, 34, 42, 0, 0, 0, -9, 8, 141, 217, 125, 20, 13, 0, 0,
			34, -29, 8, 1, 36, 262, 23, 53, 0, 0, 36, -34, 8, 66, 75, 191, 29, 14, 0, 0, 7, -12, 8, 249, 189, 8, 29, 39,
			0, 0, 1, -5, 8, 249, 229, 15, 22, 22, 0, 0, -21, 25, 8, 96, 73, 165, 25, 7, 0, 0, -2, -2, 8, 96, 41, 139,
			51, 24, 0, 0, -8, -18, 8, 65, 36, 193, 28, 37, 0, 0, 19, -22, 8, 162, 221, 88, 36, 48, 0, 0, 0, -11, 8, 198,
			230, 54, 34, 40, 0, 0, -3, -5, 8, 233, 243, 38, 15, 16, 0, 0, -14, 30, 8, 254, 137, 0, 32, 47, 0, 0, 0, 0,
			8, 199, 188, 55, 32, 41, 0, 0, 0, 0, 8, 232, 188, 37, 17, 54, 0, 0, 0, 5, 8, 234, 262, 38, 14, 8, 0, 0, 17,
			-9, 8, 250, 254, 18, 18, 18, 0, 0, -17, 21, 8, 0, 228, 247, 39, 38, 0, 0, 0, -10, 8, 96, 192, 147, 43, 38,
			0, 0, 0, 0, 8, 96, 82, 149, 41, 9, 0, 0, 0, 0, 8, 140, 188, 88, 58, 28, 0, 0, 0, 0, 8, 0, 191, 239, 47, 37,
			0, 0, 0, 0, 8, 48, 192, 191, 47, 29, 0, 0, 0, 0, 8, 222, 143, 32, 32, 45, 0, 0, 0, 0, 8, 0, 15, 214, 38, 36,
			0, 0, -20, 10, 9, 38, 16, 184, 30, 29, 0, 0, -6, 13, 9, 31, 36, 222, 33, 51, 0, 0, -36, 28, 8, 96, 192, 147,
			43, 38, 0, 0, 0, 0, 8, 0, 0, 188, 64, 16, 0, 0, -10, 5, 9, 64, 0, 126, 62, 16, 0, 0, -10, 5, 9, 126, 0, 64,
			62, 16, 0, 0, 5, -10, 9, 188, 0, 0, 64, 16, 0, 0, 5, -10, 9, 31, 36, 222, 33, 51, 0, 0, 0, 13, 8, 0, 0, 259,
			38, 49, 0, 0, 0, 0, 10, 38, 0, 220, 39, 48, 0, 0, 0, 0, 10, 77, 0, 182, 38, 48, 0, 0, 0, 1, 10, 115, 0, 144,
			38, 48, 0, 0, -1, 2, 10, 153, 0, 106, 38, 47, 0, 0, -5, 6, 10, 191, 0, 65, 41, 48, 0, 0, -7, 5, 10, 0, 72,
			269, 28, 28, 0, 0, 0, 4, 10, 181, 113, 83, 33, 15, 0, 0, -7, 7, 10, 98, 113, 176, 23, 15, 0, 0, -23, 32, 10,
			0, 101, 260, 37, 27, 0, 0, 0, -4, 10, 181, 113, 83, 33, 15, 0, 0, -5, 6, 10, 91, 77, 188, 18, 9, 0, 0, -18,
			33, 10, 144, 109, 134, 19, 19, 0, 0, 0, 22, 10, 38, 108, 227, 32, 20, 0, 0, 0, 7, 10, 145, 76, 123, 29, 8,
			0, 0, -28, 39, 10, 91, 77, 188, 18, 9, 0, 0, -46, 68, 10, 98, 89, 173, 26, 24, 0, 0, -4, 6, 10, 124, 88,
			154, 19, 20, 0, 0, 22, -13, 10, 168, 85, 101, 28, 24, 0, 0, -6, 6, 10, 134, 49, 117, 46, 26, 0, 0, -6, -13,
			10, 181, 57, 97, 19, 27, 0, 0, -1, 10, 10, 168, 85, 101, 28, 24, 0, 0, -6, 6, 10, 233, 0, 39, 25, 49, 0, 0,
			-9, 12, 10, 125, 109, 153, 19, 19, 0, 0, -27, 36, 10, 72, 83, 200, 25, 26, 0, 0, -21, 24, 10, 124, 88, 154,
			19, 20, 0, 0, 49, -40, 10, 145, 85, 130, 22, 24, 0, 0, -12, 18, 10, 61, 77, 216, 20, 4, 0, 0, -10, 18, 10,
			233, 52, 24, 40, 68, 0, 0, -7, -5, 10, 29, 85, 255, 13, 5, 0, 0, -9, 24, 10, 201, 57, 66, 30, 52, 0, 0, -14,
			14, 10, 215, 114, 65, 17, 12, 0, 0, 16, -5, 10, 110, 49, 163, 24, 39, 0, 0, 9, -5, 10, 48, 85, 228, 21, 23,
			0, 0, 3, 20, 10, 29, 75, 243, 25, 9, 0, 0, -22, 41, 10, 31, 95, 255, 11, 2, 0, 0, 22, 11, 10, 145, 85, 130,
			22, 24, 0, 0, 3, 19, 10, 61, 77, 216, 20, 4, 0, 0, 5, 19, 10, 163, 111, 116, 18, 17, 0, 0, 0, 43, 10, 38,
			108, 227, 32, 20, 0, 0, 1, 28, 10, 181, 49, 65, 51, 8, 0, 0, -51, 61, 10, 259, 0, 0, 38, 47, 0, 0, 0, 0, 10,
			1, 49, 247, 49, 23, 0, 0, 0, 0, 10, 72, 110, 200, 25, 17, 0, 0, -1, 25, 10, 52, 71, 207, 38, 5, 0, 0, 0, 4,
			10, 51, 49, 188, 58, 22, 0, 0, 0, 0, 10, 0, 0, 79, 38, 49, 0, 0, 0, 0, 11, 38, 0, 40, 39, 48, 0, 0, 0, -1,
			11, 77, 0, 2, 38, 48, 0, 0, 0, 0, 11, 0, 49, 79, 38, 48, 0, 0, -1, 1, 11, 38, 49, 41, 38, 47, 0, 0, -5, 5,
			11, 76, 49, 0, 41, 48, 0, 0, -7, 4, 11, 0, 97, 67, 50, 35, 0, 0, 0, 0, 11, 53, 121, 26, 38, 5, 0, 0, 0, 0,
			11, 50, 97, 9, 58, 22, 0, 0, 0, 0, 11, 158, 18, 57, 37, 33, 0, 0, -51, 42, 9, 197, 21, 22, 33, 29, 0, 0,
			-55, 50, 9, 273, 98, 0, 24, 29, 0, 0, -57, 61, 10, 0, 0, 177, 31, 24, 0, 0, -1, 0, 12, 192, 169, 1, 15, 6,
			0, 0, -16, 31, 12, 0, 24, 173, 35, 29, 0, 0, -6, 0, 12, 169, 44, 10, 29, 28, 0, 0, 0, 0, 12, 169, 44, 10,
			29, 28, 0, 0, 0, 0, 12, 161, 159, 18, 29, 16, 0, 0, 0, 0, 12, 169, 72, 15, 24, 29, 0, 0, -24, 29, 12, 0, 53,
			173, 35, 41, 0, 0, -6, 0, 12, 166, 0, 12, 30, 42, 0, 0, -1, 0, 12, 37, 56, 129, 42, 41, 0, 0, -12, -1, 12,
			80, 52, 84, 44, 41, 0, 0, -12, -3, 12, 80, 1, 89, 39, 51, 0, 0, -3, 0, 12, 119, 1, 42, 47, 50, 0, 0, -2, 0,
			12, 122, 164, 48, 38, 11, 0, 0, -33, 31, 12, 0, 97, 155, 53, 37, 0, 0, -15, 0, 12, 18, 163, 168, 22, 13, 0,
			0, -3, 19, 12, 122, 164, 48, 38, 11, 0, 0, -53, 53, 12, 124, 52, 40, 44, 40, 0, 0, 0, 0, 12, 197, 5, 1, 10,
			37, 0, 0, 2, 32, 12, 18, 163, 168, 22, 13, 0, 0, 11, 10, 12, 36, 1, 130, 42, 55, 0, 0, 0, 0, 12, 169, 72,
			15, 24, 29, 0, 0, -12, 30, 12, 112, 93, 40, 56, 35, 0, 0, 0, 0, 12, 161, 134, 18, 29, 24, 0, 0, -3, 30, 12,
			53, 97, 98, 57, 37, 0, 0, 0, 0, 12, 122, 164, 48, 38, 11, 0, 0, -15, 34, 12, 0, 134, 131, 77, 29, 0, 0, 0,
			0, 12, 193, 72, 0, 15, 7, 0, 0, -7, 52, 12, 193, 79, 0, 15, 8, 0, 0, 8, 37, 12, 193, 87, 0, 15, 8, 0, 0, 23,
			22, 12, 193, 95, 1, 14, 5, 0, 0, 37, 9, 12, 77, 134, 87, 44, 38, 0, 0, -32, 33, 12, 169, 101, 0, 39, 33, 0,
			0, -52, 53, 12, 122, 128, 47, 39, 36, 0, 0, -66, 67, 12, 0, 0, 221, 54, 58, 0, 0, 0, 0, 13, 0, 62, 220, 55,
			64, 0, 0, 2, -3, 13, 55, 62, 166, 54, 65, 0, 0, 3, -3, 13, 109, 62, 112, 54, 66, 0, 0, 3, -3, 13, 163, 60,
			58, 54, 65, 0, 0, 3, -3, 13, 217, 57, 1, 57, 63, 0, 0, 0, -3, 13, 54, 0, 167, 54, 62, 0, 0, 0, 0, 13, 50,
			131, 155, 70, 59, 0, 0, -4, -12, 13, 219, 127, 15, 41, 57, 0, 0, -9, 23, 13, 242, 19, 2, 31, 25, 0, 0, 13,
			11, 13, 108, 0, 100, 67, 60, 0, 0, -44, 32, 13, 1, 127, 227, 47, 67, 0, 0, -57, 65, 13, 176, 0, 35, 64, 57,
			0, 0, 8, -18, 13, 126, 143, 58, 91, 36, 0, 0, 28, -65, 13, 0, 0, 239, 36, 62, 0, 0, 0, 0, 14, 36, 0, 199,
			40, 62, 0, 0, 0, 0, 14, 77, 0, 159, 39, 60, 0, 0, 12, -12, 14, 117, 0, 119, 39, 60, 0, 0, 22, -22, 14, 157,
			0, 79, 39, 60, 0, 0, 32, -32, 14, 0, 62, 220, 55, 62, 0, 0, 0, 0, 14, 55, 62, 164, 56, 60, 0, 0, 0, 0, 14,
			70, 227, 152, 53, 10, 0, 0, 30, -27, 14, 167, 162, 89, 19, 24, 0, 0, -14, 50, 14, 135, 224, 89, 51, 11, 0,
			0, 30, -27, 14, 164, 124, 71, 40, 38, 0, 0, -25, 41, 14, 0, 124, 228, 47, 62, 0, 0, -13, 2, 14, 47, 124,
			181, 47, 62, 0, 0, -13, 2, 14, 242, 175, 4, 29, 25, 0, 0, -15, 22, 14, 212, 173, 35, 28, 24, 0, 0, -17, 25,
			14, 212, 201, 1, 62, 38, 0, 0, -77, 51, 14, 212, 100, 13, 50, 69, 0, 0, -70, 56, 14, 212, 1, 24, 39, 95, 0,
			0, -64, 61, 14, 112, 62, 116, 47, 62, 0, 0, 0, 0, 14, 160, 62, 80, 35, 62, 0, 0, 0, 0, 14, 95, 124, 142, 38,
			58, 0, 0, 0, 0, 14, 134, 125, 111, 30, 54, 0, 0, 0, 0, 14, 34, 187, 208, 33, 50, 0, 0, 0, 0, 14, 0, 186,
			242, 33, 53, 0, 0, 0, 0, 14, 69, 187, 143, 63, 36, 0, 0, -32, 0, 14, 133, 187, 63, 79, 31, 0, 0, -46, 0, 14,
			77, 16, 141, 34, 29, 0, 0, -18, 12, 9, 111, 16, 111, 30, 29, 0, 0, -21, 17, 9, 77, 16, 141, 34, 29, 0, 0,
			-23, 22, 9, 111, 16, 111, 30, 29, 0, 0, -26, 27, 9, 0, 0, 227, 54, 54, 0, 0, 0, 0, 12, 0, 54, 227, 54, 59,
			0, 0, 0, 0, 12, 54, 54, 174, 53, 59, 0, 0, 0, 0, 12, 108, 54, 120, 53, 60, 0, 0, 0, 0, 12, 162, 54, 65, 54,
			59, 0, 0, 0, 0, 12, 216, 54, 9, 56, 59, 0, 0, 0, 0, 12, 0, 114, 237, 44, 77, 0, 0, 14, 0, 12, 182, 114, 45,
			54, 56, 0, 0, 0, 0, 12, 45, 114, 178, 58, 59, 0, 0, 0, 0, 12, 45, 179, 178, 58, 8, 0, 0, 0, 0, 12, 106, 114,
			104, 71, 37, 0, 0, 0, 0, 12, 45, 179, 178, 58, 8, 0, 0, 0, 0, 12, 105, 157, 100, 76, 29, 0, 0, 0, 0, 12, 54,
			1, 157, 70, 50, 0, 0, -17, 0, 12, 124, 0, 104, 53, 49, 0, 0, 0, 0, 12, 178, 3, 51, 52, 46, 0, 0, 0, 0, 12,
			186, 175, 56, 39, 11, 0, 0, -39, 52, 12, 240, 114, 0, 41, 38, 0, 0, -20, 31, 12, 231, 20, 11, 39, 32, 0, 0,
			-37, 50, 12, 240, 154, 0, 41, 36, 0, 0, -48, 59, 12, 45, 0, 108, 28, 46, 0, 0, 0, 0, 15, 109, 0, 43, 29, 47,
			0, 0, 4, -5, 15, 138, 0, 7, 36, 47, 0, 0, -1, -7, 15, 109, 0, 43, 29, 47, 0, 0, 3, -4, 15, 45, 0, 108, 28,
			46, 0, 0, 0, 0, 15, 73, 0, 72, 36, 47, 0, 0, -9, 1, 15, 0, 0, 136, 45, 45, 0, 0, -12, -5, 15, 73, 0, 72, 36,
			47, 0, 0, -9, 1, 15, 0, 47, 143, 38, 60, 0, 0, -5, -5, 15, 145, 47, 1, 35, 66, 0, 0, -7, 0, 15, 82, 47, 36,
			63, 45, 0, 0, -38, 3, 15, 38, 47, 99, 44, 44, 0, 0, -8, -8, 15, 92, 133, 76, 13, 10, 0, 0, 8, 7, 15, 121,
			131, 44, 16, 14, 0, 0, 5, 7, 15, 0, 112, 131, 50, 46, 0, 0, -18, -4, 15, 51, 112, 94, 36, 36, 0, 0, -4, -4,
			15, 38, 95, 96, 47, 17, 0, 0, -10, -9, 15, 89, 115, 40, 52, 12, 0, 0, -14, -10, 15, 85, 100, 41, 55, 12, 0,
			0, -17, -10, 15, 50, 148, 66, 65, 12, 0, 0, -27, -10, 15, 0, 0, 0, 342, 176, 0, 0, 0, 0, 7, 206, 0, 71, 67,
			26, 0, 0, 0, 0, 17, 273, 0, 0, 71, 25, 0, 0, -4, 0, 17, 206, 0, 71, 67, 26, 0, 0, 1, -1, 17, 142, 0, 138,
			64, 28, 0, 0, 0, 3, 17, 76, 0, 202, 66, 26, 0, 0, -1, 2, 17, 0, 0, 268, 76, 26, 0, 0, -10, 1, 17, 76, 0,
			202, 66, 26, 0, 0, -2, 3, 17, 142, 0, 138, 64, 28, 0, 0, -1, 4, 17, 0, 26, 285, 59, 23, 0, 0, 0, 0, 17, 59,
			26, 205, 80, 31, 0, 0, 0, 0, 17, 143, 28, 107, 94, 42, 0, 0, 0, 0, 17, 38, 57, 233, 73, 27, 0, 0, 0, 0, 17,
			1, 49, 306, 37, 40, 0, 0, 0, 0, 17, 237, 26, 49, 58, 55, 0, 0, 0, 0, 17, 111, 71, 152, 81, 18, 0, 0, 0, 0,
			17, 142, 0, 66, 39, 54, 0, 0, 0, 0, 16, 108, 1, 105, 34, 43, 0, 0, -4, 9, 16, 71, 1, 141, 35, 39, 0, 0, 2,
			0, 16, 36, 1, 176, 35, 39, 0, 0, 2, 0, 16, 0, 0, 211, 36, 40, 0, 0, 0, 1, 16, 142, 0, 66, 39, 54, 0, 0, 0,
			0, 16, 0, 0, 211, 36, 40, 0, 0, 1, 2, 16, 36, 1, 176, 35, 39, 0, 0, 3, 1, 16, 71, 1, 141, 35, 39, 0, 0, 3,
			1, 16, 108, 1, 105, 34, 43, 0, 0, -5, 10, 16, 0, 41, 211, 36, 32, 0, 0, 0, 0, 16, 185, 1, 23, 39, 56, 0, 0,
			-8, 5, 16, 108, 1, 105, 34, 43, 0, 0, -11, 13, 16, 36, 1, 176, 35, 39, 0, 0, 0, 0, 16, 36, 41, 181, 30, 35,
			0, 0, 0, 0, 16, 71, 41, 141, 35, 39, 0, 0, 1, 3, 16, 224, 3, 6, 17, 18, 0, 0, 6, 16, 16, 108, 44, 105, 34,
			43, 0, 0, 7, -2, 16, 186, 64, 30, 31, 23, 0, 0, 2, 6, 16, 224, 21, 1, 22, 25, 0, 0, 1, 16, 16, 79, 82, 139,
			29, 5, 0, 0, 7, 3, 16, 142, 59, 62, 43, 23, 0, 0, -1, -3, 16, 0, 74, 213, 34, 13, 0, 0, -2, 7, 16, 185, 1,
			23, 39, 56, 0, 0, -14, 11, 16, 185, 1, 23, 39, 56, 0, 0, -16, 13, 16, 0, 41, 211, 36, 32, 0, 0, -13, 13, 16,
			0, 0, 44, 10, 17, 0, 0, 0, 0, 23, 10, 0, 30, 14, 26, 0, 0, -2, 0, 23, 24, 0, 11, 19, 23, 0, 0, -4, 0, 23,
			43, 0, 0, 11, 26, 0, 0, 0, 0, 23, 117, 52, 77, 58, 43, 0, 0, 0, 0, 9};

	/**
	 * Current page of the help text. drawTextList multiplies it by 11 to get the first row.
	 */
	int menuPage = 0;

	/**
	 * Loads every sheet image before anything is drawn, then builds the scene and map objects and
	 * prepares the music. loading is cleared last.
	 */
	public GameScreen() {
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		fontHeight = (short) font.getHeight();
		// One failing createImage jumps straight to the catch, which leaves that slot and every
		// later slot in this list null.
		try {
			images[2] = Image.createImage("/gate0.png");
			images[18] = Image.createImage("/gate1.png");
			images[19] = Image.createImage("/gate2.png");
			images[20] = Image.createImage("/gate3.png");
			images[3] = Image.createImage("/999999.png");
			images[4] = Image.createImage("/777777.png");
			images[7] = Image.createImage("/bk.png");
			images[8] = Image.createImage("/zhujiao.png");
			images[9] = Image.createImage("/xiaoguo.png");
			images[10] = Image.createImage("/nvboss.png");
			images[11] = Image.createImage("/nvbosszhanzou.png");
			images[12] = Image.createImage("/jianbing.png");
			images[13] = Image.createImage("/daobing.png");
			images[14] = Image.createImage("/zongboss.png");
			images[15] = Image.createImage("/kulou.png");
			images[16] = Image.createImage("/yingnv.png");
			images[17] = Image.createImage("/laohu.png");
			images[21] = Image.createImage("/bk1.png");
			images[22] = Image.createImage("/duihuakuang.png");
			images[23] = Image.createImage("/fire.png");

		} catch (Exception ex) {
		}

		world = new LevelScene();
		tileMap = new Level();
		// Only prepares and loops the player; playback starts when controlMusic(1) is called.
		playMusic("/music.MID");
		loading = false;
	}

	/**
	 * The clip is first reset to the full 176x220 canvas because clipRect only narrows the current
	 * clip. For example, clipTo(10, 10, 50, 20) gives that rectangle no matter how the previous
	 * draw left the clip.
	 */
	public static void clipTo(int x, int y, int w, int h) {
		graphics.setClip(0, 0, 176, 220);
		graphics.clipRect(x, y, w, h);
	}

	/**
	 * Resets the clip first so the fill covers the whole canvas, not just the last clipped region.
	 */
	public static void fillScreen(int color) {
		graphics.setColor(color);
		graphics.setClip(0, 0, 176, 220);
		graphics.fillRect(0, 0, 176, 220);
	}

	/**
	 * Draws the overlays that sit on top of a frame. In state 11 it draws the ending text.
	 * Otherwise it draws the pause menu when dialogState is 1, and nothing for any other value.
	 */
	public void drawPanel(int x, int y, int w, int h, int color) {
		if (state == 11) {
			graphics.setFont(font);
			graphics.setClip(0, 0, 176, 220);
			for (int row = 0; row < endingLines.length; row++) {
				graphics.setColor(0xffffff);
				graphics.drawString(endingLines[row], 0, row * 20, Graphics.TOP | Graphics.LEFT);
			}
			graphics.drawString("返回", 145, 192, Graphics.TOP | Graphics.LEFT);
			// 0x10000 is the bit keyToMask gives key code -7. It resets level to 0 and opens the
			// main menu.
			if ((keyState & 0x10000) != 0) {
				level = 0;
				state = 1;
				stageCleared = false;
			}
			return;
		}

		if (dialogState != 0) {
			switch (dialogState) {
			// The box is an 87x81 frame with an 85x79 black inside set one pixel in. Sprites 17 to
			// 20 go on its four corners, 70 px apart in each direction.
			case 1:
				graphics.setColor(0x882d11);
				graphics.setClip(45, 53, 87, 81);
				graphics.fillRect(45, 53, 87, 81);
				graphics.setColor(0x000000);
				graphics.setClip(46, 54, 85, 79);
				graphics.fillRect(46, 54, 85, 79);
				drawSprite(45, 53, 1, 17);
				drawSprite(115, 53, 1, 18);
				drawSprite(45, 123, 1, 19);
				drawSprite(115, 123, 1, 20);
				// Text is clipped to the inside of the box. The four items sit 16 px apart, from y
				// 60 to 108, and the one matching LevelScene.menuCursor (0 to 3) gets the
				// highlight color.
				graphics.setClip(52, 53, 73, 81);
				graphics.setFont(smallFont);

				if (LevelScene.menuCursor == 0) {
					graphics.setColor(0xefca00);
					graphics.drawString("返回游戏", 55, 60, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.setColor(0xffffff);
					graphics.drawString("返回游戏", 55, 60, Graphics.TOP | Graphics.LEFT);
				}
				if (LevelScene.menuCursor == 1) {
					graphics.setColor(0xefca00); // yellow
					graphics.drawString("声音", 55, 76, Graphics.TOP | Graphics.LEFT);
					// The sound item also shows the current soundOn value to its right, at x 105.
					if (soundOn == 1) {
						graphics.drawString("开", 105, 76, Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.drawString("关", 105, 76, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					graphics.setColor(0xffffff); // white
					graphics.drawString("声音", 55, 76, Graphics.TOP | Graphics.LEFT);
					if (soundOn == 1) {
						graphics.drawString("开", 105, 76, Graphics.TOP | Graphics.LEFT);
					} else {
						graphics.drawString("关", 105, 76, Graphics.TOP | Graphics.LEFT);
					}
				}
				if (LevelScene.menuCursor == 2) {
					graphics.setColor(0xefca00);
					graphics.drawString("返回菜单", 55, 92, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.setColor(0xffffff);
					graphics.drawString("返回菜单", 55, 92, Graphics.TOP | Graphics.LEFT);
				}
				if (LevelScene.menuCursor == 3) {
					graphics.setColor(0xefca00);
					graphics.drawString("退出游戏", 55, 108, Graphics.TOP | Graphics.LEFT);
				} else {
					graphics.setColor(0xffffff);
					graphics.drawString("退出游戏", 55, 108, Graphics.TOP | Graphics.LEFT);
				}
				// Softkey labels in the two bottom corners of the screen.
				drawSprite(148, 194, 1, 2);
				drawSprite(0, 194, 1, 1);
			}
		}
	}

	/**
	 * Rebinds the shared graphics fields to this frame's Graphics before dispatching, so each
	 * static helper draws into the current frame. States without a case here, such as 13, draw
	 * nothing.
	 */
	protected void paint(Graphics g) {

		graphics = g;
		graphicsCopy = g;
		directGraphics = DirectUtils.getDirectGraphics(graphics);

		switch (state) {
		case 0:
			drawLoading(g);
			break;
		case 1:
			drawMainMenu();
			break;
		case 2:
			showLogo();
			break;
		case 3:
			drawGame();
			break;
		case 4:
			loadLevel();
			break;

		case 8:
			drawTextList(helpLines, 4, 4, 176, 220, 0xffffff, 11);
			break;
		case 9:
			drawTextList(aboutLines, 4, 4, 176, 220, 0xffffff, 20);
			break;
		case 10:
			drawSoundMenu();
			break;
		case 11:
			drawEnd();
			break;
		}
	}

	/**
	 * Plays the splash over 50 frames counted by stepCounter. Frame 0 loads both images and locks
	 * keys for 6 frames. Frames 1 to 24 show the first logo and frames 25 to 49 the second. The
	 * next frame frees both images and opens the main menu. At 65 ms per frame, each logo stays
	 * about 1.6 s.
	 */
	public void showLogo() {

		// Keeps the music stopped for the whole splash while sound is on.
		if (soundOn == 1) {
			controlMusic(0);
		}
		if (stepCounter == 0) {
			keyLock = 6;
			try {
				splashLogo0 = Image.createImage("/logo0.png");
				splashLogo = Image.createImage("/logo.png");
			} catch (Exception ex) {
			}

			stepCounter++;
		} else {
			if (stepCounter < 25) {
				fillScreen(0xFFFFFF);
				graphics.setClip(24, 40, 128, 128);
				graphics.drawImage(splashLogo0, 24, 75, Graphics.TOP | Graphics.LEFT);
				stepCounter++;
			} else {
				if (stepCounter < 50) {
					fillScreen(0xFFFFFF);
					graphics.setClip(0, 0, 176, 220);
					graphics.drawImage(splashLogo, 25, 50, Graphics.TOP | Graphics.LEFT);
					stepCounter++;
				} else {
					// stepCounter returns to 0 because loadLevel and drawLoading start their own
					// sequences from 0.
					stepCounter = 0;
					state = 1;
					splashLogo0 = null;
					splashLogo = null;
					System.gc();
				}
			}
		}
	}

	/**
	 * Clears the screen to black and lets drawPanel draw the ending text and handle the return
	 * key.
	 */
	public void drawEnd() {
		fillScreen(0x000000);
		drawPanel(0, 0, 0, 0, 0);
	}

	/**
	 * Shows the sound setting and toggles it. The label strings are rebuilt from soundOn every
	 * frame, so a toggle always starts from the stored value.
	 */
	public void drawSoundMenu() {
		fillScreen(0x000000);
		graphics.setColor(0xffffff);
		graphics.drawString("声音:", 8, 8, Graphics.TOP | Graphics.LEFT);

		if (soundOn == 1) {

			soundLabelText = "开启";
			soundLabel = "On";
		} else {
			soundLabel = "Off";
			soundLabelText = "关闭";
		}

		graphics.drawString(soundLabelText, 48, 8, Graphics.TOP | Graphics.LEFT);

		graphics.setClip(0, 0, 176, 220);
		graphics.drawString("返回", 145, 192, Graphics.TOP | Graphics.LEFT);
		graphics.drawString("左右键更改", 50, 190, Graphics.TOP | Graphics.LEFT);

		if (keyState == 0) {
			return;
		}
		// 0x1010 is KEY_NUM4 or key code -3, and 0x2040 is KEY_NUM6 or key code -4. Either
		// direction flips the setting, and clearing keyState makes one key event flip it only
		// once.
		if (((keyState & 0x1010) != 0) || ((keyState & 0x2040) != 0)) {
			if (soundLabel.equals("On")) {
				soundLabel = "Off";
				soundLabelText = "关闭";
				soundOn = 0;
			} else {
				soundLabel = "On";
				soundLabelText = "开启";
				soundOn = 1;
			}
			keyState = 0;
			return;
		}

		// Leaving with key code -7 writes soundOn from the label again, which matches what the
		// toggle already set. Music is not started or stopped on this screen.
		if (((keyState & 0x10000) != 0)) {

			if (soundLabel.equals("On")) {
				soundOn = 1;
			} else {
				soundOn = 0;
			}

			state = 1;
			keyState = 0;
			return;
		}
	}

	/**
	 * Draws the menu background with a one-row window into the item strip, then applies at most
	 * one key action per frame.
	 */
	public void drawMainMenu() {

		if (soundOn == 1) {
			controlMusic(0);
		}
		fillScreen(0x000000);
		graphics.setClip(0, 0, 176, 220);
		graphics.drawImage(images[3], 0, 0, Graphics.TOP | Graphics.LEFT);
		graphics.setClip(54, 168, 72, 12);
		// images[4] holds 12 px rows seen through a 72x12 window at (54, 168). Shifting the strip
		// up by selectedItem * 12 shows one row: item 2 draws the strip at y 144, so its rows 24
		// to 35 fill the window.
		graphics.drawImage(images[4], 54, 168 - selectedItem * 12, Graphics.TOP | Graphics.LEFT);

		if (keyState == 0) {
			return;
		}
		// Up (KEY_NUM4 or key code -3) moves up and wraps from 0 to 5. Down wraps from 5 to 0.
		if ((keyState & 0x1010) != 0) {
			selectedItem--;
			if (selectedItem < 0) {
				selectedItem = 5;
			}

			keyState = 0;
			return;
		}
		if ((keyState & 0x2040) != 0) {
			selectedItem++;
			if (selectedItem > 5) {
				selectedItem = 0;
			}

			keyState = 0;
			return;
		}
		// 0x4020 is KEY_NUM5 or key code -5, and 0x8000 is key code -6. Either one confirms the
		// selected item.
		if (((keyState & 0x4020) != 0) || ((keyState & 0x8000) != 0)) {

			// Items 0 and 1 both start the scene and go to state 4, which loads on the next two
			// frames. Item 1 also replaces level with the saved value from loadData before that
			// load runs. Item 5 sets state 13, which ends the loop in run.
			switch (selectedItem) {
			case 0:
				world.start();
				state = 4;
				break;
			case 1:
				world.start();
				state = 4;
				loadData();
				break;
			case 2:
				state = 8;
				break;
			case 3:
				state = 9;
				break;
			case 4:
				state = 10;
				break;
			case 5:
				state = 13;
				break;
			}

			keyState = 0;
		}
	}

	/**
	 * Draws one page of the current level's cutscene: the other character, the box image at (13,
	 * 135) and up to three text lines at y 135, 150 and 165, chosen by level and dialogStep.
	 * Levels 0 and 1 have pages 0 to 9, level 2 has 0 to 8 and level 3 has 0 to 7, matching the
	 * end checks in drawGame.
	 */
	public void drawDialogue() {
		// Puts LevelScene back to action 0, frame 0, so the player is shown idle while text is on
		// screen.
		if (LevelScene.action != 0) {
			LevelScene.frame = 0;
			LevelScene.action = 0;
		}
		// Levels 0 and 1 draw animation row 134 at sceneX, sceneY. Level 3 draws it mirrored, and
		// only once LevelScene.subState is 1. Level 2 draws no character here.
		if (level == 0 || level == 1) {
			drawAnimFrame(sceneX, sceneY, 1, 134, 0);
		} else if (level == 3) {
			if (LevelScene.subState == 1) {
				drawAnimFrame(sceneX, sceneY, -1, 134, 0);
			}
		}

		graphics.setClip(0, 0, 176, 220);
		graphics.drawImage(images[22], 13, 135, Graphics.TOP | Graphics.LEFT);

		graphics.setFont(smallFont);
		graphics.setColor(0x000000);
		graphics.setClip(0, 0, 176, 220);

		switch (level) {
		case 0:
			if (dialogStep == 0) {
				graphics.drawString("唐剑:(咦?怎么有", 20, 135, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("位姑娘?)喂,姑娘,", 20, 150, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("你怎么了?", 20, 165, Graphics.TOP | Graphics.LEFT);
			} else {
				if (dialogStep == 1) {
					graphics.drawString("白衣少女：", 20, 135, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("  关你什么事？", 20, 150, Graphics.TOP | Graphics.LEFT);
				} else {
					if (dialogStep == 2) {
						graphics.drawString("唐剑:姑娘,这里是", 20, 135, Graphics.TOP | Graphics.LEFT);
						graphics.drawString("蜀山,可不是游玩的", 20, 150, Graphics.TOP | Graphics.LEFT);
						graphics.drawString("地方,你赶快走吧.", 20, 165, Graphics.TOP | Graphics.LEFT);
					} else {
						if (dialogStep == 3) {
							graphics.drawString("白衣少女:哼!什么", 20, 135, Graphics.TOP | Graphics.LEFT);
							graphics.drawString("猫山鼠山,本姑娘爱", 20, 150, Graphics.TOP | Graphics.LEFT);
							graphics.drawString("去哪就去哪！", 20, 165, Graphics.TOP | Graphics.LEFT);
						} else {
							if (dialogStep == 4) {
								graphics.drawString("唐剑:(这姑娘好没", 20, 135, Graphics.TOP | Graphics.LEFT);
								graphics.drawString("礼貌!)姑娘,这里有", 20, 150, Graphics.TOP | Graphics.LEFT);
								graphics.drawString("妖怪出没,很危险!", 20, 165, Graphics.TOP | Graphics.LEFT);
							} else {
								if (dialogStep == 5) {
									graphics.drawString("白衣少女:有妖怪", 20, 135, Graphics.TOP | Graphics.LEFT);
									graphics.drawString("你干嘛不走呢?", 20, 150, Graphics.TOP | Graphics.LEFT);
								} else {
									if (dialogStep == 6) {
										graphics.drawString("唐剑:我是蜀山弟子,", 20, 135, Graphics.TOP | Graphics.LEFT);
										graphics.drawString("当然要在这里铲除", 20, 150, Graphics.TOP | Graphics.LEFT);
										graphics.drawString("妖怪了.", 20, 165, Graphics.TOP | Graphics.LEFT);

									} else {
										if (dialogStep == 7) {
											graphics.drawString("白衣少女:呵呵,", 20, 135, Graphics.TOP | Graphics.LEFT);
											graphics.drawString("口气不小!", 20, 150, Graphics.TOP | Graphics.LEFT);
										} else {
											if (dialogStep == 8) {
												graphics.drawString("唐剑：你…", 20, 150, Graphics.TOP | Graphics.LEFT);
											} else {
												if (dialogStep == 9) {
													graphics.drawString("白衣少女:瞧你脸", 20, 135, Graphics.TOP | Graphics.LEFT);
													graphics.drawString("都憋红了.好,我看", 20, 150, Graphics.TOP | Graphics.LEFT);
													graphics.drawString("看你怎么铲除妖怪!", 20, 165, Graphics.TOP | Graphics.LEFT);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			break;
		case 1:
			if (dialogStep == 0) {
				graphics.drawString("唐剑:是你救了我?", 20, 135, Graphics.TOP | Graphics.LEFT);
			} else {
				if (dialogStep == 1) {
					graphics.drawString("白衣少女:当然,这", 20, 150, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("里还有别人吗?", 20, 165, Graphics.TOP | Graphics.LEFT);
				} else {
					if (dialogStep == 2) {
						graphics.drawString("唐剑:哈,是啊.我还", 20, 135, Graphics.TOP | Graphics.LEFT);
						graphics.drawString("担心你被吃掉呢!没", 20, 150, Graphics.TOP | Graphics.LEFT);
						graphics.drawString("看出来你这么厉害.", 20, 165, Graphics.TOP | Graphics.LEFT);
					} else {
						if (dialogStep == 3) {
							graphics.drawString("白衣少女:呵呵,你", 20, 135, Graphics.TOP | Graphics.LEFT);
							graphics.drawString("也不差啊!", 20, 150, Graphics.TOP | Graphics.LEFT);
						} else {
							if (dialogStep == 4) {
								graphics.drawString("唐剑:对了,你念咒", 20, 135, Graphics.TOP | Graphics.LEFT);
								graphics.drawString("语时,很像一个人。", 20, 150, Graphics.TOP | Graphics.LEFT);
							} else {
								if (dialogStep == 5) {
									graphics.drawString("白衣少女:谁?", 20, 135, Graphics.TOP | Graphics.LEFT);
								} else {
									if (dialogStep == 6) {
										graphics.drawString("唐剑:不知道.十五", 20, 135, Graphics.TOP | Graphics.LEFT);
										graphics.drawString("年前,魔剑门攻打蜀", 20, 150, Graphics.TOP | Graphics.LEFT);
										graphics.drawString("山时,她为救我而死…", 20, 165, Graphics.TOP | Graphics.LEFT);
									} else {
										if (dialogStep == 7) {
											graphics.drawString("白衣少女:(是我娘…", 20, 135, Graphics.TOP | Graphics.LEFT);
											graphics.drawString("她一定是为了救这", 20, 150, Graphics.TOP | Graphics.LEFT);
											graphics.drawString("小子才…)", 20, 165, Graphics.TOP | Graphics.LEFT);
										} else {
											if (dialogStep == 8) {
												graphics.drawString("唐剑:你怎么了?脸", 20, 135, Graphics.TOP | Graphics.LEFT);
												graphics.drawString("色怎么突然变得这", 20, 150, Graphics.TOP | Graphics.LEFT);
												graphics.drawString("么难看…", 20, 165, Graphics.TOP | Graphics.LEFT);
											} else {
												if (dialogStep == 9) {
													graphics.drawString("白衣少女:你别装", 20, 135, Graphics.TOP | Graphics.LEFT);
													graphics.drawString("好人!下次让我见到", 20, 150, Graphics.TOP | Graphics.LEFT);
													graphics.drawString("你,决不放过你!", 20, 165, Graphics.TOP | Graphics.LEFT);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			break;
		case 2:
			if (dialogStep == 0) {
				graphics.drawString("唐剑:又见到你了,", 20, 135, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("上次你救了我,还", 20, 150, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("没谢谢你.", 20, 165, Graphics.TOP | Graphics.LEFT);
			} else {
				if (dialogStep == 1) {
					graphics.drawString("白衣少女:不用了.", 20, 135, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("反正我马上就要杀", 20, 150, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("了你.", 20, 165, Graphics.TOP | Graphics.LEFT);
				} else {
					if (dialogStep == 2) {
						graphics.drawString("唐剑:杀我?", 20, 135, Graphics.TOP | Graphics.LEFT);
						graphics.drawString("为什么?", 20, 150, Graphics.TOP | Graphics.LEFT);
					} else {
						if (dialogStep == 3) {
							graphics.drawString("白衣少女:因为我", 20, 135, Graphics.TOP | Graphics.LEFT);
							graphics.drawString("是魔剑门的人!", 20, 150, Graphics.TOP | Graphics.LEFT);
						} else {
							if (dialogStep == 4) {
								graphics.drawString("唐剑:魔剑门?", 20, 135, Graphics.TOP | Graphics.LEFT);
								graphics.drawString("不会的!", 20, 150, Graphics.TOP | Graphics.LEFT);
							} else {
								if (dialogStep == 5) {
									graphics.drawString("白衣少女:废话少", 20, 135, Graphics.TOP | Graphics.LEFT);
									graphics.drawString("说动手吧!", 20, 150, Graphics.TOP | Graphics.LEFT);
								} else {
									if (dialogStep == 6) {
										graphics.drawString("白衣少女:怎么样…", 20, 135, Graphics.TOP | Graphics.LEFT);
									} else {
										if (dialogStep == 7) {
											graphics.drawString("唐剑:没…关系.", 20, 135, Graphics.TOP | Graphics.LEFT);
											graphics.drawString("多谢姑娘手下留情…", 20, 150, Graphics.TOP | Graphics.LEFT);
										} else {
											if (dialogStep == 8) {
												graphics.drawString("白衣少女:这次算", 20, 135, Graphics.TOP | Graphics.LEFT);
												graphics.drawString("你命大…你走吧…", 20, 150, Graphics.TOP | Graphics.LEFT);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			break;
		case 3:
			if (dialogStep == 0) {
				graphics.drawString("白衣少女:父亲,一", 20, 135, Graphics.TOP | Graphics.LEFT);
				graphics.drawString("定要攻打蜀山吗?", 20, 150, Graphics.TOP | Graphics.LEFT);
			} else {
				if (dialogStep == 1) {
					graphics.drawString("邪剑仙:当然!十五", 20, 135, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("年前要不是你娘,", 20, 150, Graphics.TOP | Graphics.LEFT);
					graphics.drawString("蜀山早被踏平了.", 20, 165, Graphics.TOP | Graphics.LEFT);

				} else {
					if (dialogStep == 2) {
						graphics.drawString("白衣少女:就算踏", 20, 135, Graphics.TOP | Graphics.LEFT);
						graphics.drawString("平了蜀山,对您有", 20, 150, Graphics.TOP | Graphics.LEFT);
						graphics.drawString("什么好处呢?", 20, 165, Graphics.TOP | Graphics.LEFT);
					} else {
						if (dialogStep == 3) {
							graphics.drawString("邪剑仙:当年为父", 20, 135, Graphics.TOP | Graphics.LEFT);
							graphics.drawString("被逐出蜀山,就发", 20, 150, Graphics.TOP | Graphics.LEFT);
							graphics.drawString("誓踏平蜀山.", 20, 165, Graphics.TOP | Graphics.LEFT);
						} else {
							if (dialogStep == 4) {
								graphics.drawString("白衣少女:父亲…", 20, 135, Graphics.TOP | Graphics.LEFT);
							} else {
								if (dialogStep == 5) {
									graphics.drawString("邪剑仙:废话少说!", 20, 135, Graphics.TOP | Graphics.LEFT);
									graphics.drawString("这小子听半天了!", 20, 150, Graphics.TOP | Graphics.LEFT);
									graphics.drawString("先让我解决了他!", 20, 165, Graphics.TOP | Graphics.LEFT);

								} else {
									if (dialogStep == 6) {
										graphics.drawString("白衣少女:不!除非", 20, 135, Graphics.TOP | Graphics.LEFT);
										graphics.drawString("您打死我!", 20, 150, Graphics.TOP | Graphics.LEFT);
									} else {
										if (dialogStep == 7) {
											graphics.drawString("邪剑仙:你以为", 20, 135, Graphics.TOP | Graphics.LEFT);
											graphics.drawString("我不敢!", 20, 150, Graphics.TOP | Graphics.LEFT);
										}
									}
								}
							}
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * After the level 0 or 1 dialogue, walks the character right by 4 px per frame. It plays rows
	 * 135 to 139 and back down, raising the character 1 px on frames 2, 3, 6 and 7. Starting from
	 * the sceneX of 100 that loadLevel sets, it reaches 180 after 20 frames, then stops and clears
	 * dialogState.
	 */
	public void animateWalkOff() {
		if (level == 2 || level == 3) {
			return;
		}
		if (animating) {
			switch (animFrame) {
			case 0:
				drawAnimFrame(sceneX, sceneY, -1, 135, 0);
				break;
			case 1:
				drawAnimFrame(sceneX, sceneY, -1, 136, 0);
				break;
			case 2:
				drawAnimFrame(sceneX, sceneY - 1, -1, 137, 0);
				break;
			case 3:
				drawAnimFrame(sceneX, sceneY - 1, -1, 138, 0);
				break;
			case 4:
				drawAnimFrame(sceneX, sceneY, -1, 139, 0);
				break;
			case 5:
				drawAnimFrame(sceneX, sceneY, -1, 138, 0);
				break;
			case 6:
				drawAnimFrame(sceneX, sceneY - 1, -1, 137, 0);
				break;
			case 7:
				drawAnimFrame(sceneX, sceneY - 1, -1, 136, 0);
				break;
			}

			// Together, the increment and the reset cycle animFrame through 0 to 7.
			if (animFrame < 8) {
				animFrame++;
			}

			if (animFrame == 8) {
				animFrame = 0;
			}

			// The 180 test is on world x, because drawAnimFrame subtracts the scroll only when
			// drawing.
			sceneX = sceneX + 4;

			if (sceneX >= 180) {
				animFrame = 0;
				animating = false;
				dialogState = 0;
			}
		}
	}

	/**
	 * On level 3 only, plays three frames once the dialogue sets exitPending. Frames 0 and 1 draw
	 * rows 141 and 140 further left each time, and frame 2 draws row 142.
	 */
	public void animateExit() {
		if (level != 3) {
			return;
		}

		if (exitPending) {

			switch (animFrame) {
			case 0:
				drawAnimFrame(sceneX - 28, sceneY + 50, -1, 141, 0);
				drawAnimFrame(sceneX - 32, sceneY + 5, -1, 140, 0);
				break;
			case 1:

				drawAnimFrame(sceneX - 40, sceneY + 50, -1, 141, 0);
				drawAnimFrame(sceneX - 48, sceneY + 18, -1, 140, 0);
				break;
			case 2:

				drawAnimFrame(sceneX - 64, sceneY + 34, -1, 142, 0);
				break;
			}

			if (animFrame < 3) {
				animFrame++;
			}

			// After frame 2, exitPending and dialogState are cleared, so the sequence plays once
			// per setting of exitPending.
			if (animFrame == 3) {
				exitPending = false;
				dialogState = 0;
				animFrame = 0;
			}
		}
	}

	/**
	 * Steps and draws one game frame in a fixed order: background, tiles, HUD, objects, scene
	 * logic and effects, camera, bottom bar, cutscene animations, dialogue, softkey labels, and
	 * last the drawPanel overlay, so the pause menu covers everything before it.
	 */
	public void drawGame() {
		fillScreen(0xFFFFFF);

		// Level 0 paints the top 100 px as sky over the white fill, level 1 draws the images[21]
		// backdrop, and level 2 keeps the plain white fill.
		if (level == 0) {
			graphics.setColor(0x59B5FF);
			graphics.setClip(0, 0, 176, 100);
			graphics.fillRect(0, 0, 176, 100);
		} else {
			if (level == 1) {
				graphics.setClip(0, 0, 176, 220);
				graphics.drawImage(images[21], 0, 0, Graphics.TOP | Graphics.LEFT);

			} else if (level == 3) {
				// Level 3 background tiles start every 342 px (stageOffsets). Only tiles whose
				// offset lies between the player x - 460 and x + 170 are drawn.
				for (int i = 0; i < 6; i++) {
					if (LevelScene.x - stageOffsets[i] > -170
							&& LevelScene.x - stageOffsets[i] < 460) {
						drawAnimFrame(stageOffsets[i], 0, 0, 264, 0);
					}
				}
			}
		}
		tileMap.drawTiles();
		drawSprite(0, 0, 1, 16);
		graphics.setColor(0xff0000);
		// The red bar is LevelScene.energy pixels wide. An energy of 0 gives an empty clip, so no
		// bar is drawn.
		graphics.setClip(36, 5, LevelScene.energy, 5);
		graphics.fillRect(36, 5, LevelScene.energy, 5);

		// Each object updates once per frame. A null slot ends the whole frame here, skipping
		// every later step. An exception from one object is caught so the other objects still
		// update.
		for (int k = 0; k < objectCount; k++) {

			if (objects[k] == null) {
				return;
			}

			try {
				objects[k].update();
				// On levels 2 and 3, once LevelScene.subState is 1, each object of kind 0 or 3
				// copies its health into enemyHp. The dialogue opens when LevelScene.jumpPhase is
				// 0 and it has not run yet (dialogMode 0).
				if (level == 2 || level == 3) {
					if (LevelScene.subState == 1) {

						if (objects[k].kind == 0 || objects[k].kind == 3) {

							enemyHp = objects[k].health;

							if (LevelScene.jumpPhase == 0) {
								if (dialogMode == 0) {
									dialogMode = 1;
								}
							}
						}
					}
				}
			} catch (Exception e) {

			}
		}
		world.updateState();
		world.drawEffects();

		// 1800 - 224 = 1576. Past that player x, updateCamera is called until scrollX reaches
		// 1580.
		if (LevelScene.x >= (1800 - 224)) {
			if ((LevelScene.scrollX < (1804 - 224))) {
				LevelScene.updateCamera();
			}
		}

		// Black strip from y 192 to 207 behind the softkey labels.
		graphics.setClip(0, 192, 176, 16);
		graphics.setColor(0x000000);
		graphics.fillRect(0, 192, 176, 16);

		animateWalkOff();
		animateExit();
		// While dialogMode is 1, the dialogue takes the frame's input. dialogState is held at 99,
		// and KEY_NUM5 (0x20) or key code -5 (0x4000) turns one page. keyState is cleared so each
		// key event turns only one page.
		if (dialogMode == 1) {

			dialogState = 99;
			drawDialogue();

			if ((keyState & 0x20) != 0 || (keyState & 0x4000) != 0) {
				dialogStep++;
				keyState = 0;
				// Once past the last page, levels 0 and 1 start the walk-off through animating,
				// and level 3 starts the exit frames.
				switch (level) {
				case 0:
					if (dialogStep > 9) {
						dialogMode = 2;
						dialogStep = 0;
						animating = true;
					}
					break;
				case 1:
					if (dialogStep > 9) {
						dialogMode = 2;
						dialogStep = 0;
						animating = true;
					}
					break;
				case 2:
					// Level 2 ends two ways depending on enemyHp. At 20 or less, turning past page
					// 8 raises level, saves it and reloads through state 4. Above 20, turning past
					// page 5 closes the dialogue. For example, with enemyHp 35 the sixth press
					// makes dialogStep 6, which is set back to 5 while dialogMode becomes 2.
					if (dialogStep > 8 && enemyHp <= 20) {
						dialogMode = 2;
						dialogState = 0;
						dialogStep = 0;
						level = (byte) (level + 1);

						// saveData runs after the increment, so the stored level is the one about
						// to load.
						saveData();
						state = 4;

					} else if (dialogStep > 5 && enemyHp > 20) {
						dialogStep = 5;
						dialogMode = 2;
						dialogState = 0;
					}
					break;
				case 3:
					// Level 3 ends by handing over to animateExit through exitPending. No level
					// change happens here.
					if (dialogStep > 7) {
						dialogMode = 2;
						dialogStep = 0;
						animating = false;
						exitPending = true;
					}
					break;
				}
			}
		}

		// Without an overlay and outside subState 1, the right softkey shows sprite 3.
		if (dialogState == 0 && subState != 1) {
			drawSprite(148, 194, 1, 3);
		}
		// subState 1 shows sprite 5 mid-screen. Key code -7 then reloads the current level through
		// state 4, and first resets LevelScene.stars and starProgress to 0 if stars is negative.
		if (subState == 1) {
			drawSprite(26, 66, 1, 5);

			if (dialogState == 0) {
				drawSprite(148, 194, 1, 2);
			}
			if ((keyState & 0x10000) != 0) {
				subState = 0;
				state = 4;

				if (LevelScene.stars < 0) {
					LevelScene.starProgress = 0;
					LevelScene.stars = 0;
					state = 4;
				}

				keyState = 0;
				return;
			}
		}
		drawPanel(-2, 68, 182, 55, 0xffe2ed);

	}

	// Maps a key code to its bit in keyState
	private static final int keyToMask(int key) {
		// Each known key gets its own bit. KEY_NUM0 to KEY_NUM9 map to bits 0 to 9, codes -1 to -7
		// to bits 10 to 16, KEY_STAR to bit 18, KEY_POUND to bit 19, and codes -10 and -11 to bits
		// 20 and 21. Any other code gives 0, so pressing it clears keyState.
		switch (key) {
		case KEY_NUM0:
			return 1;
		case KEY_NUM1:
			return 2;
		case KEY_NUM2:
			return 4;
		case KEY_NUM3:
			return 8;
		case KEY_NUM4:
			return 16;
		case KEY_NUM5:
			return 32;
		case KEY_NUM6:
			return 64;
		case KEY_NUM7:
			return 128;
		case KEY_NUM8:
			return 256;
		case KEY_NUM9:
			return 512;
		case -1:
			return 1024;
		case -2:
			return 2048;
		case -3:
			return 4096;
		case -4:
			return 8192;
		case -5:
			return 16384;
		case -6:
			return 32768;
		case -7:
			return 65536;
		case -10:
			return 1048576;
		case -11:
			return 2097152;
		case KEY_POUND:
			return 524288;
		case KEY_STAR:
			return 262144;
		default:
			return 0;
		}
	}

	/**
	 * keyState is replaced rather than ORed, so it holds only the latest key. While keyLock is
	 * above 0, presses are dropped.
	 */
	protected void keyPressed(int keyCode) {

		if (keyLock > 0) {
			return;
		}

		keyState = keyToMask(keyCode);
	}

	/**
	 * Holding a key sets its bit again, so screens that clear keyState after acting see the key
	 * again on the next repeat.
	 */
	protected void keyRepeated(int keyCode) {
		if (keyLock > 0) {
			return;
		}
		keyState = keyToMask(keyCode);
	}

	/**
	 * A release clears input only while LevelScene.action is 0 or 1, and also returns that scene
	 * to action 0, frame 0. In any other action, the last key stays in keyState after release.
	 */
	protected void keyReleased(int keyCode) {
		if (LevelScene.action == 1 || LevelScene.action == 0) {
			LevelScene.action = 0;
			LevelScene.frame = 0;
			keyState = 0;
		}
	}

	/**
	 * Resumes the loop in run. hidden is cleared before controlMusic(1) because controlMusic does
	 * nothing while hidden is true.
	 */
	protected void showNotify() {
		paused = 0;
		hidden = false;
		if (soundOn == 1) {
			// Music is not resumed on the help, about or sound screens. A player that is missing
			// or already started throws from setLoopCount; that is skipped.
			if (state != 8 && state != 9 && state != 10) {
				try {
					musicPlayer.setLoopCount(-1);
				} catch (Exception e) {
				}
				controlMusic(1);
			}
		}
	}

	/**
	 * Once construction is done, hiding opens the pause menu (dialogState 1) and stops the loop,
	 * so the game returns paused under that menu.
	 */
	protected void hideNotify() {
		if (!loading) {
			dialogState = 1;
			paused = 1;
		}

		// controlMusic(0) must run before hidden is set; after that it would return without
		// stopping the player.
		controlMusic(0);
		hidden = true;
	}

	/**
	 * Turns the flat objectData array into EnemyAi objects, five shorts per object. Object 2, for
	 * example, takes objectData[10] to [14] as x, y, kind, health and variant. objects must
	 * already have objectCount slots, as loadStage creates it.
	 */
	public static void initObjects() {

		for (int i = 0; i < objectCount; i++) {

			short x = objectData[(i * 5)];
			short y = objectData[(i * 5 + 1)];

			short kind = objectData[(i * 5 + 2)];
			short health = objectData[(i * 5 + 3)];

			short variant = objectData[(i * 5 + 4)];

			objects[i] = new EnemyAi();
			objects[i].init(x, y, kind, health, variant);
		}

	}

	/**
	 * Reads a stage resource into objectCount, objectData and objects, then builds the objects.
	 * Any failure is caught. objectCount may then be set while objects slots stay null, which
	 * drawGame's null check stops at.
	 */
	public static void loadStage(String filename) {
		try {
			DataInputStream stage = new DataInputStream(filename.getClass()
					.getResourceAsStream(filename));

			// Stage format: one short count, then 5 shorts per object (x, y, kind, health, variant).
			// Example: count 3 reads 15 more shorts.
			objectCount = stage.readShort();
			// The old array is dropped and collected before the new one is allocated, so both do
			// not need to fit in memory at once.
			objectData = null;
			System.gc();
			int count = objectCount * 5;

			objectData = new short[count];
			objects = new EnemyAi[objectCount];
			for (int i = 0; i < count; i++) {
				objectData[i] = stage.readShort();
			}
			stage.close();
			initObjects();
		} catch (Exception e) {
		}
	}

	/**
	 * Stops any current player and closes its stream before opening the new resource. It then
	 * realizes and prefetches a MIDI player and sets it to loop forever (-1). Failures are caught,
	 * leaving musicPlayer either unchanged or null.
	 */
	private void playMusic(String midi) {

		try {
			if (musicPlayer != null) {
				musicPlayer.stop();
			}
			if (midiStream != null) {
				midiStream.close();
			}
			midiStream = midi.getClass().getResourceAsStream(midi);
			musicPlayer = Manager.createPlayer(midiStream, "audio/midi");
			musicPlayer.realize();
			musicPlayer.prefetch();
			musicPlayer.setLoopCount(-1);
		} catch (Exception ex) {
		}
	}

	/**
	 * Flag 1 starts the player and any other value stops it. Calls while hidden are ignored, and
	 * exceptions from a null or unready player are caught.
	 */
	public static void controlMusic(int flag) {
		if (hidden) {
			return;
		}

		try {
			if (flag == 1) {
				musicPlayer.start();
			} else {
				musicPlayer.stop();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Writes the 10-byte saveBuffer to the "kitty" store, replacing record 1 once it exists. The
	 * store is opened without create, so if it is absent the open throws and nothing is written.
	 */
	private void saveGame() {

		try {
			RecordStore store = RecordStore.openRecordStore("kitty", false);

			if (store.getNumRecords() > 0) {
				store.setRecord(1, saveBuffer, 0, saveBuffer.length);
			} else {
				store.addRecord(saveBuffer, 0, saveBuffer.length);
			}

			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	/**
	 * Opens the same store, creating it if needed, and copies record 1 into saveBuffer. getRecord
	 * throws if the record is longer than 10 bytes, and the catch handles that.
	 */
	private void loadGame() {
		try {
			RecordStore store = RecordStore.openRecordStore("kitty", true);
			if (store.getNumRecords() > 0) {
				int size = store.getRecord(1, saveBuffer, 0);
				if (size == 10) {

				}
			}
			store.closeRecordStore();
		} catch (Exception ex) {
		}
	}

	/**
	 * Loads the current level while in state 4, then hands over to the game in state 3. It expects
	 * stepCounter to be 0 on entry, which showLogo and this method both leave it as.
	 */
	public void loadLevel() {
		if (soundOn == 1) {
			controlMusic(0);
		}

		// Loading takes two frames. The first paints the loading text so it is on screen before
		// the load in the second frame. The text ends at (176, 208).
		if (stepCounter == 0) {
			graphics.setFont(font);
			graphics.setColor(0x000000);
			graphics.setClip(0, 0, 176, 220);
			graphics.fillRect(0, 0, 176, 220);
			graphics.setColor(0xffffff);
			graphics.drawString("装载中......", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
			stepCounter++;
		} else {
			LevelScene.loadLevel(level);

			// Levels 0 and 1 open the dialogue at once with the other character at (100, 120).
			// Levels 2 and 3 wait for drawGame to open it (dialogMode 0), and level 3 places that
			// character at (1630, 120).
			switch (level) {
			case 0:
				dialogMode = 1;
				sceneX = 100;
				sceneY = 120;
				break;
			case 1:
				dialogMode = 1;
				sceneX = 100;
				sceneY = 120;
				break;
			case 2:
				dialogMode = 0;
				break;
			case 3:
				dialogMode = 0;
				sceneX = 1630;
				sceneY = 120;
				break;
			}

			// The scene is reset only after LevelScene.loadLevel has loaded the new level, and the
			// camera is placed after that.
			world.reset();
			LevelScene.updateCamera();
			// Clearing dialogStep makes the new level's dialogue start at page 0, since level 2
			// can leave it at 5.
			dialogStep = 0;
			scrollOffset = 0;
			stepCounter = 0;
			state = 3;
			if (soundOn == 1) {
				controlMusic(1);
			}
		}
	}

	/**
	 * The same two-frame load as loadLevel, without the per-level cutscene setup, and it leads to
	 * the logo screen (state 2).
	 */
	public void drawLoading(Graphics graphics) {
		if (stepCounter == 0) {
			graphics.setFont(font);
			graphics.setColor(0x000000);
			graphics.setClip(0, 0, 176, 220);
			graphics.fillRect(0, 0, 176, 220);
			graphics.setColor(0xffffff);
			graphics.drawString("装载中......", 176, 208, Graphics.BOTTOM | Graphics.RIGHT);
			stepCounter++;
		} else {
			LevelScene.loadLevel(level);
			LevelScene.updateCamera();
			stepCounter = 0;
			state = 2;
		}
	}

	/**
	 * Starts on the logo screen and repaints until state becomes 13, then destroys the MIDlet.
	 * serviceRepaints waits until paint has finished, so one frame's logic always completes before
	 * the wait.
	 */
	public void run() {
		state = 2;
		stepCounter = 0;

		while (!(state == 13)) {
			// While paused, the loop only yields, so there is no painting and keyLock does not
			// count down.
			if (paused == 1) {
				Thread.yield();
			} else {
				if (keyLock > 0) {
					keyLock--;
				}
				// The time is taken before painting, so waitFrame(65) pads the whole frame to 65
				// ms. A 20 ms paint waits 45 ms more; a paint over 65 ms does not wait at all.
				lastFrameTime = System.currentTimeMillis();
				this.repaint();
				this.serviceRepaints();
				waitFrame(65);
			}
		}
		cMIDlet.midlet.destroyApp(true);
	}

	/**
	 * Busy-waits with Thread.yield until millis have passed since lastFrameTime.
	 */
	private void waitFrame(long millis) {
		while (true) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastFrameTime >= millis) {
				break;
			}
			Thread.yield();
		}
	}

	/**
	 * Draws one spriteTable row at screen position (x, y), with no scroll applied. Bytes are
	 * masked with 0xff to get 0 to 255. Row 1, for example, gives source (47, 83), size 25x12,
	 * image 9, and a mirrored source x of 180 from the stored -76. Any tag other than -1 draws
	 * unmirrored.
	 */
	public static void drawSprite(int x, int y, int tag, int index) {

		int paintOpt = 0;

		int offX = spriteTable[index * 6] & 0xff;
		int offY = spriteTable[index * 6 + 2] & 0xff;
		int w = spriteTable[index * 6 + 3] & 0xff;
		int h = spriteTable[index * 6 + 4] & 0xff;

		byte paintIndex = spriteTable[index * 6 + 5];

		// tag -1 draws the sprite mirrored horizontally
		if (tag == -1) {
			offX = spriteTable[index * 6 + 1] & 0xff;
			// Only DirectGraphics can draw with FLIP_HORIZONTAL, which is why the branch below
			// switches to directGraphics.
			paintOpt = paintOpt | DirectGraphics.FLIP_HORIZONTAL;

		}
		// Clipping to (x, y, w, h) and drawing the whole image at (x - srcX, y - srcY) shows
		// exactly that source rectangle at (x, y).
		graphics.setClip(x, y, w, h);

		if (paintOpt == 0) {
			graphics.drawImage(images[paintIndex], x - offX, y - offY, Graphics.TOP | Graphics.LEFT);

		} else {
			directGraphics.drawImage(images[paintIndex], x - offX, y - offY,
					Graphics.TOP | Graphics.LEFT, paintOpt);

		}
	}

	/**
	 * Draws frame number frame of an animTable row at world x and screen y. The screen x is the
	 * world x plus the row's x offset minus LevelScene.scrollX.
	 */
	public static void drawAnimFrame(int x, int y, int tag, int index,
			int frame) {

		short offX = animTable[index * 10];
		short offY = animTable[index * 10 + 1];
		short w = animTable[index * 10 + 3];
		short h = animTable[index * 10 + 4];
		short dX = animTable[index * 10 + 7];
		int paintOpt = 0;
		int offFX = 0;
		int offFY = 0;
		int viewX = LevelScene.scrollX;

		// When the strip flag is 1, frames are stacked vertically. Otherwise they sit side by
		// side, counted from the left for tag 1 and as the count column minus frame for any other
		// tag. Row 0 (width 92, count 3) at frame 2 gives offFX 184 with tag 1, and (3 - 2) * 92 =
		// 92 with tag 0 or -1.
		if (animTable[index * 10 + 6] == 1) {
			offFY = frame * h;
		} else {
			if (tag == 1) {
				offFX = frame * w;
			} else {
				offFX = (animTable[index * 10 + 5] - frame) * w;
			}
		}

		// tag -1 draws the frame mirrored horizontally
		if (tag == -1) {
			offX = animTable[index * 10 + 2];
			dX = animTable[index * 10 + 8];
			paintOpt = paintOpt | DirectGraphics.FLIP_HORIZONTAL;
		}

		// Rows 5 and 6 ignore the scroll, so they stay fixed on screen.
		if (index == 6 || index == 5) {
			viewX = 0;
		}

		// For example, x 400, dX -16 and scrollX 300 give finalX 84.
		int finalX = x + dX - viewX;

		graphics.setClip(finalX, y, w, h);
		if (paintOpt == 0) {
			graphics.drawImage(images[animTable[index * 10 + 9]], finalX - offX
					- offFX, y - offY - offFY, Graphics.TOP | Graphics.LEFT);

		} else {
			directGraphics.drawImage(images[animTable[index * 10 + 9]], finalX
					- offX - offFX, y - offY - offFY, Graphics.TOP | Graphics.LEFT, paintOpt);
		}
	}

	/**
	 * Shows list rows starting at menuPage * 11, one fontHeight apart. It also handles paging and
	 * leaving for the help (state 8) and about (state 9) screens.
	 */
	public void drawTextList(String[] list, int x, int y, int w, int h,
			int color, int maxRows) {
		int rowY = 0;
		int pageCount;
		try {
			fillScreen(0x000000);
			graphics.setFont(font);
			graphics.setClip(x, y, w, h);

			// rows is the smaller of maxRows and list.length. The help call gives min(11, 22) = 11
			// and pageCount 1, so page 1 shows rows 11 to 21. The about call gives min(20, 11) =
			// 11.
			int rows = maxRows > list.length ? list.length : maxRows;
			rows = rows > list.length ? list.length : rows;

			pageCount = rows / 11;
			graphics.setColor(color);
			for (int row = 0; row < rows; row++) {
				graphics.drawString(list[row + menuPage * 11], x, y + rowY, Graphics.TOP | Graphics.LEFT);
				rowY += fontHeight;
			}
			// Key code -7 (0x10000) returns to the main menu and resets menuPage, so help next
			// opens on page 0.
			if (((keyState & 0x10000) != 0)
					&& (state == 8 || state == 9)) {
				state = 1;
				menuPage = 0;
				return;
			}

			// On help only, key code -2 (0x800) moves forward and stays on page 1 once pageCount
			// is reached. Key code -1 (0x400) moves back, down to page 0.
			if ((keyState & 0x800) != 0 && state == 8) {
				if (menuPage < pageCount) {
					menuPage++;
				} else {
					menuPage = 1;
				}
			}
			if ((keyState & 0x400) != 0 && state == 8) {
				if (menuPage > 0) {
					menuPage--;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores level as a 4-byte big-endian int in record 1 of the "Hero" store. The record is added
	 * the first time and overwritten later; level 3 is written as 00 00 00 03. Errors are caught,
	 * so a failed save leaves the previous record.
	 */
	public static void saveData() {
		try {
			ByteArrayOutputStream bop = new ByteArrayOutputStream();
			DataOutputStream dout = new DataOutputStream(bop);
			dout.writeInt(level);
			dout.close();
			bop.close();
			byte[] data = bop.toByteArray();
			RecordStore rs = RecordStore.openRecordStore("Hero", true);
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
			System.gc();
		} catch (Exception e) {
		}
	}

	/**
	 * Reads record 1 back and narrows the int to a byte. With no saved record the exception is
	 * caught, and level keeps its current value.
	 */
	public static void loadData() {
		try {
			RecordStore rs = RecordStore.openRecordStore("Hero", true);
			byte[] data;
			try {
				data = rs.getRecord(1);
			} finally {
				// The store is closed in finally, so it is closed even when getRecord throws.
				rs.closeRecordStore();
			}

			ByteArrayInputStream bip = new ByteArrayInputStream(data);
			DataInputStream din = new DataInputStream(bip);
			level = (byte) din.readInt();
			din.close();
			bip.close();
		} catch (Exception e) {
		}
	}

}
