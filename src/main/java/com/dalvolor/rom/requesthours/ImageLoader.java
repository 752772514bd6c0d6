/*
 * Wraps Glide to put remote images or drawable resources into ImageViews, with variants that add a
 * placeholder, error or fallback drawable, center cropping, or a blur. Each loader returns true
 * once the request has been handed to Glide, and false only if building it threw. A later network
 * or decode failure is not reflected in the result. loadBlurredImage takes its own route: Glide
 * delivers the blurred drawable, drawableToBitmap flattens it, and fadeBottomEdge masks its lower
 * part before the bitmap is set on the view.
 */
package com.dalvolor.rom.requesthours;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalvolor.rom.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

  public static boolean loadImage(Context context, ImageView view, String url) {
    try {
      RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
      request.load(Uri.parse(url));
      request.into(view);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean loadImageWithPlaceholder(Context context, ImageView view, String url) {
    try {
      RequestBuilder<Bitmap> request =
          (RequestBuilder<Bitmap>) Glide.with(context).asBitmap().placeholder(R.drawable.c2btxazi0sp9igra5ybnb96yrksyvc);
      request.load(Uri.parse(url));
      request.into(view);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean loadImageWithErrorImage(Context context, ImageView view, String url) {
    try {
      RequestBuilder<Bitmap> request =
          (RequestBuilder<Bitmap>) Glide.with(context).asBitmap().error(R.drawable.kmos2n5qkfj6od75c2iuzdn4x3z64k);
      request.load(Uri.parse(url));
      request.into(view);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean loadImageWithFallback(Context context, ImageView view, String url) {
    try {
      RequestBuilder<Bitmap> request =
          (RequestBuilder<Bitmap>) Glide.with(context).asBitmap().fallback(R.drawable.nz4cr16jcz22dfnqtqq3vb3nvnf5kq);
      request.load(Uri.parse(url));
      request.into(view);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean loadBlurredImage(
      final Context context, final ImageView view, String url) {
    try {
      // Blur radius 10, with the image downsampled by a factor of 3 before blurring.
      BlurTransformation transformation = new BlurTransformation(10, 3);
      RequestBuilder<Drawable> request =
          (RequestBuilder<Drawable>) Glide.with(context).load(url).transform(transformation);
      request.into(
          new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
              try {
                // Errors from converting or fading are swallowed, which leaves the view unchanged.
                view.setImageBitmap(fadeBottomEdge(drawableToBitmap(drawable)));
              } catch (Exception e) {
              }
            }

            @Override
            public void onLoadCleared(Drawable drawable) {}
          });
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean loadBlurredImageUri(
      final Context context, final ImageView view, String url) {
    try {
      BlurTransformation transformation = new BlurTransformation(10, 3);
      RequestBuilder<Bitmap> request =
          (RequestBuilder<Bitmap>) Glide.with(context).asBitmap().transform(transformation);
      request.load(Uri.parse(url));
      request.into(view);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean loadImageWithOptions(Context context, ImageView view, String url) {
    try {
      RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
      request.load(Uri.parse(url));
      // Center crop scales the image to fill the view and cuts off whatever overflows.
      request.apply(new RequestOptions().centerCrop()).into(view);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean loadImageResource(Context context, ImageView view, int resId) {
    try {
      RequestBuilder<Bitmap> request = Glide.with(context).asBitmap();
      request.load(Integer.valueOf(resId));
      request.into(view);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  public static Bitmap drawableToBitmap(Drawable drawable) {
    // A BitmapDrawable's own bitmap is returned directly, so callers must not recycle or draw into
    // it.
    if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
      if (bitmapDrawable.getBitmap() != null) {
        return bitmapDrawable.getBitmap();
      }
    }

    // A drawable reporting 300x150 is rendered into a 300x150 ARGB_8888 bitmap; one reporting -1
    // for either side, as solid-colour drawables do, gets the 1x1 fallback.
    Bitmap bitmap;
    // Check if the drawable has a valid size
    if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
      // Get the size of the drawable
      bitmap =
          Bitmap.createBitmap(
              drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
    } else {
      // Fall back to a 1x1 bitmap when the drawable has no intrinsic size
      bitmap =
          Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    // Draw the drawable on the bitmap
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  // Fades the bitmap out towards the bottom with a vertical alpha gradient mask.
  public static Bitmap fadeBottomEdge(Bitmap source) {
    int width = source.getWidth();
    int height = source.getHeight();
    // Drawing into a new bitmap leaves the source, which may be a drawable's own bitmap,
    // unaltered.
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);
    canvas.drawBitmap(source, 0.0F, 0.0F, null);
    Paint paint = new Paint();
    // The gradient runs top to bottom with colour stops at 0, 70% and 95% of the height. For a 200
    // px bitmap that is y = 0, 140 and 190, and the last stop holds from 190 down.
    paint.setShader(
        new LinearGradient(
            0.0F,
            0.0F,
            0.0F,
            height,
            new int[] {-1, -2130706433, 16777215},
            new float[] {0.0F, 0.7F, 0.95F},
            Shader.TileMode.REPEAT));
    // DST_IN keeps the colour of the pixels already drawn and multiplies their alpha by the
    // gradient's alpha on each row, so only transparency changes.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    // The rectangle spans the whole bitmap from a top edge of 0, so every row is masked and REPEAT
    // tiling never comes into play.
    canvas.drawRect(0.0F, height - height, width, height, paint);
    return result;
  }
}
