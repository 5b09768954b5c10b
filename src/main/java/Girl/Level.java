/*
 * Loads a tile map from a resource and keeps it in shared static arrays that the level scene reads
 * for drawing and collision. load fills tiles and decor and places the player, so it must run
 * before any other method here. drawTiles walks the visible columns and hands each non-zero cell
 * to drawFront or drawBack, which cut one 32-pixel cell out of the current level's tile sheet.
 * isFree, checkWall, checkFloor and groundContact turn a pixel position into a cell and test its
 * tile code against each level's own set of solid codes.
 */
package Girl;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class Level
{
	/**
	 * Indexed [row][column]; a value of 0 means an empty cell, and any other value is a cell
	 * number in a tile sheet four cells wide.
	 */
	static public byte tiles[][], decor[][];
	static public int rows, cols;

	static public void load(String filename)
	{
		try
		{
			// The stream holds rows and cols as ints, then one tile byte and one decor byte per
			// cell, interleaved, in row-major order.
			DataInputStream dis = new DataInputStream(filename.getClass().getResourceAsStream(filename));
			rows = dis.readInt();
			cols = dis.readInt();
			tiles = new byte[rows][cols];
			decor = new byte[rows][cols];

			for (int i = 0; i < rows; i++)
				for (int j = 0; j < cols; j++)
				{
					tiles[i][j] = dis.readByte();
					decor[i][j] = dis.readByte();
				}

			// Resets the player to the level's start point: level 2 starts higher, at y 56, and
			// every other level at y 120.
			LevelScene.x = 8;
			if(GameScreen.level == 2)
				LevelScene.y = 56;
			else LevelScene.y = 120;
			dis.close();
			dis = null;
			System.gc();
		}
		catch(Exception e)
		{
		}
	}

	public void drawTiles()
	{
		// Only the first six rows are drawn; columns come from the scene's firstTile to lastTile
		// range.
		for (int i = 0; i < 6; i++)
			for (int j = LevelScene.firstTile; j < LevelScene.lastTile; j++)
			{
				// A column is drawn only if its left edge on screen lies strictly between -32 and
				// 176: with scrollX 10, column 5 sits at 150 and is drawn.
				if (((j << 5) - LevelScene.scrollX > -32) && ((j << 5) - LevelScene.scrollX < 176))
				{
					// Decor is drawn first so the base tile for the same cell is painted over it.
					if (decor[i][j] != 0)
						drawFront(j, i, decor[i][j]);
					if (tiles[i][j] != 0)
						drawBack(j, i, tiles[i][j]);
				}
			}
	}

	public void drawBack(int i, int j, int index)
	{
		int xx = i << 5;
		int yy = j << 5;
		// The sheet is four cells wide, so index 6 is column 2, row 1; drawn at map column 3, row
		// 1 with scrollX 10, xx is 96 - (64 + 10) = 22 and yy is 0, lining that cell up with the
		// clip.
		int column = index % 4;
		int row = index / 4;
		xx -= (column << 5) + LevelScene.scrollX;
		yy -= (row << 5);

		// The clip limits the whole sheet image to the single 32 by 32 cell being drawn.
		GameScreen.graphics.setClip((i << 5) - LevelScene.scrollX, j << 5, 32, 32);
		if (GameScreen.level == 0)
			GameScreen.graphics.drawImage(GameScreen.images[2], xx, yy, Graphics.TOP | Graphics.LEFT);
		else if (GameScreen.level == 1)
			GameScreen.graphics.drawImage(GameScreen.images[18], xx, yy, Graphics.TOP | Graphics.LEFT);
		else if (GameScreen.level == 2)
			GameScreen.graphics.drawImage(GameScreen.images[19], xx, yy, Graphics.TOP | Graphics.LEFT);	
		else if (GameScreen.level == 3)
			GameScreen.graphics.drawImage(GameScreen.images[20], xx, yy, Graphics.TOP | Graphics.LEFT);	
	}

	public void drawFront(int i, int j, int index)
	{
		int xx = i << 5;
		int yy = j << 5;
		int column = index % 4;
		int row = index / 4;
		xx -= (column << 5) + LevelScene.scrollX;
		yy -= (row << 5);

		GameScreen.graphics.setClip((i << 5) - LevelScene.scrollX, j << 5, 32, 32);
		if (GameScreen.level == 0)
			GameScreen.graphics.drawImage(GameScreen.images[2], xx, yy, Graphics.TOP | Graphics.LEFT);
		
		else if (GameScreen.level == 1)
			GameScreen.graphics.drawImage(GameScreen.images[18], xx, yy, Graphics.TOP | Graphics.LEFT);
		
		else if (GameScreen.level == 2)
			GameScreen.graphics.drawImage(GameScreen.images[19], xx, yy, Graphics.TOP | Graphics.LEFT);
		
		else if (GameScreen.level == 3)
			GameScreen.graphics.drawImage(GameScreen.images[20], xx, yy, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Returns 1 when the cell under pixel (x+i, y+j) is empty; a cell outside the map counts as
	 * not free, for example x 40, y 70 gives column 1, row 2.
	 */
	static public byte isFree(int x, int y, int i, int j)
	{
		int col = (x + i) >> 5;
		int row = (y + j) >> 5;

		try
		{
			if (tiles[row][col] != 0)
				return 0;
			return 1;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	static public byte checkWall(int x, int y, int i, int j)
	{
		int col = (x + i) >> 5;
		int row = (y + j) >> 5;

		try
		{
			byte tile = tiles[row][col];
			// Level 0 has no branch, so checkWall never reports a wall there; outside the map it
			// also returns 0.
			if (GameScreen.level == 1)
			{
				if (tile == 1 || tile == 2 || tile == 4)
					return 1;
			}
			
			else if (GameScreen.level == 2)
			{
				if ((tile > 7 && tile < 12) || tile == 15 || tile == 16 || tile == 20)
					return 1;
			}
			
			else if(GameScreen.level == 3)
			{
				if(tile != 0)return 1;
			}
			
			return 0;
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	static public byte checkFloor(int x, int y, int i, int j)
	{
		// There is no bounds check here, so a probe outside the map throws to the caller; a floor
		// returns 2, anything else 0.
		byte tile = tiles[(y + j) >> 5][(x + i) >> 5];

		if (GameScreen.level == 0)
		{
			if (tile == 1 || tile == 2 || tile == 33)
				return 2;
		}

		else if (GameScreen.level == 1)
		{
			if (tile == 1 || tile == 2 || tile == 4)
				return 2;
		}

		else if (GameScreen.level == 2)
		{
			if ((tile > 7 && tile < 12) || tile == 15 || tile == 16 || tile == 20)
				return 2;
		}
		else if (GameScreen.level == 3)
		{
			if (tile == 1 || tile == 2 || tile == 3 || tile == 4)
				return 2;
		}

		return 0;
	}

	// returns 3 when a solid tile is under the player, 2 when not
	static public byte groundContact()
	{
		// Feet probes at x+12 and x+13 on row y+51; onGround is set to match the result.
		int fx = (LevelScene.x + 12) >> 5;
		int cx = (LevelScene.x + 13) >> 5;
		int fy = (LevelScene.y + 51) >> 5;
		int cy = LevelScene.groundY >> 5;

		try
		{
			// Reading tile3 from the groundY row can also throw and lead into the catch below.
			byte tile1 = tiles[fy][fx];
			byte tile2 = tiles[fy][cx];
			byte tile3 = tiles[cy][fx];

			if (GameScreen.level == 0)
			{
				if (tile1 == 1 || tile1 == 2 || tile1 == 33 || 
						tile2 == 1 || tile2 == 2 || tile2 == 33)
				{
					LevelScene.onGround = true;
					return 3;
				}
				LevelScene.onGround = false;
				return 2;
			}
			
			else if (GameScreen.level == 1)
			{
				if (tile1 == 1 || tile1 == 2 || tile1 == 4 || 
						tile2 == 1 || tile2 == 2 || tile2 == 4)
				{
					LevelScene.onGround = true;
					return 3;
				}
				LevelScene.onGround = false;
				return 2;
			}
			
			else if (GameScreen.level == 2)
			{
				if ((tile1 > 7 && tile1 < 12) || tile1 == 15 || tile1 == 16 || tile1 == 20 ||
						(tile2 > 7 && tile2 < 12) || tile2 == 15 || tile2 == 16 || tile2 == 20)
				{
					LevelScene.onGround = true;
					return 3;
				}
				LevelScene.onGround = false;
				return 2;
			}
			
			else if (GameScreen.level == 3)
			{
				if (tile1 == 1 || tile1 == 2 || tile1 == 3 || tile1 == 4 ||
						tile2 == 1 || tile2 == 2 || tile2 == 3 || tile2 == 4)
				{
					LevelScene.onGround = true;
					return 3;
				}
				LevelScene.onGround = false;
				return 2;
			}
			
			return 0;
		}
		catch (Exception e)
		{
			// fell below the bottom of the map
			if (fy == 9)
			{
				GameScreen.subState = 1;
				LevelScene.dx = 0;
			}
			return 0;
		}
	}
}
