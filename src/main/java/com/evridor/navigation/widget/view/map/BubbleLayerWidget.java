package com.evridor.navigation.widget.view.map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer over the map that shows one route bubble per placemark. A tap on a bubble selects its
 * route through the map presenter; BubbleHelper turns the bubbles so that they do not overlap.
 */
public class BubbleLayerWidget extends FrameLayout implements MapPresenter.MapBubbleWidget {

  private MapPresenter presenter;

  private final List<RouteBubbleView> bubbles = new ArrayList<RouteBubbleView>();

  private final BubbleHelper bubbleHelper = new BubbleHelper();

  public BubbleLayerWidget(Context context) {
    super(context);
  }

  public BubbleLayerWidget(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BubbleLayerWidget(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void show() {
    setVisibility(View.VISIBLE);
  }

  @Override
  public void hide() {
    setVisibility(View.GONE);
  }

  @Override
  public void setMapPresenter(MapPresenter presenter) {
    this.presenter = presenter;
  }

  /**
   * Builds a bubble for each placemark, in order, so the index of a bubble is its route index. A
   * null list removes every bubble.
   */
  @Override
  public void onMarksUpdated(List<Placemark> marks) {
    removeAllViews();
    bubbles.clear();
    if (marks == null) {
      return;
    }
    for (int i = 0; i < marks.size(); i++) {
      final Placemark mark = marks.get(i);
      final RouteBubbleView bubble = new RouteBubbleView(getContext());
      bubble.setText(mark.getLine1());
      bubble.setRoutIndex(i);
      bubble.setPosition(mark.getPosition());
      bubble.setSelected(mark.isSelected());
      bubble.setIconType(RouteBubbleView.ICONTYPE_LEFT_UP);
      bubble.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (presenter != null) {
            presenter.newRouteSelected(bubble.getRoutIndex());
          }
        }
      });
      bubbles.add(bubble);
      addView(bubble);
    }
    bubbleHelper.initBubbles(bubbles, new Rect(0, 0, getWidth(), getHeight()), this);
    bubbleHelper.updateBubblesIcon(true);
  }

  /**
   * Moves the bubbles to the new screen positions of their placemarks.
   */
  @Override
  public void onMarksPosition(List<Placemark> marks) {
    for (int i = 0; i < bubbles.size() && i < marks.size(); i++) {
      bubbles.get(i).setPosition(marks.get(i).getPosition());
    }
    bubbleHelper.updateBubblesIcon(false);
    requestLayout();
  }

  @Override
  public void onBubbleSelected(int index) {
    for (RouteBubbleView bubble : bubbles) {
      bubble.setSelected(bubble.getRoutIndex() == index);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    bubbleHelper.updateRegionRect(new Rect(0, 0, w, h));
    if (!bubbles.isEmpty()) {
      bubbleHelper.updateBubblesIcon(true);
    }
  }

  /**
   * Each bubble is laid out at its own position, with the offset of its icon type.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    for (RouteBubbleView bubble : bubbles) {
      bubble.layout(bubble.getBubbleLeft(), bubble.getBubbleTop(), bubble.getBubbleRight(),
          bubble.getBubbleBottom());
    }
  }
}
