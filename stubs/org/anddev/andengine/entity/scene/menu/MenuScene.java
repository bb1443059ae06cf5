// Stand-in for AndEngine GLES1, which no registry serves: scene of menu items that reports released taps on them.
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {

	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX,
				float pMenuItemLocalY);
	}

	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;

	/**
	 * The camera is ignored in this stub, unlike AndEngine's menu scene, which stores it.
	 */
	public MenuScene(Camera pCamera) {
	}

	public void addMenuItem(IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		attachChild((Entity) pMenuItem);
	}

	public void setOnMenuItemClickListener(IOnMenuItemClickListener pListener) {
		mOnMenuItemClickListener = pListener;
	}

	@Override
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (IMenuItem item : mMenuItems) {
			if (item.contains(x, y)) {
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP && mOnMenuItemClickListener != null) {
					mOnMenuItemClickListener.onMenuItemClicked(this, item, x - item.getX(), y - item.getY());
				}
				return true;
			}
		}
		return true;
	}
}
