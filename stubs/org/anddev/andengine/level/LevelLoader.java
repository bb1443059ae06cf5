// Stand-in for AndEngine GLES1, which no registry serves: reads a level XML asset and hands each element to its loader.
package org.anddev.andengine.level;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX-parses the asset at base path plus given path, handing each start element to the loader
 * registered for its name; unregistered elements are skipped.
 */
public class LevelLoader {

	public interface IEntityLoader {
		void onLoadEntity(String pEntityName, Attributes pAttributes);
	}

	private String mAssetBasePath = "";
	private final HashMap<String, IEntityLoader> mEntityLoaders = new HashMap<String, IEntityLoader>();

	public void setAssetBasePath(String pAssetBasePath) {
		mAssetBasePath = pAssetBasePath;
	}

	public void registerEntityLoader(String pEntityName, IEntityLoader pEntityLoader) {
		mEntityLoaders.put(pEntityName, pEntityLoader);
	}

	public void loadLevelFromAsset(Context pContext, String pAssetPath) throws IOException {
		final InputStream in = pContext.getAssets().open(mAssetBasePath + pAssetPath);
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) {
					final String name = pLocalName == null || pLocalName.isEmpty() ? pQName : pLocalName;
					final IEntityLoader loader = mEntityLoaders.get(name);
					if (loader != null) {
						loader.onLoadEntity(name, pAttributes);
					}
				}
			});
		} catch (SAXException | ParserConfigurationException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}
}
