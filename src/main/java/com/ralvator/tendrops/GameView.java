package com.ralvator.tendrops;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs the game loop on its own thread. Bullets and drop sizes are changed by logic() and by
 * onTouchEvent(), both under the lock on mHolder.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	DisplayMetrics metrics=new DisplayMetrics();
	//On screen width + height
	private int screenWidth,screenHeight;
	
	//the number of rows,columns and Game level
	private int rows,columns,level;
	
	//the size of grid,lenth and width
	private int cellSize;
	
	//origin of X,Y axis;
	private int offsetX,offsetY;
	
	//The level is over, level is win
	private boolean isLevelOver,isWin,isPlayed;
	
	//Image ids of the drop count display
	private int[] dropShowsId={R.drawable.s1,R.drawable.s2,R.drawable.s3,R.drawable.s4,R.drawable.s5,R.drawable.s6,R.drawable.s7,R.drawable.s8,R.drawable.s9,R.drawable.s10,R.drawable.s11,R.drawable.s12,R.drawable.s13,R.drawable.s14,R.drawable.s15,R.drawable.s16,R.drawable.s17,R.drawable.s18,R.drawable.s19,R.drawable.s20};
		
	//Number of drops left to tap
	private int dropNum;
	
	//Drops burst since the last tap; every three give an extra drop
	private int totalBomb;
	
	//Highest level reached
	private int topLevel;
	
	//Size of the drop in each cell, 0 means empty
	private int[][] ballIndex;
	
	//The coordinate of each cell, it is top left corner of image
	private Point[][] ballCoors;
	
	//List of bullets
	private ArrayList<Bullet> bulletList;
	
	//Image sizes of the four drop sizes
	private int drop1Width,drop1Height;
	private int drop2Width,drop2Height;
	private int drop3Width,drop3Height;
	private int drop4Width,drop4Height;
	
	//Hosting activity
	private GameActivity context;
	
	//Surface holder and paint used for drawing
	private SurfaceHolder mHolder;
	private Paint paint;
	
	//Whether the game quit
	private boolean isOver;
	
	//Background Image
	private Bitmap bgImage;
	
	//Drop images, from smallest to largest
	private Bitmap dropImg1,dropImg2,dropImg3,dropImg4;
	
	//Grid image
	private Bitmap cellImage;
	
	//"Continue" and "try again" images
	private Bitmap contImage,againImage;
	
	//Drop count images and their background
	private Bitmap[] dropShows;
	private Bitmap dropShowbg;
	
	//Area of the continue / try again button
	private Rect levelRect;
	
	//Random generator
	private Random rand;
	
	//Background Music
	private MIDPlayer musicPlayer;
	
	//Sound effect player
	private SoundPoolTool effectPlayer;
	private Bitmap levelBg;
	Typeface font;
	public GameView(GameActivity context) {
		super(context);
		this.context=context;
		
		//Register for surface callbacks
		mHolder=getHolder();
		mHolder.addCallback(this);
		
		paint=new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(255, 0, 51, 0);
		metrics=getResources().getDisplayMetrics();
		
		//For responding to key events
		setFocusable(true);
		setFocusableInTouchMode(true);		
		
		//Getting screen size
		DisplayMetrics dm=new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth=dm.widthPixels;
		screenHeight=dm.heightPixels;
		
		rows=6;
		columns=6;
		level=1;
		
		//The size of each grid with top x,y
		cellSize=(int) (53*metrics.density);
		offsetX=0;
		offsetY=(int) (100*metrics.density);
				
	}
	
	/**
	 * Refills the grid with random drop sizes for the current level and resets the per-level
	 * flags. rand and the drop image sizes must already be set, so this runs only after initAll()
	 * has created them.
	 */
	private void initAllBall(){
		for(int i=0;i<ballIndex.length;i++)
			for(int j=0;j<ballIndex[i].length;j++)
			{
				// Size 0 is an empty cell. Below level 5 sizes are 0 to 3, below level 10 they are
				// 0 to 4, below level 20 they are 1 to 4, and from level 20 they are 2 to 4, so
				// later levels have no empty cells.
				if (level<5) {
					ballIndex[i][j]=rand.nextInt(4);
				}
				else if(level<10){
					ballIndex[i][j]=rand.nextInt(5);
				}
				else if (level<20) {
					ballIndex[i][j]=rand.nextInt(4)+1;
				}
				else{
					ballIndex[i][j]=rand.nextInt(3)+2;
				}
				
				
			}
		for(int i=0;i<ballIndex.length;i++)
			for(int j=0;j<ballIndex[i].length;j++){
				//0 represents empty
				if(ballIndex[i][j]!=0){
					int ballWidth=this.getBallWidth(ballIndex[i][j]);
					int ballHeight=this.getBallHeight(ballIndex[i][j]);
					// Centres the drop image in its cell. For example, with density 2 the cell is
					// 106 pixels; a drop 60 pixels wide starts (106-60)>>1 = 23 pixels in.
					int x=offsetX+cellSize*j+((cellSize-ballWidth)>>1);
					int y=offsetX+offsetY+cellSize*i+((cellSize-ballHeight)>>1);
					
					//Set the coor for each ball
					ballCoors[i][j].set(x,y);
				}
			}
		totalBomb=0;
		isLevelOver=false;
		isWin=false;
		isPlayed=false;
		
	}
	
	/**
	 * Loads every bitmap and builds the grid. rand is created before initAllBall() because that
	 * method calls it.
	 */
	public void initAll(){
		//All game image preparation
		 bgImage=BitmapFactory.decodeResource(this.getResources(), R.drawable.game_bg);
		 

		 dropImg1=BitmapFactory.decodeResource(this.getResources(), R.drawable.drop1);
		 dropImg2=BitmapFactory.decodeResource(this.getResources(), R.drawable.drop2);
		 dropImg3=BitmapFactory.decodeResource(this.getResources(), R.drawable.drop3);
		 dropImg4=BitmapFactory.decodeResource(this.getResources(), R.drawable.drop4);
		 
		 drop1Width=dropImg1.getWidth();
		 drop1Height=dropImg1.getHeight();
		 drop2Width=dropImg2.getWidth();
		 drop2Height=dropImg2.getHeight();
		 drop3Width=dropImg3.getWidth();
		 drop3Height=dropImg3.getHeight();
		 drop4Width=dropImg4.getWidth();
		 drop4Height=dropImg4.getHeight();
		 
		 cellImage=BitmapFactory.decodeResource(this.getResources(), R.drawable.cell);
		 
		 ballIndex=new int[rows][columns];
		 ballCoors=new Point[rows][columns];
		 for(int i=0;i<ballCoors.length;i++)
			for(int j=0;j<ballCoors[i].length;j++){
				ballCoors[i][j]= new Point(0,0);
		}
		
		 contImage=BitmapFactory.decodeResource(this.getResources(), R.drawable.cont);
		 againImage=BitmapFactory.decodeResource(this.getResources(), R.drawable.tryagain);
		
		 levelRect=new Rect();
		 // Subtraction binds tighter than the shift, so this is (screenWidth-width)/2. With a 1080
		 // screen and a 400 image, left is 340, which centres the button.
		 levelRect.left=screenWidth-contImage.getWidth()>>1;
		 levelRect.top=screenHeight-contImage.getHeight()>>1;
		 levelRect.right=levelRect.left+contImage.getWidth();
		 levelRect.bottom=levelRect.top+contImage.getHeight();
		 
		 bulletList= new ArrayList<Bullet>();
		 
		 rand= new Random();
		 
		 initAllBall();
		 
		 if(musicPlayer!=null){
		 musicPlayer.playMusic(true);

		 }
		 // Each new game starts with 10 drops to tap.
		 dropNum=10;
		 SharedPreferences sharedPre=context.getSharedPreferences("data", Context.MODE_PRIVATE);
		 topLevel=sharedPre.getInt("topLevel", 0);
		 dropShows=new Bitmap[dropShowsId.length];
		 for(int i=0;i<dropShows.length;i++){
			 dropShows[i]=BitmapFactory.decodeResource(getResources(), dropShowsId[i]);
			 dropShows[i]=ImageUtil.zoomBitmap(dropShows[i], 0.9f, 0.9f);
		 }
		 dropShowbg=BitmapFactory.decodeResource(getResources(), R.drawable.sback);
		 dropShowbg=ImageUtil.zoomBitmap(dropShowbg, 0.9f, 0.9f);
		 
		 levelBg=BitmapFactory.decodeResource(getResources(), R.drawable.level);
		 levelBg=ImageUtil.zoomBitmap(levelBg, 0.8f, 0.8f);
	}
	/**
	 * Adds four bullets around the drop's centre. NORTH ends at the centre from above, EAST starts
	 * at the centre going right, WEST ends at the centre from the left, SOUTH starts at the centre
	 * going down.
	 */
	private void createBullet(int i,int j,int ballWidth,int ballHeight){
		for(int z=0;z<4;z++){
			Bullet bullet =new Bullet(context, z);
			if(z==Bullet.NORTH){
				bullet.setBulletX(ballCoors[i][j].x+(ballWidth-bullet.getBulletWidth())/2);
				bullet.setBulletY(ballCoors[i][j].y+(ballHeight/2-bullet.getBulletHeight()));
			}
			else if(z==Bullet.EAST){
				bullet.setBulletX(ballCoors[i][j].x+ballWidth/2);
				bullet.setBulletY(ballCoors[i][j].y+(ballHeight-bullet.getBulletHeight())/2);
			}
			else if(z==Bullet.WEST){
				bullet.setBulletX(ballCoors[i][j].x+(ballWidth/2-bullet.getBulletWidth()));
				bullet.setBulletY(ballCoors[i][j].y+(ballHeight-bullet.getBulletHeight())/2);				
			}
			else if(z==Bullet.SOUTH){
				bullet.setBulletX(ballCoors[i][j].x+(ballWidth-bullet.getBulletWidth())/2);
				bullet.setBulletY(ballCoors[i][j].y+ballHeight/2);
			}
			bulletList.add(bullet);
		}
	}
	/**
	 * A tap uses a drop only if it lands inside the drop image, not just inside the cell. The
	 * click sound plays before this test, so it also plays on a miss.
	 */
	private void touchedBall(int i, int j ,int x,int y){
		if(ballIndex[i][j]==0)
			return;
		else{
			if(effectPlayer!=null)
				effectPlayer.play(SoundPoolTool.CLICK);
			int ballWidth=this.getBallWidth(ballIndex[i][j]);
			int ballHeight=this.getBallHeight(ballIndex[i][j]);
			 
			 if(ballCoors[i][j].x>x || ballCoors[i][j].y>y || 
					 ballCoors[i][j].x+ballWidth<x ||ballCoors[i][j].y+ballHeight<y)
					return ;
			 dropNum--;
			 // A tap resets the chain count, so only bursts since the last tap earn bonus drops.
			 totalBomb=0;
			 ballIndex[i][j]--;
			 if(ballIndex[i][j]==0){
				//Create up down left right four bullets
				 this.createBullet(i, j, ballWidth, ballHeight);
				 }
			 else{
				 // Keeps the smaller drop centred where the larger one was. Going from 80 to 60
				 // pixels wide moves x right by 10.
				 int oldWidth=this.getBallWidth(ballIndex[i][j]+1);
				 int oldHeight=this.getBallHeight(ballIndex[i][j]+1);
				 int newWidth=this.getBallWidth(ballIndex[i][j]);
				 int newHeight=this.getBallHeight(ballIndex[i][j]);
				 
				 //Change the coor after breakdown the ball
				 ballCoors[i][j].x+=((oldWidth-newWidth)/2);
				 ballCoors[i][j].y+=((oldHeight-newHeight)/2);
			 }
		}
	}
	//Get the width of each ball image
	private int getBallWidth(int kind){
		int ballWidth;
		switch (kind) {
		case 1:
			ballWidth=drop1Width;
			break;
		case 2:
			ballWidth=drop2Width;
			break;
		case 3:
			ballWidth=drop3Width;
			break;
		case 4:
			ballWidth=drop4Width;
			break;
		default:
			ballWidth=drop1Width;
			break;
		}
		return ballWidth;
	}
	//Get the height of each ball image
	private int getBallHeight(int kind){
		int ballHeight;
		switch (kind) {
		case 1:
			ballHeight=drop1Height;
			break;
		case 2:
			ballHeight=drop2Height;
			break;
		case 3:
			ballHeight=drop3Height;
			break;
		case 4:
			ballHeight=drop4Height;
			break;
		default:
			ballHeight=drop1Height;
			break;
		}
		return ballHeight;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		synchronized (mHolder) {
			// While bullets are moving, all touches are swallowed. Only a press gives the wrong-tap
			// sound.
			if (bulletList.size()>0) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) {
					if(effectPlayer!=null)
						effectPlayer.play(SoundPoolTool.CLICKWRONG);
					return true;
				}
				else{
					return true;
				}
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				int x=(int) event.getX();
				int y=(int) event.getY();
				//The level is over, continue or try again
				if (isLevelOver) {
					if(levelRect.contains(x, y)){
						//Continue with the next level
						if(isWin){
							level++;
							dropNum++;
							isLevelOver=false;
						}
						//Start over from level 1
						else{
							dropNum=10;
							level=1;
						}
						initAllBall();
					
					}
					return true;
				}
				//Row and column of the tapped cell
				int i=(y-offsetY)/cellSize;
				int j=(x-offsetX)/cellSize;
			
				//The touched cell must be within the grid
				if(i>= ballIndex.length ||j>=ballIndex[0].length ||i<0 ||j<0){
					return true;
				}
			
				//To determine which ball is destroyed
				touchedBall(i, j, x, y);
		
			// ACTION_UP falls through to here, which only breaks.
			default:
				break;
			}
			return true;
		}
	}
	@Override
	public void run() {

		
		// Runs about every 10 ms until surfaceDestroyed sets isOver.
		while(!isOver){
			synchronized (mHolder) {
				logic();
				doDraw();
			}
			// Sleeps outside the lock, so a tap can take it between frames.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Checked every frame. The win sound plays once per level through isPlayed. A win is tested
	 * first, so clearing the board with the last drop still counts. A loss happens as soon as
	 * dropNum reaches 0 with drops left, even if bullets are still moving.
	 */
	private boolean isLevelOver(){		
		boolean over=false;
		if(isWin()){
			if(!isPlayed){
				if(effectPlayer!=null)
					effectPlayer.play(SoundPoolTool.WIN);
				isPlayed=true;
			}
			isLevelOver=true;
			isWin=true;
			over=true;
		}
		else if(dropNum==0){
			if(isLevelOver){
				over=true;
			}
			else{
				SharedPreferences sharedPre=context.getSharedPreferences("data", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sharedPre.edit();
				// Here the stored best is level-1, the number of levels finished.
				if(level-1 >topLevel){
					topLevel=level-1;
					editor.putInt("topLevel", topLevel);
				}
				if(effectPlayer!=null)
					effectPlayer.play(SoundPoolTool.LOSE);
				editor.commit();
				isWin=false;
				isLevelOver=true;
				over=true;
			}
		}
		return over;
	}
	
	private boolean isWin(){
		for(int i=0;i<ballIndex.length;i++)
			for(int j=0;j<ballIndex[i].length;j++){
				if(ballIndex[i][j]!=0)
					return false;
			}		
		return true;
	}
	private void logic(){
		if(this.isLevelOver()){
			for(int i=0;i<bulletList.size();i++){
				bulletList.remove(i);
			}
			bulletList.trimToSize();
			return ;
		}
		
		
		for(int i=0;i<bulletList.size();i++){
			Bullet bullet=bulletList.get(i);
			bullet.setBulletX(bullet.getNextX());
			bullet.setBulletY(bullet.getNextY());
			
			// A bullet leaves when it passes the screen edges or the vertical band of the grid
			// image.
			if(bullet.getBulletX()<0 ||bullet.getBulletX()>screenWidth-bullet.getBulletWidth()
					||bullet.getBulletY()<offsetY
					||bullet.getBulletY()>offsetY+cellImage.getHeight()-bullet.getBulletHeight()){
				bulletList.remove(i);
				i--;
				continue;
			}
			
			// A bullet is used up by the first drop it hits.
			balls:
			for (int m = 0; m < ballIndex.length; m++) 
				for(int n=0;n<ballIndex[m].length;n++){
					if(ballIndex[m][n]==0)
						continue;
					
					int ballWidth=this.getBallWidth(ballIndex[m][n]);
					int ballHeight=this.getBallHeight(ballIndex[m][n]);
					if(this.isCrashBallBullet(ballCoors[m][n].x, ballCoors[m][n].y, ballWidth, ballHeight, bullet)){
						if(this.effectPlayer!=null)
							effectPlayer.play(SoundPoolTool.BOMB);
						ballIndex[m][n]--;
						bulletList.remove(i);
						if(ballIndex[m][n]==0){
							// Every three drops burst by bullets in one chain give one extra drop.
							totalBomb++;
							if(totalBomb>=3){
								totalBomb-=3;
								dropNum++;
							}
							 this.createBullet(m, n, ballWidth, ballHeight);
						}
						else {
					
							 int oldWidth=this.getBallWidth(ballIndex[m][n]+1);
							 int oldHeight=this.getBallHeight(ballIndex[m][n]+1);
							 int newWidth=this.getBallWidth(ballIndex[m][n]);
							 int newHeight=this.getBallHeight(ballIndex[m][n]);
							 
							 ballCoors[m][n].x+=((oldWidth-newWidth)/2);
							 ballCoors[m][n].y+=((oldHeight-newHeight)/2);
							 
						}
						i--;
						break balls;
					}
				}
			}
		
		bulletList.trimToSize();
			
	}
	
	/**
	 * Touching edges count as a hit, because every comparison is strict.
	 */
	private boolean isCrashBallBullet(int ballX,int ballY,int ballWidth,int ballHeight,Bullet bullet){
		boolean crash=true;
		if(ballX+ballWidth<bullet.getBulletX())
			crash=false;
		else if (ballX>bullet.getBulletX()+bullet.getBulletWidth()) 
			crash=false;
		else if (ballY+ballHeight<bullet.getBulletY())
			crash=false;
		else if (ballY>bullet.getBulletY()+bullet.getBulletHeight())
			crash=false;
		return crash;
	}
	/**
	 * Draw order is background, grid, bullets, drops, drop count, level info, then the level-end
	 * button, so drops cover bullets.
	 */
	private void doDraw(){
		Canvas canvas=mHolder.lockCanvas();
		if(canvas==null || mHolder==null)
			return;
		canvas.drawBitmap(bgImage, 0, 0, paint);
		
		canvas.drawBitmap(cellImage, 0, offsetY, paint);
		
		for(int i=0;i<bulletList.size();i++){
			Bullet bullet=bulletList.get(i);
			canvas.drawBitmap(bullet.getIcon(), bullet.getBulletX(), bullet.getBulletY(), paint);
		}
		
		for(int i=0;i<ballIndex.length;i++)
			for(int j=0;j<ballIndex[i].length;j++){
				if (ballIndex[i][j]==0) 
					continue;			
				else{
					switch (ballIndex[i][j]) {
					case 1:
						canvas.drawBitmap(dropImg1,ballCoors[i][j].x,ballCoors[i][j].y,paint);
						break;
					case 2:
						canvas.drawBitmap(dropImg2,ballCoors[i][j].x,ballCoors[i][j].y,paint);
						break;
					case 3:
						canvas.drawBitmap(dropImg3,ballCoors[i][j].x,ballCoors[i][j].y,paint);
						break;
					case 4:
						canvas.drawBitmap(dropImg4,ballCoors[i][j].x,ballCoors[i][j].y,paint);
						break;
					default:
						canvas.drawBitmap(dropImg1,ballCoors[i][j].x,ballCoors[i][j].y,paint);
						break;
					}
				}
			}
		
		canvas.drawBitmap(dropShowbg, 30*metrics.density, 15*metrics.density, paint);
		
		// Counts from 0 to 19 use their own image. Larger counts reuse the last image, and the
		// exact number is drawn over it.
		if(dropNum>=0 && dropNum< dropShows.length)
			canvas.drawBitmap(dropShows[dropNum], 30*metrics.density, 15*metrics.density, paint);
		else
			canvas.drawBitmap(dropShows[dropShows.length-1], 30*metrics.density, 15*metrics.density, paint);
		paint.setTextSize(50*metrics.density);
		canvas.drawText(dropNum+"", 45*metrics.density, 65*metrics.density, paint);
		
		canvas.drawBitmap(levelBg, 140*metrics.density, 10*metrics.density, paint);
		paint.setTextSize(25*metrics.density);
		canvas.drawText(topLevel+"", 255*metrics.density, 40*metrics.density, paint);
		canvas.drawText(level+"", 255*metrics.density, 70*metrics.density, paint);		
		
		//draw over
		if(isLevelOver){
			if(isWin){
				canvas.drawBitmap(contImage, levelRect.left, levelRect.top, paint);
			}else{
				canvas.drawBitmap(againImage, levelRect.left, levelRect.top, paint);
			}
		}
		mHolder.unlockCanvasAndPost(canvas);
	}
	
	public void setMIDMusic(MIDPlayer musicPlayer){
		this.musicPlayer=musicPlayer;
	}
	public void setEffectPlayer(SoundPoolTool effectPlayer){
		this.effectPlayer=effectPlayer;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}
	/**
	 * Each new surface starts a new loop thread.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//Start the game loop
		new Thread(this).start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		SharedPreferences sharedPre=context.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPre.edit();
		// On exit the stored best is the current level, not level-1.
		if(level > topLevel){
			topLevel=level;
			editor.putInt("topLevel", topLevel);
		}
		editor.commit();
		isOver=true;
		// Destroying the surface also ends the activity.
		context.finish();
	}
}
