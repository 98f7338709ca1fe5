/* Stand-in for cocos2d-android-1 (org.cocos2d): the texture cache. No renderer: a texture is the size of its image,
 * read from the asset's bounds (a missing asset is a RuntimeException, as on a device). */
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static CCTextureCache sharedTextureCache_;

	private final HashMap<String, CCTexture2D> textures_ = new HashMap<String, CCTexture2D>();

	private CCTextureCache() {
	}

	public static CCTextureCache sharedTextureCache() {
		if (sharedTextureCache_ == null) {
			sharedTextureCache_ = new CCTextureCache();
		}
		return sharedTextureCache_;
	}

	/** the texture of an image in assets (its size from BitmapFactory bounds) */
	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures_.get(path);
		if (tex == null) {
			int[] size = readImageSize(path);
			tex = new CCTexture2D(size[0], size[1]);
			textures_.put(path, tex);
		}
		return tex;
	}

	/** a nine-patch drawable stretched to width x height (the drawable must exist) */
	public CCTexture2D addImageNinePng(int drawableResId, int width, int height) {
		String key = "nine_" + drawableResId + "_" + width + "x" + height;
		CCTexture2D tex = textures_.get(key);
		if (tex == null) {
			Drawable d = CCDirector.theApp.getResources().getDrawable(drawableResId, null);
			d.setBounds(0, 0, width, height);
			tex = new CCTexture2D(width, height);
			textures_.put(key, tex);
		}
		return tex;
	}

	public void releaseTexture(String key) {
		textures_.remove(key);
	}

	public void removeAllTextures() {
		textures_.clear();
	}

	private static int[] readImageSize(String path) {
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			InputStream in = CCDirector.theApp.getAssets().open(path);
			try {
				BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
			if (opts.outWidth > 0 && opts.outHeight > 0) {
				return new int[] {opts.outWidth, opts.outHeight};
			}
			// BitmapFactory without a graphics backend: read the PNG header
			DataInputStream din = new DataInputStream(CCDirector.theApp.getAssets().open(path));
			try {
				byte[] head = new byte[16];
				din.readFully(head);
				if ((head[1] & 0xff) == 'P' && (head[2] & 0xff) == 'N' && (head[3] & 0xff) == 'G') {
					return new int[] {din.readInt(), din.readInt()};
				}
			} finally {
				din.close();
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot read image " + path, e);
		}
		throw new RuntimeException("cannot read image size " + path);
	}
}
