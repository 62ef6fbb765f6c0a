/*
 * Builds an image captcha. createBitmap picks a new four-character code, draws it on a 140×50
 * white bitmap with three random lines, and keeps the code so getCode can return it. One shared
 * instance comes from getInstance, so getCode gives the code of whichever bitmap was drawn last
 * through that instance, and null before the first draw.
 */
package com.minelio.vitahelper.result.otc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图形验证码:随机字符画在Bitmap上
 */
public class Code {

	/**
	 * 52 characters: digits 2–9 and, in both cases, the letters except i, j, l and o.
	 */
	private static final char[] CHARS = { '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'k', 'm', 'n', 'p',
			'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', 'A', 'B', 'C',
			'D', 'E', 'F', 'G', 'H', 'K', 'M', 'N', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z' };

	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 140, HEIGHT = 50;
	private static final int LINE_NUMBER = 3;

	private static Code bmpCode;

	private final Random random = new Random();
	private String code;

	public static Code getInstance() {
		if (bmpCode == null) {
			bmpCode = new Code();
		}
		return bmpCode;
	}

	public Bitmap createBitmap() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		code = createCode();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(HEIGHT * 0.6f);
		// Splits the width into five slots for four characters: step = 140 / 5 = 28, so the glyphs
		// start at x = 14, 42, 70 and 98.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// The baseline is 35 plus 0–9, giving y between 35 and 44 with a text size of 30.
			canvas.drawText(String.valueOf(code.charAt(i)), step / 2 + i * step,
					HEIGHT * 0.7f + random.nextInt(HEIGHT / 5), paint);
		}
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			buffer.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return buffer.toString();
	}

	private int randomColor() {
		// Each channel stays in 0–159, so text and lines stay dark enough to read on the white
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
