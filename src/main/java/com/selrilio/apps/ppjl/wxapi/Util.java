package com.selrilio.apps.ppjl.wxapi;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Util {

	/**
	 * 把图片裁剪成圆形
	 * @return a new bitmap of the largest centred circle of the picture (side = the shorter side),
	 * transparent outside it
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int[] pixels = new int[side * side];
		bitmap.getPixels(pixels, 0, side, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		float radius = side / 2f;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				float dx = x + 0.5f - radius, dy = y + 0.5f - radius;
				if (dx * dx + dy * dy > radius * radius)
					pixels[y * side + x] = Color.TRANSPARENT;
			}
		}
		return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
	}
}
