/*
 * Wires ParseUrlAdapter.ViewHolder to its row layout and sends taps on the download area to
 * startDown. bind looks up each required view by id and casts it into the matching holder field,
 * then attaches a click listener. unbind clears the four view fields again.
 */
package com.brarivo.bestvideo.downloadhd.down;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brarivo.bestvideo.downloadhd.R;

public class ParseUrlAdapter$ViewHolder$$ViewBinder<T extends ParseUrlAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageview_ne, "field 'neImageView'");
    target.neImageView = finder.castView(view, R.id.imageview_ne, "field 'neImageView'");
    view = finder.findRequiredView(source, R.id.down_quality, "field 'mQuality'");
    target.mQuality = finder.castView(view, R.id.down_quality, "field 'mQuality'");
    view = finder.findRequiredView(source, R.id.down_format, "field 'mFormat'");
    target.mFormat = finder.castView(view, R.id.down_format, "field 'mFormat'");
    view = finder.findRequiredView(source, R.id.imageview_star, "field 'starImage'");
    target.starImage = finder.castView(view, R.id.imageview_star, "field 'starImage'");
    // down_click is looked up only so its click handler can be attached. It is never stored in a
    // field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.down_click, "method 'startDown'");
    // ButterKnife's debouncing listener filters out rapid repeated taps before it calls startDown
    // on the holder that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startDown();
      }
    });
  }

  @Override public void unbind(T target) {
    target.neImageView = null;
    target.mQuality = null;
    target.mFormat = null;
    target.starImage = null;
  }
}
