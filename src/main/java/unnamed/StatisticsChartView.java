package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Makes the line charts of the figures screen: each series of points (x, y) is drawn as a line
 * with dots in one colour, scaled so that maxY reaches the top.
 */
public class StatisticsChartView {

    private final Context context;

    public StatisticsChartView(Context context) {
        this.context = context;
    }

    public View createChart(List<double[]> xs, List<double[]> ys, int colorId, double maxY, int count) {
        return new ChartView(context, xs, ys, ContextCompat.getColor(context, colorId), maxY, count);
    }

    private static class ChartView extends View {
        private final List<double[]> xs;
        private final List<double[]> ys;
        private final double maxY;
        private final int count;
        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float pad;

        ChartView(Context context, List<double[]> xs, List<double[]> ys, int color, double maxY, int count) {
            super(context);
            this.xs = xs;
            this.ys = ys;
            this.maxY = maxY;
            this.count = count;
            pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            linePaint.setColor(color);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(pad / 4);
            dotPaint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float width = getWidth() - 2 * pad;
            float height = getHeight() - 2 * pad;
            double top = maxY > 0 ? maxY : 1;
            int steps = Math.max(1, count - 1);
            for (int s = 0; s < xs.size() && s < ys.size(); s++) {
                double[] x = xs.get(s);
                double[] y = ys.get(s);
                Path path = new Path();
                for (int i = 0; i < x.length && i < y.length; i++) {
                    float px = pad + (float) ((x[i] - 1) / steps) * width;
                    float py = pad + height - (float) (y[i] / top) * height;
                    if (i == 0) {
                        path.moveTo(px, py);
                    } else {
                        path.lineTo(px, py);
                    }
                    canvas.drawCircle(px, py, pad / 3, dotPaint);
                }
                canvas.drawPath(path, linePaint);
            }
        }
    }
}
