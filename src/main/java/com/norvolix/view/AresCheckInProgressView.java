/*
 * Draws one segment of a horizontal check-in track, chosen by three pieces of state: the segment
 * shape (CornerPath), how much of it is filled (Status) and which side the fill starts from
 * (Orientation). onDraw picks the geometry from the shape, then strokes background-colored and
 * foreground-colored lines along the vertical center, or an L-shaped path for the corner shapes,
 * and in most outcomes finishes with a white dot at the center. Colors, stroke widths, dot radius
 * and side inset are read from styled attributes once, in the constructor. Only setProgressStatus
 * asks for a redraw, so set the shape and orientation before the status.
 */
package com.norvolix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.norvolix.core.ui.R;

public class AresCheckInProgressView extends View {

    /**
     * The paints and path are allocated once and reused on every draw; settings that onDraw
     * changes on them (style, cap, path effect) stay in place for later draws.
     */
    public final Paint backgroundPaint;
    public final Paint foregroundPaint;
    public final Paint dotPaint;
    public final Path path;
    public final CornerPathEffect cornerEffect;
    /**
     * Track thickness in px: backgroundHeight for the unfilled stroke, foregroundHeight for the
     * filled one, which with the defaults is 2 px thicker and so covers a background line drawn on
     * the same center line.
     */
    public final int backgroundHeight;
    public final int foregroundHeight;
    /**
     * Horizontal gap in px kept between a view edge and the start of an end-segment or corner
     * stroke.
     */
    public final int sideOffset;
    /**
     * Radius in px of the white dot drawn at the center of the view.
     */
    public final int dotRadius;

    /**
     * Defaults: an unfilled full-width segment whose fill, once set, grows left to right.
     */
    public Status progressStatus = Status.uncheckIn;
    public CornerPath progressCornerPath = CornerPath.center;
    public Orientation progressOrientation = Orientation.leftToRight;

    /**
     * Segment shape: center spans the full width, first and last are the two ends of the track,
     * and the corner values draw an L-shaped path joining the horizontal center line with a
     * vertical stroke; which edge each corner reaches is noted in onDraw.
     */
    public enum CornerPath {
        center, first, last, leftTopCorner, leftBottomCorner, rightTopCorner, rightBottomCorner
    }

    /**
     * Read only in the last and center branches of onDraw; rightToLeft mirrors the leftToRight
     * geometry.
     */
    public enum Orientation {
        leftToRight, rightToLeft
    }

    /**
     * checkIn draws the segment fully in the foreground color and uncheckIn fully in the
     * background color; the two today values split it between the two colors.
     */
    public enum Status {
        uncheckIn, checkIn, todayUnCheckIn, todayCheckIn
    }

