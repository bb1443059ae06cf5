// Stand-in for AndEngine GLES1, which no registry serves: a positioned text whose string can change.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

public class ChangeableText extends Entity {

	private String mText;

	public ChangeableText(float pX, float pY, Font pFont, String pText, int pMaxLength) {
		super(pX, pY);
		mText = pText;
	}

	public void setText(String pText) {
		mText = pText;
	}

	public String getText() {
		return mText;
	}
}
