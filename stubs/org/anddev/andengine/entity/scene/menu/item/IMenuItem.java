// Stand-in for AndEngine GLES1, which no registry serves: a touchable menu entry with an id.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.scene.Scene;

public interface IMenuItem extends Scene.ITouchArea {

	int getID();
}
