// Stand-in for the old AdMob SDK's banner sizes: only the size the app asks for.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
