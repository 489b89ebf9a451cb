/*
 * Image view that draws a shield with a play triangle when it has no real image. onDraw first
 * hands the canvas to CrestRender192 and stops if that returns true. It then draws the normal
 * drawable when one is set and is not a plain ColorDrawable. Otherwise it paints the shield,
 * centered in a square 83% of the view's shorter side.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** Escudo de equipo dibujado cuando no hay imagen. */
public final class ClubBadge147 extends ImageView {
    /**
     * Reused across draws. Shader, style and alpha are reset at each step.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    final Path shape = new Path();

    public ClubBadge147(android.content.Context context, String team) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setContentDescription(team + " · imagen del equipo");
    }

    @Override protected void onDraw(Canvas canvas) {
        if (CrestRender192.draw(this, canvas)) return;
        Drawable drawable = getDrawable();
        if (drawable != null && !(drawable instanceof android.graphics.drawable.ColorDrawable)) {
            super.onDraw(canvas); return;
        }
        // For example, a 200x120 view gives box 99.6, left 50.2 and top 10.2.
        float box = Math.min(getWidth(), getHeight()) * 0.83f;
        float left = (getWidth() - box) / 2f, top = (getHeight() - box) / 2f;
        canvas.save();
        canvas.translate(left, top);
        shape.reset();
        // Points are fractions of box: a flat top from 12% to 88%, sides narrowing down to 59%
        // height, then two curves meeting at the bottom tip (50%, 96%).
        shape.moveTo(box * .12f, box * .08f);
        shape.lineTo(box * .88f, box * .08f);
        shape.lineTo(box * .84f, box * .59f);
        shape.cubicTo(box * .80f, box * .78f, box * .62f, box * .91f, box * .50f, box * .96f);
        shape.cubicTo(box * .38f, box * .91f, box * .20f, box * .78f, box * .16f, box * .59f);
        shape.close();
        paint.setShader(new LinearGradient(0, 0, box, box, new int[]{0xff262c31, 0xff101418},
                null, Shader.TileMode.CLAMP));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(shape, paint);
        // The shader is cleared so the outline uses the solid color instead of the gradient.
        paint.setShader(null);
        paint.setColor(0xff53d9ff);
        paint.setStyle(Paint.Style.STROKE);
        // At least 2 px, so small badges keep a visible outline.
        paint.setStrokeWidth(Math.max(2f, box * .025f));
        canvas.drawPath(shape, paint);
        paint.setStyle(Paint.Style.FILL);
        Path play = new Path();
        play.moveTo(box * .40f, box * .33f);
        play.lineTo(box * .66f, box * .49f);
        play.lineTo(box * .40f, box * .65f);
        play.close();
        // The triangle reuses the outline color at alpha 150. Alpha is restored for the next draw.
        paint.setAlpha(150); canvas.drawPath(play, paint); paint.setAlpha(255);
        canvas.restore();
    }
}
