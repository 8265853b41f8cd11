/*
 * Builds QR code bitmaps with ZXing and works out how large an image view must be to cover a
 * target area while keeping the image's aspect ratio. The fit methods share computeFitSize and
 * copy its result into layout params.
 */
package app.image.cache;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class ImageLayoutUtils {

	public static Bitmap createQrBitmap(String content, int width,int height)
			throws WriterException {
		// The encoder may return a matrix of a different size than requested, so width and height
		// are re-read from it before the pixel array is sized.
		BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
		width = matrix.getWidth();
		height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Set modules become opaque black and the rest opaque white, stored row by row
					// at index y * width + x.
					pixels[y * width + x] = 0xff000000;
				} else {
					pixels[y * width + x] = 0xffffffff;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
	
	/**
	 * matchedWidth and matchedHeight hold the target side that was met exactly, or 0 for the side
	 * that was scaled.
	 */
	public static class ImageSize {
		public int height;
		public int width;
		public int matchedHeight;
		public int matchedWidth;
		/** The width and the height again, as a point (x the width, y the height). */
		public int x;
		public int y;

		ImageSize point() {
			x = width;
			y = height;
			return this;
		}
	}
	
	/**
	 * Scales to the target width first and switches to the target height if that leaves the image
	 * too short. Example: image 200x100, target 100x100 gives scaledHeight 50, which is too short,
	 * so scaledWidth is 200 and the result is 200x100 with matchedHeight 100.
	 */
	public static ImageSize computeFitSize(int imgWidth, int imgHeight, int targetWidth, int targetHeight) {
		ImageSize size = new ImageSize();
		int scaledHeight = (int) (((float)targetWidth / imgWidth) * imgHeight);
		int scaledWidth;
		if (scaledHeight < targetHeight) {
			scaledWidth = (int) (((float)targetHeight / imgHeight) * imgWidth);
			if (scaledWidth < targetWidth) {
				size.matchedWidth = 0;
				size.matchedHeight = 0;
				size.width = targetWidth;
				size.height = targetHeight;					
			} else {
				size.matchedWidth = 0;
				size.matchedHeight = targetHeight;
				size.width = scaledWidth;
				size.height = targetHeight;
			}
		} else {
			size.matchedWidth = targetWidth;
			size.matchedHeight = 0;
			size.width = targetWidth;
			size.height = scaledHeight;
		}		
		return size.point();
	}
	
	public static ImageSize fitLayoutParams(ViewGroup.LayoutParams params, int imgWidth, int imgHeight, int targetWidth, int targetHeight) {
		ImageSize size = computeFitSize(imgWidth, imgHeight, targetWidth, targetHeight);
		params.height = size.height;
		params.width = size.width;
		return size;
	}
	
	public static ImageSize fitLayoutParamsWithPadding(ViewGroup.LayoutParams paadingParams, int offsetHeight, int offsetWidth, ViewGroup.LayoutParams imgParams, int imgWidth, int imgHeight, int targetWidth, int targetHeight) {
		ImageSize size = computeFitSize(imgWidth, imgHeight, targetWidth, targetHeight);
		// The outer params are sized from the target plus offsets, not from the scaled image size.
		paadingParams.height = offsetHeight + targetHeight;
		paadingParams.width = offsetWidth + targetWidth;
		imgParams.height = size.height;
		imgParams.width = size.width;
		return size;
	}
	
	public static ImageSize computeSizeForWidth(int imgWidth, int imgHeight, int width) {
		ImageSize size = new ImageSize();
		size.height = (int)(((float)width / imgWidth) * imgHeight);
		size.width = width;
		size.matchedWidth = width;
		size.matchedHeight = 0;
		return size.point();
	}
	
	/**
	 * Keeps sampleSize within fullSampleSize/4 and fullSampleSize; with a full size of 16, a
	 * sample of 2 becomes 4 and a sample of 20 becomes 16.
	 */
	public static int clampSampleSize(int fullSampleSize, int sampleSize) {
		int minSampleSize = fullSampleSize/4;
		return sampleSize < minSampleSize ? minSampleSize : (sampleSize < fullSampleSize ? sampleSize : fullSampleSize);
	}
}
