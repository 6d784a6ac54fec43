/*
 * Draws a 1080×566 share card for a weekly challenge result and writes it as a PNG into the
 * weekly-challenges cache directory. It also prunes that directory of its own day-old files.
 * RoutixGoogle calls render off the UI thread and shares the returned file through a FileProvider.
 */
package com.brasanor.routix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

final class WeeklyChallengeCard {
	private WeeklyChallengeCard() {}

	static File render(Context context, String heading, String mode, String score, String date) throws IOException {
		File directory = new File(context.getCacheDir(), "weekly-challenges");
		if (!directory.isDirectory() && !directory.mkdir()) throw new IOException("Card directory unavailable");
		// Deletes only UUID-named PNGs older than 86,400,000 ms (24 hours); other files in the
		// shared directory are left alone.
		File[] old = directory.listFiles();
		if (old != null) for (File file : old) if (
			file.getName().matches("[0-9a-f-]{36}[.]png")
			&& System.currentTimeMillis() - file.lastModified() > 86_400_000
		) file.delete();
		File file = new File(directory, UUID.randomUUID() + ".png");
		Bitmap bitmap = Bitmap.createBitmap(1080, 566, Bitmap.Config.ARGB_8888);
		try {
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			canvas.drawColor(Color.rgb(28, 24, 36));
			paint.setColor(Color.rgb(47, 39, 52));
			canvas.drawRoundRect(22, 22, 1058, 544, 34, 34, paint);
			// The path is drawn twice, first as a wide dark band and then as a thin accent line on
			// top, with a dot at each end.
			Path way = new Path();
			way.moveTo(778, 447);
			way.lineTo(926, 447);
			way.lineTo(926, 329);
			way.lineTo(758, 329);
			way.lineTo(758, 208);
			way.lineTo(932, 208);
			way.lineTo(932, 98);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(62);
			paint.setColor(Color.rgb(29, 25, 37));
			canvas.drawPath(way, paint);
			paint.setStrokeWidth(8);
			paint.setColor(Color.rgb(255, 165, 96));
			canvas.drawPath(way, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(932, 98, 17, paint);
			canvas.drawCircle(778, 447, 13, paint);
			text(canvas, paint, "ROUTIX WAY", 76, 116, 49, 650, 0xffffa560, true);
			text(canvas, paint, heading, 76, 189, 42, 650, 0xffffedd6, true);
			text(canvas, paint, score + " pts", 76, 350, 118, 650, 0xffffedd6, true);
			text(canvas, paint, mode + "  •  " + date, 76, 455, 38, 650, 0xffebb496, false);
			try (FileOutputStream stream = new FileOutputStream(file)) {
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
					throw new IOException("Card encoding failed");
				}
			}
		} finally {
			bitmap.recycle();
			// Removes a zero-length file left behind when writing failed; the exception still
			// propagates to the caller.
			if (file.length() == 0) file.delete();
		}
		return file;
	}

	/**
	 * Draws one line of text at baseline (x, y) and shrinks the text size in proportion when the
	 * text would be wider than width. For example, size 118 and width 650 with a measured 800 px
	 * gives 118 × 650 / 800 ≈ 95.9.
	 */
	private static void text(
		Canvas canvas,
		Paint paint,
		String value,
		int x,
		int y,
		int size,
		int width,
		int color,
		boolean bold
	) {
		paint.setTypeface(Typeface.create("sans-serif", bold ? Typeface.BOLD : Typeface.NORMAL));
		paint.setColor(color);
		paint.setTextSize(size);
		float measured = paint.measureText(value);
		if (measured > width) paint.setTextSize(size * width / measured);
		canvas.drawText(value, x, y, paint);
	}
}
