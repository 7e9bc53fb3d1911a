/*
 * Draws connector lines behind the check-in grid, assuming five items per row. For each visible
 * child it looks up the matching CheckInRecord by layout position and skips records whose day is
 * 0. It then draws a horizontal segment from the cell's center to the next cell's center. At row
 * ends it draws a vertical segment down to the row below: from the right end on even rows and from
 * the left end on odd rows. The items list must stay in step with the adapter, because layout
 * positions index it directly.
 */
package app.task.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvolix.core.ui.R;

import java.util.List;

import app.reward.task.CheckInRecord;

/**
 * 签到任务item之间的分割线
 */
public final class TaskDividerDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint;

    public final List<CheckInRecord> items;

    public TaskDividerDecoration(Context context, List<CheckInRecord> items) {
        this.items = items;

        // The stroke width comes from a dimension resource as whole pixels, and the round cap
        // softens both ends of each segment.
        int paintWidth = context.getResources().getDimensionPixelOffset(R.dimen.ares_dimen_4dp);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.ares_color_white_25));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(paintWidth);
    }

    @Override
    public final void onDraw(
            @NonNull Canvas c,
            RecyclerView parent,
            @NonNull RecyclerView.State state) {

        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int left = layoutManager.getDecoratedLeft(view);
            int right = layoutManager.getDecoratedRight(view);
            int top = layoutManager.getDecoratedTop(view);
            int bottom = layoutManager.getDecoratedBottom(view);
            int itemWidth = right - left;
            int centerX = left + itemWidth / 2;
            int centerY = bottom + (top - bottom) / 2;
            int position = parent.getChildViewHolder(view).getLayoutPosition();

            if (items.get(position).day == 0) {
                continue;
            }

            // Column within the five-per-row grid; for example, position 7 is column 2 of row 1.
            int relative = position % 5;
            //垂直
            if (relative == 0) {
                //row 是第几排
                //1、是单数排才进行绘制
                //2、排除在最后一排
                int row = position / 5;
                // Draws only when at least five more items follow. With 15 items, position 5 (row
                // 1) draws, but position 10 (row 2) does not, because 10 < 10 is false.
                if (row % 2 == 1 && position < (items.size() - 5)) {
                    // Starts at the cell's vertical center and ends half a cell height below its
                    // bottom, which is the center of the cell beneath when rows have equal height.
                    c.drawLine(centerX, top + (bottom - top) / 2f, centerX, bottom + (bottom - top) / 2f, paint);
                }
            } else if (relative == 4) {
                //row 是第几排
                //1、是双数排才进行绘制
                //2、排除最后一个item
                int row = position / 5;
                if (row % 2 == 0 && position != (items.size() - 1)) {
                    c.drawLine(centerX, top + (bottom - top) / 2f, centerX, bottom + (bottom - top) / 2f, paint);
                }
            }
            //水平
            if (relative != 4 && position != (items.size() - 1)) {
                // Ends half a cell width past the right edge, which is the next cell's center when
                // cells are equal width with no gaps. The last column and the final item get no
                // segment.
                c.drawLine(centerX, centerY, right + itemWidth / 2f, centerY, paint);
            }
        }
    }
}
