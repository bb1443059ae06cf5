// Stand-in for AndEngine GLES1, which no registry serves: something called on every engine or scene update.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);

	void reset();
}
