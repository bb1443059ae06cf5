/*
 * Holds one bullet's bitmap, direction and position. The constructor fixes the direction and size
 * from one of four drawables. The caller sets the start point with the setters, then calls
 * getNextX and getNextY each step to move it 5 px.
 */
package com.ralvator.tendrops;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 朝四个方向之一移动的子弹对象
 *
 */
public class Bullet {
	//子弹的方向定义
	public static final int NORTH = 0;
	public static final int EAST = 1;
	public static final int WEST = 2;
	public static final int SOUTH = 3;
	private int direction;

	private Bitmap icon;
	private int bulletX;
	private int bulletY;
	private int bulletWidth;
	private int bulletHeight;

	/**
	 * Any value other than 0 to 3 falls back to NORTH with the north image.
	 */
	public Bullet(Context context, int direct) {
		//构造函数，传入参数为一个图标方向
		direction = direct;
		//四种图片
		switch (direct) {
		case NORTH:
			icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.north);
			break;
		case EAST:
			icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.east);
			break;
		case WEST:
			icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.west);
			break;
		case SOUTH:
			icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.south);
			break;
		default:
			direction = NORTH;
			icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.north);
			break;
		}

		// Size comes from the decoded bitmap and does not change afterwards.
		bulletWidth = icon.getWidth();
		bulletHeight = icon.getHeight();
	}
	//改变子弹的x坐标
	public int getNextX() {
		// Advances and stores the position, so calling it twice moves twice: an EAST bullet at x
		// 100 returns 105, then 110, while NORTH and SOUTH leave x unchanged.
		int X = bulletX;
		switch (direction) {
		case EAST:
			X = bulletX + 5;
			break;
		case WEST:
			X = bulletX - 5;
			break;
		default:
			break;
		}
		bulletX = X;
		return X;
	}
	//改变子弹的y坐标
	public int getNextY() {
		// Y grows downward: NORTH subtracts 5, SOUTH adds 5, and EAST and WEST keep y.
		int Y = bulletY;
		switch (direction) {
		case NORTH:
			Y = bulletY - 5;
			break;

		case SOUTH:
			Y = bulletY + 5;
			break;
		default:
			break;
		}
		bulletY = Y;
		return Y;
	}

	//返回子弹的x坐标
	public int getBulletX() {
		return bulletX;
	}
	//设置子弹的x坐标
	public void setBulletX(int bulletX) {
		this.bulletX = bulletX;
	}
	//返回子弹的y坐标
	public int getBulletY() {
		return bulletY;
	}
	//设置子弹的y坐标
	public void setBulletY(int bulletY) {
		this.bulletY = bulletY;
	}
	//返回子弹的宽度
	public int getBulletWidth() {
		return bulletWidth;
	}
	//返回子弹的高度
	public int getBulletHeight() {
		return bulletHeight;
	}

	//返回图标
	public Bitmap getIcon() {
		return icon;
	}

}