    /**
     * Delegates with no default style attribute.
     */
    public AresCheckInProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AresCheckInProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The fallback sizes are raw pixel counts, because getDimensionPixelSize returns the
        // default unscaled when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AresCheckInProgressView,
                defStyleAttr, 0);
        int processBackgroundColor = a.getColor(
                R.styleable.AresCheckInProgressView_processBackgroundColor,
                Color.parseColor("#FFE7D3"));
        int processForegroundColor = a.getColor(
                R.styleable.AresCheckInProgressView_processForegroundColor,
                Color.parseColor("#FFAB00"));
        backgroundHeight = a.getDimensionPixelSize(
                R.styleable.AresCheckInProgressView_processBackgroundHeight, 16);
        foregroundHeight = a.getDimensionPixelSize(
                R.styleable.AresCheckInProgressView_processForegroundHeight, 18);
        dotRadius = a.getDimensionPixelSize(R.styleable.AresCheckInProgressView_processDotRadius,
                6);
        sideOffset = a.getDimensionPixelSize(R.styleable.AresCheckInProgressView_processSideOffset,
                3);
        // Recycle only after every read; the TypedArray must not be touched afterwards.
        a.recycle();

        // FILL style is enough for drawLine, which always strokes; drawPath needs STROKE, which
        // onDraw sets just before drawing a corner path.
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(processBackgroundColor);
        backgroundPaint.setStrokeWidth(backgroundHeight);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The round cap adds halfFg past both ends of each foreground line, so lines meant to stop
        // at an inset start halfFg further in: with the defaults a line starting at 9 + 3 = 12
        // shows its cap from x = 3.
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        foregroundPaint.setColor(processForegroundColor);
        foregroundPaint.setStrokeWidth(foregroundHeight);

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);

        path = new Path();
        // Radius of 8 px used to round the right-angle bend of the corner paths.
        cornerEffect = new CornerPathEffect(8);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // cp is the horizontal center and ch the vertical center; every line and the dot sit on y
        // = ch.
        float cp = getWidth() / 2f;
        float ch = getHeight() / 2f;
        float halfBg = backgroundHeight / 2f;
        float halfFg = foregroundHeight / 2f;


        // Reset before building, so each frame starts from an empty path instead of appending to
        // the previous one.
        path.reset();
        // With no shape set nothing is drawn, not even the dot.
        if (progressCornerPath == null) {
            return;
        }
        switch (progressCornerPath) {
            // First segment: starts sideOffset in from the left edge and runs to the right edge,
            // then breaks to the dot at the end of onDraw; a null status returns with nothing
            // drawn.
            case first:
                if (progressStatus == null) {
                    return;
                }
                switch (progressStatus) {
                    case checkIn:
                        canvas.drawLine(halfFg + sideOffset, ch, getWidth(), ch, foregroundPaint);
                        break;
                    case uncheckIn:
                        canvas.drawLine(halfBg + sideOffset, ch, getWidth(), ch, backgroundPaint);
                        break;
                    // The foreground stops halfFg short of the right edge so its round cap ends at
                    // the edge, over a short background strip. Width 100 with the defaults:
                    // foreground 12 to 91, cap to 100, background 91 to 100.
                    case todayCheckIn:
                        canvas.drawLine(getWidth() - halfFg, ch, getWidth(), ch, backgroundPaint);
                        canvas.drawLine(halfFg + sideOffset, ch, getWidth() - halfFg, ch,
                                foregroundPaint);
                        break;
                    // Half filled: background from the center to the right edge, foreground from
                    // the left inset to the center.
                    case todayUnCheckIn:
                        canvas.drawLine(cp, ch, getWidth(), ch, backgroundPaint);
                        canvas.drawLine(halfFg + sideOffset, ch, cp, ch, foregroundPaint);
                        break;
                }
                break;
            // Last segment: like first but ending sideOffset before the edge on the side given by
            // the orientation; each status draws the dot and returns.
            case last:
                // The ROUND cap set here stays on backgroundPaint, so background lines drawn later
                // by any shape are round-capped as well.
                backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
                if (progressStatus == null) {
                    return;
                }
                switch (progressStatus) {
                    case checkIn:
                        // leftToRight ends at width - halfFg - sideOffset, so the round cap
                        // reaches width - sideOffset; rightToLeft instead starts at halfFg +
                        // sideOffset from the left.
                        if (progressOrientation == Orientation.leftToRight) {
                            canvas.drawLine(0, ch, getWidth() - halfFg - sideOffset, ch,
                                    foregroundPaint);
                        } else if (progressOrientation == Orientation.rightToLeft) {
                            canvas.drawLine(halfFg + sideOffset, ch, getWidth(), ch,
                                    foregroundPaint);
                        }
                        canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                        return;
                    case uncheckIn:
                        if (progressOrientation == Orientation.leftToRight) {
                            canvas.drawLine(0, ch, getWidth() - halfBg - sideOffset, ch,
                                    backgroundPaint);
                        } else if (progressOrientation == Orientation.rightToLeft) {
                            canvas.drawLine(halfBg + sideOffset, ch, getWidth(), ch,
                                    backgroundPaint);
                        }
                        canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                        return;
                    // Background is drawn first so the thicker foreground line on top covers it.
                    case todayCheckIn:
                        if (progressOrientation == Orientation.leftToRight) {
                            canvas.drawLine(0, ch, getWidth() - halfBg - sideOffset, ch,
                                    backgroundPaint);
                            canvas.drawLine(0, ch, getWidth() - halfFg - sideOffset, ch,
                                    foregroundPaint);
                        } else if (progressOrientation == Orientation.rightToLeft) {
                            canvas.drawLine(halfBg + sideOffset, ch, getWidth(), ch,
                                    backgroundPaint);
                            canvas.drawLine(halfFg + sideOffset, ch, getWidth(), ch,
                                    foregroundPaint);
                        }
                        canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                        return;
                    // Fill from the orientation's start side to the center, background over the
                    // other half up to the inset.
                    case todayUnCheckIn:
                        if (progressOrientation == Orientation.leftToRight) {
                            canvas.drawLine(cp, ch, getWidth() - halfBg - sideOffset, ch,
                                    backgroundPaint);
                            canvas.drawLine(0, ch, cp, ch, foregroundPaint);
                        } else if (progressOrientation == Orientation.rightToLeft) {
                            canvas.drawLine(halfBg + sideOffset, ch, cp, ch, backgroundPaint);
                            canvas.drawLine(cp, ch, getWidth(), ch, foregroundPaint);
                        }
                        canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                        return;
                }
                break;
            // Center segment, edge to edge: checkIn and uncheckIn break to the final dot, the
            // today cases draw the dot and return, and a null status returns with nothing drawn.
            case center:
                if (progressStatus == null) {
                    return;
                }
                switch (progressStatus) {
                    case checkIn:
                        canvas.drawLine(0, ch, getWidth(), ch, foregroundPaint);
                        break;
                    case uncheckIn:
                        canvas.drawLine(0, ch, getWidth(), ch, backgroundPaint);
                        break;
                    // Full background first, then foreground stopping halfFg short of the far edge
                    // so its round cap ends at that edge.
                    case todayCheckIn:
                        canvas.drawLine(0, ch, getWidth(), ch, backgroundPaint);
                        if (progressOrientation == Orientation.leftToRight) {
                            canvas.drawLine(0, ch, getWidth() - halfFg, ch, foregroundPaint);
                        } else if (progressOrientation == Orientation.rightToLeft) {
                            canvas.drawLine(halfFg, ch, getWidth(), ch, foregroundPaint);
                        }
                        canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                        return;
                    case todayUnCheckIn:
                        canvas.drawLine(0, ch, getWidth(), ch, backgroundPaint);
                        if (progressOrientation == Orientation.leftToRight) {
                            canvas.drawLine(0, ch, cp, ch, foregroundPaint);
                        } else if (progressOrientation == Orientation.rightToLeft) {
                            canvas.drawLine(cp, ch, getWidth(), ch, foregroundPaint);
                        }
                        canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                        return;
                }
                break;
            // Corner reaching the top edge: vertical from y = 0 down to the center at x = halfBg +
            // sideOffset, then right. With the defaults x = 8 + 3 = 11, so the 16 px background
            // stroke spans 3 to 19.
            case leftBottomCorner:
                path.moveTo(halfBg + sideOffset, 0);
                path.lineTo((halfBg + sideOffset), ch);
                // A null status leaves the path undrawn and shows only the dot.
                if (progressStatus == null) {
                    canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                    return;
                }
                switch (progressStatus) {
                    case uncheckIn:
                        // STROKE makes drawPath outline the open path rather than fill it, and the
                        // corner effect rounds its bend.
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        backgroundPaint.setPathEffect(cornerEffect);
                        path.lineTo(getWidth(), ch);
                        canvas.drawPath(path, backgroundPaint);
                        break;
                    case checkIn:
                        foregroundPaint.setStyle(Paint.Style.STROKE);
                        foregroundPaint.setPathEffect(cornerEffect);
                        path.lineTo(getWidth(), ch);
                        canvas.drawPath(path, foregroundPaint);
                        break;
                    // A background strip foregroundHeight wide at the right end, with the
                    // foreground path stopping halfFg before the edge.
                    case todayCheckIn:
                        canvas.drawLine(getWidth() - foregroundHeight, ch, getWidth(), ch,
                                backgroundPaint);
                        foregroundPaint.setStyle(Paint.Style.STROKE);
                        foregroundPaint.setPathEffect(cornerEffect);
                        path.lineTo(getWidth() - halfFg, ch);
                        canvas.drawPath(path, foregroundPaint);
                        break;
                    // Foreground path up to the center, background line over the right half.
                    case todayUnCheckIn:
                        canvas.drawLine(cp, ch, getWidth(), ch, backgroundPaint);
                        foregroundPaint.setStyle(Paint.Style.STROKE);
                        foregroundPaint.setPathEffect(cornerEffect);
                        path.lineTo(cp, ch);
                        canvas.drawPath(path, foregroundPaint);
                        break;
                }
                canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                return;
            // Corner reaching the bottom edge: vertical from y = getHeight() up to the center,
            // then right.
            case leftTopCorner:
                path.moveTo(halfBg + sideOffset, getHeight());
                path.lineTo((halfBg + sideOffset), ch);
                if (progressStatus == null) {
                    canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                    return;
                }
                switch (progressStatus) {
                    case uncheckIn:
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        backgroundPaint.setPathEffect(cornerEffect);
                        path.lineTo(getWidth(), ch);
                        canvas.drawPath(path, backgroundPaint);
                        break;
                    case checkIn:
                        foregroundPaint.setStyle(Paint.Style.STROKE);
                        foregroundPaint.setPathEffect(cornerEffect);
                        path.lineTo(getWidth(), ch);
                        canvas.drawPath(path, foregroundPaint);
                        break;
                    // Here the whole L is background, and the foreground covers only the
                    // horizontal part, drawn as a straight line over it.
                    case todayCheckIn:
                        path.lineTo(getWidth(), ch);
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        backgroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, backgroundPaint);
                        canvas.drawLine(halfFg + sideOffset, ch, getWidth(), ch, foregroundPaint);
                        break;
                    // Background path runs up and across to the center; the foreground line covers
                    // the center to the right edge.
                    case todayUnCheckIn:
                        path.lineTo(cp, ch);
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        backgroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, backgroundPaint);
                        canvas.drawLine(cp, ch, getWidth(), ch, foregroundPaint);
                        break;
                }
                canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                return;
            // Corner on the right reaching the top edge: vertical at x = width - halfBg -
            // sideOffset from y = 0 down to the center, then left to x = 0.
            case rightBottomCorner:
                path.moveTo(getWidth() - halfBg - sideOffset, 0);
                path.lineTo(getWidth() - halfBg - sideOffset, ch);
                if (progressStatus == null) {
                    canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                    return;
                }
                switch (progressStatus) {
                    case uncheckIn:
                        path.lineTo(0, ch);
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        backgroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, backgroundPaint);
                        break;
                    case checkIn:
                        path.lineTo(0, ch);
                        foregroundPaint.setStyle(Paint.Style.STROKE);
                        foregroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, foregroundPaint);
                        break;
                    // Background line nearly across, with the foreground path ending halfFg from
                    // the left edge so the vertical part and the bend are filled.
                    case todayCheckIn:
                        canvas.drawLine(0, ch, getWidth() - sideOffset, ch, backgroundPaint);
                        path.lineTo(halfFg, ch);
                        foregroundPaint.setStyle(Paint.Style.STROKE);
                        foregroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, foregroundPaint);
                        break;
                    case todayUnCheckIn:
                        canvas.drawLine(0, ch, cp, ch, backgroundPaint);
                        path.lineTo(cp, ch);
                        foregroundPaint.setStyle(Paint.Style.STROKE);
                        foregroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, foregroundPaint);
                        break;
                }
                canvas.drawCircle(cp, ch, dotRadius, dotPaint);
                return;
            // Horizontal from the left edge along the center, then down at the right inset to the
            // bottom edge; the path is complete before the status check.
            case rightTopCorner:
                path.moveTo(0, ch);
                path.lineTo(getWidth() - halfBg - sideOffset, ch);
                path.lineTo(getWidth() - halfBg - sideOffset, getHeight());
                // A null status breaks out and reaches only the final dot.
                if (progressStatus == null) {
                    break;
                }
                switch (progressStatus) {
                    case uncheckIn:
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        backgroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, backgroundPaint);
                        break;
                    case checkIn:
                        foregroundPaint.setStyle(Paint.Style.STROKE);
                        foregroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, foregroundPaint);
                        break;
                    case todayCheckIn:
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        backgroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, backgroundPaint);
                        canvas.drawLine(0, ch, getWidth() - halfFg - sideOffset, ch,
                                foregroundPaint);
                        break;
                    // Background L with the left half overlaid in the foreground color.
                    case todayUnCheckIn:
                        backgroundPaint.setStyle(Paint.Style.STROKE);
                        backgroundPaint.setPathEffect(cornerEffect);
                        canvas.drawPath(path, backgroundPaint);
                        canvas.drawLine(0, ch, cp, ch, foregroundPaint);
                        break;
                }
                break;
        }

        // Dot for the branches that break instead of returning: first, center checkIn and
        // uncheckIn, and rightTopCorner.
        canvas.drawCircle(cp, ch, dotRadius, dotPaint);
    }

    /**
     * Does not invalidate; the new shape shows on the next redraw, such as the one
     * setProgressStatus requests.
     */
    public void setProgressCornerPath(CornerPath progressCornerPath) {
        this.progressCornerPath = progressCornerPath;
    }

    /**
     * Like the shape setter, requests no redraw.
     */
    public void setProgressOrientation(Orientation progressOrientation) {
        this.progressOrientation = progressOrientation;
    }

    /**
     * invalidate schedules onDraw with the current shape, orientation and status.
     */
    public void setProgressStatus(Status progressStatus) {
        this.progressStatus = progressStatus;
        invalidate();
    }
}
