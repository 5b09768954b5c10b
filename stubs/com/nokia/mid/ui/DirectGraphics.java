/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: drawImage with a
 * manipulation, drawn through MIDP 2.0 Graphics.drawRegion and the matching Sprite transform.
 * A manipulation is FLIP_HORIZONTAL, FLIP_VERTICAL and a counter-clockwise rotation of 0, 90, 180
 * or 270 degrees added together; the flips apply before the rotation.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics
{
	public static final int FLIP_HORIZONTAL = 0x2000;
	public static final int FLIP_VERTICAL = 0x4000;
	public static final int ROTATE_90 = 90;
	public static final int ROTATE_180 = 180;
	public static final int ROTATE_270 = 270;

	// Sprite transforms by clockwise quarter turns, unmirrored then mirrored.
	private static final int[] TRANSFORMS = { Sprite.TRANS_NONE, Sprite.TRANS_ROT90,
			Sprite.TRANS_ROT180, Sprite.TRANS_ROT270, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT90,
			Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_MIRROR_ROT270 };

	private Graphics graphics;

	DirectGraphics(Graphics graphics)
	{
		this.graphics = graphics;
	}

	public void drawImage(Image img, int x, int y, int anchor, int manipulation)
	{
		boolean mirror = (manipulation & FLIP_HORIZONTAL) != 0;
		int turns = (manipulation & 0x1ff) / 90;
		// A vertical flip is a horizontal flip turned half round.
		if ((manipulation & FLIP_VERTICAL) != 0)
		{
			mirror = !mirror;
			turns += 2;
		}
		int transform = TRANSFORMS[(mirror ? 4 : 0) + (4 - turns % 4) % 4];
		graphics.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
	}
}
