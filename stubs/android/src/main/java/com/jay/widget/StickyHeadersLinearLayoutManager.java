/*
 * Pins headers only at the top edge of a vertical list, whereas the library also pins them in
 * horizontal lists.
 */
package com.jay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for StickyHeaders (com.jay.widget), which Maven Central does not serve. A vertical
 * LinearLayoutManager that keeps the header of the section at the top drawn over the list, until
 * the next header pushes it up. The pinned copy is drawn only; taps go to the list below it.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter<?> & StickyHeaders> extends LinearLayoutManager {
    private final RecyclerView.ItemDecoration pinnedHeader = new PinnedHeader();

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(pinnedHeader);
        view.addItemDecoration(pinnedHeader);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(pinnedHeader);
        super.onDetachedFromWindow(view, recycler);
    }

    private static final class PinnedHeader extends RecyclerView.ItemDecoration {
        private RecyclerView.ViewHolder holder;
        private int holderPosition = RecyclerView.NO_POSITION;

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (!(adapter instanceof StickyHeaders) || parent.getChildCount() == 0) {
                return;
            }
            StickyHeaders headers = (StickyHeaders) adapter;
            int first = parent.getChildAdapterPosition(parent.getChildAt(0));
            int header = first;
            while (header >= 0 && !headers.isStickyHeader(header)) {
                header--;
            }
            if (header < 0) {
                return;
            }
            if (holder == null || holderPosition != header || holder.getItemViewType() != adapter.getItemViewType(header)) {
                holder = adapter.createViewHolder(parent, adapter.getItemViewType(header));
                holderPosition = header;
            }
            adapter.bindViewHolder(holder, header);
            View view = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            // The next header on screen pushes the pinned one up as it reaches it.
            float offset = parent.getPaddingTop();
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position > header && headers.isStickyHeader(position)) {
                    offset = Math.min(offset, child.getTop() - view.getMeasuredHeight());
                    break;
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), offset);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
