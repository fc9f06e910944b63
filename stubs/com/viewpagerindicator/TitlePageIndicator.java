/*
 * Draws the pager adapter's page titles in equal fixed cells and redraws on page selection or
 * adapter change. Unlike the library's indicator, the titles do not slide with the page scroll
 * offset.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the ViewPagerIndicator library's TitlePageIndicator, whose served builds do not take
 * the androidx ViewPager. A small working replacement: it draws the pager adapter's page titles side
 * by side, the current one in the selected colour with the footer underline, and redraws on page
 * and adapter changes.
 */
public class TitlePageIndicator extends View {

    public enum IndicatorStyle {
        Underline
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint footerPaint = new Paint();
    private int textColor;
    private int selectedColor;
    private IndicatorStyle footerIndicatorStyle;
    private ViewPager viewPager;

    /**
     * attrs only reaches View here. The library reads its text size, colours and footer settings
     * from those attributes, while this stub fixes text at 16sp and the footer stroke at 3dp.
     */
    public TitlePageIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        footerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setTextColor(final int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setSelectedColor(final int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setFooterColor(final int footerColor) {
        footerPaint.setColor(footerColor);
        invalidate();
    }

    public void setFooterIndicatorStyle(final IndicatorStyle footerIndicatorStyle) {
        this.footerIndicatorStyle = footerIndicatorStyle;
        invalidate();
    }

    /**
     * Follows the pager's page changes and its adapter's changes, such as pages added later.
     */
    public void setViewPager(final ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        final PagerAdapter adapter = viewPager.getAdapter();
        final int count = adapter.getCount();
        final float cellWidth = (float) getWidth() / Math.max(count, 1);
        final float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int i = 0; i < count; i++) {
            final boolean current = i == viewPager.getCurrentItem();
            textPaint.setColor(current ? selectedColor : textColor);
            textPaint.setFakeBoldText(current);
            canvas.drawText(String.valueOf(adapter.getPageTitle(i)), cellWidth * i + cellWidth / 2, baseline, textPaint);
            if (current && footerIndicatorStyle == IndicatorStyle.Underline) {
                final float y = getHeight() - footerPaint.getStrokeWidth() / 2;
                canvas.drawLine(cellWidth * i, y, cellWidth * (i + 1), y, footerPaint);
            }
        }
    }
}
