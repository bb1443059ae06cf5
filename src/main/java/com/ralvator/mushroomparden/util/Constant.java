/*
 * Shared constants for the mushroom game, inherited by classes that implement this interface, such
 * as the base activity.
 */
package com.ralvator.mushroomparden.util;

public interface Constant {

	// 各关卡的参数
	int[] levels = new int[] { 100, 150, 150, 150, 150, 150, 150, 150, 150, 500, 150};

	//地图6行5列
	int BOARD_COLUMNS = 5;
	int BOARD_ROWS = 6;
	//地图方块的大小
	int BLOCK_SIZE = 90;
	//桌布的坐标
	int BOARD_OFFSET_X = 15;
	/**
	 * The board spans 5 x 90 = 450 wide and 6 x 90 = 540 high, so from (15,130) it reaches
	 * (465,670), leaving 15 px on each side of a 480-wide camera.
	 */
	int BOARD_OFFSET_Y = 130;
	
	// The current state of the activity
	public static int STATE_GAME = 0;
	public static int STATE_OVER = 1;
	
	// 场景中三层渲染
	int LAYER_BACKGROUND = 0;
	int LAYER_GAME = 1;
	int LAYER_OVER = 2;
	int LAYER_COUNT = 3;
	
	//功能按钮的标志
	public static int BUTTON_NEXT = 0;
	public static int BUTTON_RESET = 1;
	public static int BUTTON_PLAY = 2;
	
	//若干蘑菇的尺寸大小
	int[] MUSH_SIZE =  {80, 70, 60, 50};
	//若干蘑菇的标志
	public static int MUSH_TYPE1 = 1;
	/**
	 * Types run 1 to 4 and index MUSH_SIZE at type-1, so type 1 is 80 px and type 4 is 50 px.
	 */
	public static int MUSH_TYPE2 = 2;
	public static int MUSH_TYPE3 = 3;
	public static int MUSH_TYPE4 = 4;

	// dynamic XML
	String TAG_ENTITY = "entity";
	String TAG_ENTITY_ATTRIBUTE_solu = "solutions";
	String TAG_ENTITY_ATTRIBUTE_num = "number";
	String TAG_ENTITY_ATTRIBUTE_zap = "zappers";
	String TAG_ENTITY_ATTRIBUTE_taps = "tapsCount";

	//子弹移动的速度和方向的标志
	int BLUET_SPEED = 8;
	/**
	 * Bullet direction codes, 0 to 3.
	 */
	public static int BLUET_LEFT = 0;
	public static int BLUET_RIGHT = 1;
	public static int BLUET_UP = 2;
	public static int BLUET_DOWN = 3;

}
